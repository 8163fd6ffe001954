/*
 * Shows a burn-after-reading message as a bubble holding a type icon, and opens the message in its
 * own screen when tapped. showContent reads the message's ext JSON to pick the icon for text,
 * voice or image, and installs the click listener. For a received message the tap also drops it
 * from the message cache and sends a read receipt. sendLayout and receiveLayout move the bubble
 * right or left, and the listener overrides push listeners onto the child views.
 */
package com.ixsarex.cootalk.widget.chat.bubble;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixsarex.bubble.Location;
import com.ixsarex.bubble.view.BubbleLinearLayout;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.manager.SendManager;
import com.ixsarex.cootalk.model.message.ExtMessage;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.view.function.chat.BurnShowActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.databasesdk.bean.ChatMessage;

public class BurnBubbleView extends ChatBubbleView {

    private ImageView iv_icon;
    private BubbleLinearLayout root;

    public BurnBubbleView(Context context) {
        this(context, null);
    }

    public BurnBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BurnBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_bubble_burn, this);

        root = (BubbleLinearLayout) findViewById(R.id.root);
        iv_icon = (ImageView) findViewById(R.id.icon);
        // The params field already exists here, because field initialisers run before the rest of
        // the constructor body.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

    }

    /**
     * Wrap-content layout params, which the constructor gives a centre-in-parent rule.
     */
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    @Override
    protected void showContent(final Boolean isSend, final String detail, final ChatMessage message) {
        // With no ext at all nothing changes: visibility, icon and listener stay as they were.
        if (message.getExt() != null) {

            final ExtMessage extMessage = ExtMessage.fromJson(message.getExt());

            if (extMessage == null) {
                // An ext that does not parse hides the whole bubble.
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
                final int messageType = extMessage.getMessageType();

                //需要显示阅后即焚的标识
                switch (MessageType.parse(messageType)) {
                    case TEXT:
                        iv_icon.setImageResource(R.drawable.burn_text);
                        break;
                    case VOICE:
                        iv_icon.setImageResource(R.drawable.burn_voice);
                        break;
                    case IMAGE:
                        iv_icon.setImageResource(R.drawable.burn_image);
                        break;
                    // Any type other than text, voice or image falls back to the text icon.
                    default:
                        iv_icon.setImageResource(R.drawable.burn_text);
                        break;
                }

                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = getContext();
                        getContext().startActivity(new Intent(getContext(), BurnShowActivity.class).putExtra("message", message));

                        // Only a received message (isSend false) is consumed here. A null isSend
                        // is treated like a sent one and skips both the cache removal and the
                        // receipt.
                        if (isSend != null && !isSend) {
                            MessageCache.getInstance().remove(message);
                            //发送read回执
                            SendManager.getInstance().sendReadMessage(Target.obtain(message.getChatUid(), message.getChatTel(), ChatType.parse(message.getChatType())), ChatType.CHAT, message.getMessageId());

                        }
                    }
                });
            }
        }
    }

    @Override
    protected void sendLayout() {
        root.setBubbleLocation(Location.RIGHT);
    }

    @Override
    protected void receiveLayout() {
        root.setBubbleLocation(Location.LEFT);
    }

    /**
     * Long presses are caught only by the root bubble.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        root.setOnLongClickListener(l);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Covers this view, the root bubble, the icon, and the text and bottom icon from the
        // layout, so a tap on any part opens the message.
        super.setOnClickListener(l);
        root.setOnClickListener(l);
        iv_icon.setOnClickListener(l);
        iv_icon.setOnClickListener(l);
        findViewById(R.id.text).setOnClickListener(l);
        findViewById(R.id.bottom_icon).setOnClickListener(l);
    }
}
