/*
 * Turns a notice, bonus-notice or recall message into one line of text and shows it, hiding the
 * whole view when that text is empty. parseMessage picks the ChatUtil parser by message type. It
 * passes a Target for the chat and, for bonus notices, a second Target for the sender. Any other
 * type gets the unknown-message string. Long-press listeners are ignored, and send and receive
 * layouts are left unchanged.
 */
package com.ixsarex.cootalk.widget.chat.bubble;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.utils.ChatUtil;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.databasesdk.bean.ChatMessage;

public class NoticeBubbleView extends ChatBubbleView {

    private TextView tv_text;

    public NoticeBubbleView(Context context) {
        this(context, null);
    }

    public NoticeBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_bubble_notice, this);

        tv_text = (TextView) findViewById(R.id.text);
    }

    @Override
    protected void showContent(Boolean isSend, String detail, ChatMessage message) {

        String msg = parseMessage(message);

        // Empty or null text hides both this view and the text view; both are made visible again
        // once text arrives.
        if (TextUtils.isEmpty(msg)) {
            setVisibility(GONE);
            tv_text.setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            tv_text.setVisibility(VISIBLE);
            tv_text.setText(msg);
        }
    }

    @Override
    protected void sendLayout() {

    }

    @Override
    protected void receiveLayout() {

    }

    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener l) {

    }

    public String parseMessage(ChatMessage message) {

        String msg;
        Target target = Target.obtain(message.getChatUid(), message.getChatTel(), ChatType.parse(message.getChatType()));
        // The sender target has no uid, only the sender value, and is typed CHAT.
        Target senderTarget = Target.obtain(null, message.getSender(), ChatType.CHAT);

        switch (MessageType.parse(message.getMessageType())) {

            case NOTICE:
                msg = ChatUtil.parseNotice(message.getContent(), target);
                break;

            case BONUS_NOTICE:
                msg = ChatUtil.parseBonusNotice(message.getContent(), target, senderTarget);
                break;

            case RECALL:
                msg = ChatUtil.parseRecallMessage(message);
                break;

            // Types without a parser case fall back to a fixed resource string.
            default:

                msg = getResources().getString(R.string.unknown_message);
        }

        return msg;
    }
}
