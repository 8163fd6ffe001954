/*
 * Stand-in for the rockerhieu emojicon library (io.github.rockerhieu:emojicon, not served): one
 * emoji, held as its text.
 */
package io.github.rockerhieu.emojicon.emoji;

import java.io.Serializable;

public class Emojicon implements Serializable {

    private String emoji;

    private Emojicon() {
    }

    public static Emojicon fromCodePoint(int codePoint) {
        Emojicon emojicon = new Emojicon();
        emojicon.emoji = new String(Character.toChars(codePoint));
        return emojicon;
    }

    public static Emojicon fromChars(String chars) {
        Emojicon emojicon = new Emojicon();
        emojicon.emoji = chars;
        return emojicon;
    }

    public String getEmoji() {
        return emoji;
    }

    /** The emoticons block, U+1F600 to U+1F64F: the faces the grid offers. */
    public static Emojicon[] faces() {
        Emojicon[] list = new Emojicon[0x1F64F - 0x1F600 + 1];
        for (int i = 0; i < list.length; i++) {
            list[i] = fromCodePoint(0x1F600 + i);
        }
        return list;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Emojicon && ((Emojicon) o).emoji.equals(emoji);
    }

    @Override
    public int hashCode() {
        return emoji.hashCode();
    }
}
