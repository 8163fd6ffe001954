/*
 * Stand-in for the rockerhieu emojicon library (io.github.rockerhieu:emojicon, not served): only
 * the static input helper that types an emoji into an EditText.
 */
package io.github.rockerhieu.emojicon;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconsFragment extends Fragment {

    /** Puts the emoji at the cursor, replacing any selected text. */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0,
                    emojicon.getEmoji().length());
        }
    }
}
