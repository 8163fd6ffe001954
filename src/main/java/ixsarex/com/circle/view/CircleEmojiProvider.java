package ixsarex.com.circle.view;

import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.EmojiProvider;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.emoji.EmojiCategory;

import ixsarex.com.circle.R;

/**
 * The emoji set of the comment box. The emoji library wants a provider installed before its text
 * box is built; the circle screens install this one when none is yet.
 */
public class CircleEmojiProvider implements EmojiProvider {

    private static boolean installed;

    public static synchronized void install() {
        if (!installed) {
            EmojiManager.install(new CircleEmojiProvider());
            installed = true;
        }
    }

    @Override
    public EmojiCategory[] getCategories() {
        return new EmojiCategory[]{new EmojiCategory() {
            @Override
            public Emoji[] getEmojis() {
                return new Emoji[]{
                        new Emoji(0x1f600, R.drawable.emoji_1f600),
                        new Emoji(0x1f602, R.drawable.emoji_1f602),
                        new Emoji(0x1f60d, R.drawable.emoji_1f60d),
                        new Emoji(0x1f44d, R.drawable.emoji_1f44d)
                };
            }

            @Override
            public int getIcon() {
                return R.drawable.emoji_people;
            }
        }};
    }
}
