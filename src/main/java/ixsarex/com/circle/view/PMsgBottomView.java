package ixsarex.com.circle.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;

import ixsarex.com.circle.R;

/**
 * The comment bar at the bottom of the feed: an emoji button, the text box (emotion_btn and
 * chat_edit) and a send button. show() opens it with the keyboard; send hands the text to the
 * listener; hide() empties and closes it.
 */
public class PMsgBottomView extends LinearLayout implements View.OnClickListener {

    public interface PMsgBottomListener {
        void sendText(String text);
    }

    private final ImageButton emotionBtn;
    private final EmojiEditText chatEdit;
    private EmojiPopup emojiPopup;
    private PMsgBottomListener pMsgBottomListener;

    public PMsgBottomView(Context context) {
        this(context, null);
    }

    public PMsgBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.p_msg_bottom_view, this, true);
        emotionBtn = (ImageButton) findViewById(R.id.emotion_btn);
        chatEdit = (EmojiEditText) findViewById(R.id.chat_edit);
        Button sendBtn = (Button) findViewById(R.id.send_btn);
        emotionBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
    }

    public void setEmojiPopup(EmojiPopup emojiPopup) {
        this.emojiPopup = emojiPopup;
    }

    public void setPMsgBottomListener(PMsgBottomListener pMsgBottomListener) {
        this.pMsgBottomListener = pMsgBottomListener;
    }

    public void setHintText(String hint) {
        chatEdit.setHint(hint);
    }

    public void show() {
        setVisibility(VISIBLE);
        chatEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(chatEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hide() {
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
        chatEdit.setText("");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(chatEdit.getWindowToken(), 0);
        }
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.emotion_btn) {
            if (emojiPopup != null) {
                emojiPopup.toggle();
            }
        } else if (id == R.id.send_btn) {
            String text = chatEdit.getText().toString();
            if (!TextUtils.isEmpty(text.trim()) && pMsgBottomListener != null) {
                pMsgBottomListener.sendText(text);
            }
        }
    }
}
