/*
 * Shows a call record as a bubble with a status text and a direction icon, and calls the contact
 * when tapped. showContent decodes the detail string as JSON into a telephone message. It compares
 * the direction and call type with enum ordinals, then fills the text and icon to match.
 * sendLayout and receiveLayout move the bubble right or left, and the listener overrides spread
 * click and long-click handlers over the text, icon and bubble.
 */
package com.ixsarex.cootalk.widget.chat.bubble;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetix.api.CallType;
import com.normetix.api.Direct;
import com.google.gson.Gson;
import com.almefen.tools.Utils;
import com.ixsarex.bubble.Location;
import com.ixsarex.bubble.view.BubbleLinearLayout;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.biz.TelephoneMessage;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.TimeUtils;
import com.ixsarex.databasesdk.bean.ChatMessage;

public class CallBubbleView extends ChatBubbleView {

    private BubbleLinearLayout bll_root;
    private TextView tv_text;
    private ImageView iv_image;
    private ColorStateList defaultTextColors;

    public CallBubbleView(Context context) {
        this(context, null);
    }

    public CallBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.item_call_message, this);

        bll_root = (BubbleLinearLayout) findViewById(R.id.root);
        tv_text = (TextView) findViewById(R.id.text);
        iv_image = (ImageView) findViewById(R.id.image);
        // Keeps the layout's own text colours, so each showContent can undo the red colour set for
        // a missed call.
        defaultTextColors = tv_text.getTextColors();
    }

    @Override
    protected void showContent(Boolean isSend, String detail, ChatMessage message) {
        final TelephoneMessage telephoneMessage = new Gson().fromJson(detail, TelephoneMessage.class);

        // Clears text, colour and icon first, so nothing from a previous message stays when this
        // view shows another one. A branch that sets nothing leaves them empty.
        tv_text.setText(null);
        tv_text.setTextColor(defaultTextColors);
        iv_image.setImageDrawable(null);

        if (telephoneMessage.getDirect() == Direct.SEND.ordinal()) {
            // An outgoing call with a call time of zero is shown as cancelled, with no icon.
            if (telephoneMessage.getCallTime() == 0) {
                tv_text.setText(R.string.call_cancel);
            } else {
                // The length is end time minus start time, formatted by TimeUtils. For example, a
                // start of 1000 and an end of 61000 passes 60000.
                String callTime = TimeUtils.getTimeLength(getContext(), telephoneMessage.getCallEndTime() - telephoneMessage.getCallTime());
                tv_text.setText(getContext().getResources().getString(R.string.talk_time) + " " + callTime);
                iv_image.setImageDrawable(getResources().getDrawable(R.drawable.call_out));
            }
        } else if (telephoneMessage.getDirect() == Direct.RECEIVE.ordinal()) {
            if (telephoneMessage.getType() == CallType.MISSED.ordinal()) {
                // Builds HTML from the not-received text followed by the call-back text,
                // underlined and in a fixed colour, so the call-back part stands out from the red
                // rest.
                tv_text.setText(Html.fromHtml(getContext().getResources().getString(R.string.not_receive) + "<u><font color='" + "#CFFF0000" + "'>" + getContext().getResources().getString(R.string.call_back) + "</font></u>"));
                tv_text.setTextColor(ContextUtils.getInstance().getResourcesColor(R.color.activity_chat_burn_red));
                iv_image.setImageDrawable(getResources().getDrawable(R.drawable.call_missed));
            } else if (telephoneMessage.getCallTime() != 0) {
                String callTime = TimeUtils.getTimeLength(getContext(), telephoneMessage.getCallEndTime() - telephoneMessage.getCallTime());
                tv_text.setText(getContext().getResources().getString(R.string.talk_time) + " " + callTime);
                iv_image.setImageDrawable(getResources().getDrawable(R.drawable.call_in));
            }
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the telephone message decoded in the same showContent call, so the tap
                // targets the contacts of the record currently shown.
                Utils.callOne(getContext(), telephoneMessage.getContacts());
            }
        });
    }


    @Override
    protected void sendLayout() {
        bll_root.setBubbleLocation(Location.RIGHT);
    }

    @Override
    protected void receiveLayout() {
        bll_root.setBubbleLocation(Location.LEFT);
    }

    /**
     * Long presses go to the text, icon and root bubble, but not to this view itself.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        tv_text.setOnLongClickListener(l);
        iv_image.setOnLongClickListener(l);
        bll_root.setOnLongClickListener(l);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        tv_text.setOnClickListener(l);
        iv_image.setOnClickListener(l);
        bll_root.setOnClickListener(l);
    }
}
