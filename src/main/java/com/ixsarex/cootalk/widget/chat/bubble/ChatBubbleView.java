package com.ixsarex.cootalk.widget.chat.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixsarex.databasesdk.bean.ChatMessage;

/**
 * Base of the message bubbles that ChatView puts in a chat row. A subclass fills in the content
 * and lays itself out as a sent (right) or received (left) bubble.
 */
public abstract class ChatBubbleView extends FrameLayout {

    public ChatBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param isSend true for a message this user sent, false for one received, null for a
     *               system message (centred, neither layout)
     */
    public void setContent(Boolean isSend, String content, ChatMessage message) {
        showContent(isSend, content, message);
        if (isSend != null) {
            if (isSend) {
                sendLayout();
            } else {
                receiveLayout();
            }
        }
    }

    protected abstract void showContent(Boolean isSend, String content, ChatMessage message);

    protected abstract void sendLayout();

    protected abstract void receiveLayout();

    protected int dip2px(int dip) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }
}
