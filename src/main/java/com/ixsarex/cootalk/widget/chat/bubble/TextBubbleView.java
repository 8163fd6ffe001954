/*
 * Shows a text message in a bubble: white text on the send background, gray text on the receive
 * one. Messages in an OFFICIAL chat go through showSystemKickoffMessage, which compares detail
 * with localized strings. An authentication-failure or kick-off text gets its re-login part
 * underlined in blue, and a kick-off text also logs out on tap. Text containing the mpeso string
 * opens PricingPackageSelectActivity on tap and renders as HTML with that prefix removed. All
 * other messages show as plain text.
 */
package com.ixsarex.cootalk.widget.chat.bubble;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.manager.GeneralManager;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.function.coowifi.PricingPackageSelectActivity;
import com.ixsarex.databasesdk.bean.ChatMessage;

public class TextBubbleView extends ChatBubbleView {

    private TextView btv_text;

    public TextBubbleView(Context context) {
        this(context, null);
    }

    public TextBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_bubble_text, this);

        btv_text = (TextView) findViewById(R.id.text);
    }

    @Override
    protected void showContent(Boolean isSend, String detail, ChatMessage message) {
        // Clears any click listener from an earlier call; only the official-chat branches set a
        // new one.
        btv_text.setOnClickListener(null);
        // The stored chat type is compared with OFFICIAL's ordinal, so the saved integers must
        // follow the enum's declaration order.
        if(message!=null && message.getChatType().intValue()==ChatType.OFFICIAL.ordinal()){
            showSystemKickoffMessage(detail, message);
        }else{
            btv_text.setText(detail);
        }
    }

    @Override
    protected void sendLayout() {
        btv_text.setBackgroundResource(R.drawable.msgbox_to);
        btv_text.setTextColor(Color.WHITE);
        btv_text.setLinkTextColor(Color.WHITE);
    }

    @Override
    protected void receiveLayout() {
        btv_text.setBackgroundResource(R.drawable.msgbox_from);
        btv_text.setTextColor(Color.GRAY);
        btv_text.setLinkTextColor(Color.GRAY);
    }

    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener l){
        btv_text.setOnLongClickListener(l);
    }

    private void showSystemKickoffMessage(final String detail, ChatMessage message){
        // Empty or null detail sets no text, so the view keeps whatever it showed before.
        if(!TextUtils.isEmpty(detail)) {
            String reLogin = getResources().getString(R.string.activity_sytalor_please_re_login);
            String sytaLorKickOff = getResources().getString(R.string.activity_sytalor_the_account_has_been_kicked_off_the_line);
            String talkKickOff = getResources().getString(R.string.activity_solmevan_the_account_has_been_kicked_off_the_line);
            String authenticateFailedStr = getResources().getString(R.string.authenticate_failed);
            String strMPESO =  getResources().getString(R.string.mpeso);
            // Matches are case-insensitive against the joined resource strings, so detail must be
            // exactly that concatenated text and not just contain it.
            if (detail.equalsIgnoreCase(authenticateFailedStr+reLogin)) {
                btv_text.setText(Html.fromHtml(authenticateFailedStr+"<u><font color='#1CA4F2'>" + reLogin + "</font></u>"));
            } else if (detail.equalsIgnoreCase(sytaLorKickOff + reLogin) || detail.equalsIgnoreCase(talkKickOff + reLogin)) {
                // Both kick-off variants share the logout action; only the prefix in the shown
                // text differs.
                btv_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GeneralManager.onClickLoginOut(getContext());
                    }
                });
                if(detail.equalsIgnoreCase(sytaLorKickOff + reLogin)) {
                    btv_text.setText(Html.fromHtml(sytaLorKickOff + "<u><font color='#1CA4F2'>" + reLogin + "</font></u>"));
                }else if(detail.equalsIgnoreCase(talkKickOff + reLogin)){
                    btv_text.setText(Html.fromHtml(talkKickOff + "<u><font color='#1CA4F2'>" + reLogin + "</font></u>"));
                }
            }else if(detail.contains(strMPESO)) {
                btv_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {                      //到套餐购买页面
                        Intent intent = new Intent();
                        intent.setClass(getContext(), PricingPackageSelectActivity.class);
                        getContext().startActivity(intent);
                    }
                });

                String tempDetail = detail.substring(strMPESO.length(), detail.length());
                LogCatUtil.i("tag", "截取后的消息---" +tempDetail);
                btv_text.setText(Html.fromHtml(tempDetail));
            }else{
                // Official messages that match none of the patterns show as plain text with no
                // click action.
                btv_text.setText(detail);
            }
        }
    }
}
