/*
 * Shows one phone number on a contact's detail screen with a sign icon, a call button and a
 * message button. setPhoneNumber chooses the number text and the visible sign from the profile and
 * the isSubsTel flag. It also stores the profile, which later decides what the message button
 * does. Tapping call records the displayed number against the contact in ContactCache and dials
 * it. Tapping message opens the in-app chat when a profile was set, and the system SMS screen
 * otherwise.
 */
package com.ixsarex.cootalk.view.function.contact.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almefen.tools.Utils;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.util.ContactStrUtil;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.ScreenSwitch;
import com.ixsarex.cootalk.view.function.chat.ChatActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;

public class UserPhoneDetailLayout extends RelativeLayout {
    private View view;
    private UserProfileInfo info;
    /**
     * phoneType becomes TYPE_SUBS_TEL only for a sub-number with a profile; every other
     * setPhoneNumber call, including one without a profile, leaves it TYPE_COOTALK.
     */
    public static final int TYPE_COOTALK = 1001;
    public static final int TYPE_SUBS_TEL = 1002;
    public int phoneType;
    private ImageView cooTalkSign;
    private ImageView subsTelSign;
    private TextView tv_phoneNumber;
    private ImageView callPhone;
    private ImageView sendMsg;
    private ContactSortModel contactSortModel;

    /**
     * contactSortModel is kept for the call button, which stores it in ContactCache against the
     * dialled number.
     */
    public UserPhoneDetailLayout(Context context, ContactSortModel contactSortModel) {
        super(context);
        this.contactSortModel = contactSortModel;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.activity_user_detail_phone, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        addView(view);
        cooTalkSign = view.findViewById(R.id.detail_cootalk_sign);
        subsTelSign = view.findViewById(R.id.detail_subs_tel_sign);
        tv_phoneNumber = view.findViewById(R.id.detail_phone);
        callPhone = view.findViewById(R.id.detail_call_phone);
        sendMsg = view.findViewById(R.id.detail_send_message);
        setListener();
    }

    private void setListener() {
        callPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                //放入本地电话号码与联系人对应map
                ContactCache.getInstance().putPhoneToContactMap(tv_phoneNumber.getText().toString(), contactSortModel);
                // Both steps use the displayed replaceZeroToAdd text, so the cache key and the
                // dialled number match what the row shows.
                Utils.callOne(getContext(), tv_phoneNumber.getText().toString());
            }
        });
        sendMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a sub-number row with a profile, the chat still targets the profile's cid
                // and own number, not the displayed sub-number.
                if (info != null) {
                    toChatActivity(info);
                } else {
                    toSystemSendMsgActivity(tv_phoneNumber.getText().toString());
                }
            }
        });
    }

    /**
     * Without a profile, isSubsTel is ignored and phoneNumber is shown with no sign. With a
     * profile, a main row shows info.getTelNo() and ignores phoneNumber, while a sub-number row
     * shows phoneNumber with the sub-number sign.
     */
    public void setPhoneNumber(UserProfileInfo userProfileInfo, String phoneNumber, boolean isSubsTel) {
        this.info = userProfileInfo;
        phoneType = TYPE_COOTALK;
        if (info != null) {
            if (isSubsTel) {
                phoneType = TYPE_SUBS_TEL;
                cooTalkSign.setVisibility(GONE);
                subsTelSign.setVisibility(VISIBLE);
                tv_phoneNumber.setText(ContactStrUtil.replaceZeroToAdd(phoneNumber));
            } else {
                cooTalkSign.setVisibility(VISIBLE);
                subsTelSign.setVisibility(GONE);
                tv_phoneNumber.setText(ContactStrUtil.replaceZeroToAdd(info.getTelNo()));
            }
        } else {
            cooTalkSign.setVisibility(GONE);
            subsTelSign.setVisibility(GONE);
            tv_phoneNumber.setText(ContactStrUtil.replaceZeroToAdd(phoneNumber));
        }

    }

    public String getPhoneNumber() {
        return tv_phoneNumber.getText().toString();
    }

    /**
     * Returns the image of whichever sign is visible, checking the profile sign first, or null
     * when neither shows, as for a number without a profile.
     */
    public Drawable getDrawable() {
        if (cooTalkSign.getVisibility() == VISIBLE) {
            return cooTalkSign.getDrawable();
        } else if (subsTelSign.getVisibility() == VISIBLE) {
            return subsTelSign.getDrawable();
        } else {
            return null;
        }
    }

    private void toChatActivity(UserProfileInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("target", Target.obtain(String.valueOf(info.getCid()), info.getTelNo(), ChatType.CHAT));
        ScreenSwitch.switchActivity(getContext(), ChatActivity.class, bundle);
    }

    private void toSystemSendMsgActivity(String number) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
        intent.putExtra("sms_body", "");
        getContext().startActivity(intent);
    }

}
