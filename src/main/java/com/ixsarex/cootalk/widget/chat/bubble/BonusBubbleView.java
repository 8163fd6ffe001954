/*
 * Shows a bonus message as a pair of chat bubbles and opens a web page for it when tapped.
 * showContent fills the description from the message's JSON content and installs a click listener.
 * sendLayout and receiveLayout move both bubbles to the right or left side. The click and
 * long-click overrides spread each listener over the child views, so a tap anywhere on the bubble
 * reaches it.
 */
package com.ixsarex.cootalk.widget.chat.bubble;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixsarex.bubble.Location;
import com.ixsarex.bubble.view.BubbleLinearLayout;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.h5.LoadWebViewActivity;
import com.ixsarex.cootalk.model.message.BonusMessage;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.databasesdk.bean.ChatMessage;

public class BonusBubbleView extends ChatBubbleView {


    private BubbleLinearLayout bll_above;
    private BubbleLinearLayout bll_below;
    private TextView tv_describe;

    public BonusBubbleView(Context context) {
        this(context, null);
    }

    public BonusBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BonusBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_bubble_bonus, this);

        tv_describe = (TextView) findViewById(R.id.describe);
        bll_above = (BubbleLinearLayout) findViewById(R.id.above);
        bll_below = (BubbleLinearLayout) findViewById(R.id.below);

    }

    @Override
    protected void showContent(final Boolean isSend, final String detail, final ChatMessage message) {

        // Parses the stored message content, not the detail argument. If parsing gives null, the
        // description keeps whatever text it had before.
        BonusMessage bonusMessage = BonusMessage.fromJson(message.getContent());
        if (null != bonusMessage) {
            tv_describe.setText(bonusMessage.getBonusDesc());
        }


        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tags the request open_red_packet and passes the detail, the message id and a
                // chat target to the web view activity. The target is built from the message's
                // uid, phone and parsed chat type.
                getContext().startActivity(
                        new Intent(getContext(), LoadWebViewActivity.class)
                                .putExtra("tag", "open_red_packet")
                                .putExtra("detail", detail)
                                .putExtra("messageId", message.getMessageId())
                                .putExtra("target", Target.obtain(message.getChatUid(), message.getChatTel(), ChatType.parse(message.getChatType())))
                );
            }
        });

    }

    @Override
    protected void sendLayout() {
        bll_above.setBubbleLocation(Location.RIGHT);
        bll_below.setBubbleLocation(Location.RIGHT);

    }

    @Override
    protected void receiveLayout() {
        bll_above.setBubbleLocation(Location.LEFT);
        bll_below.setBubbleLocation(Location.LEFT);

    }

    /**
     * Sets the listener on this view and on both bubbles and the description, so a long press
     * works on any of them.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        bll_above.setOnLongClickListener(l);
        bll_below.setOnLongClickListener(l);
        tv_describe.setOnLongClickListener(l);


    }

    /**
     * Unlike the long-click override, this does not call super. The listener goes only on the two
     * bubbles and the description, not on this view itself.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        bll_above.setOnClickListener(l);
        bll_below.setOnClickListener(l);
        tv_describe.setOnClickListener(l);
    }
}
