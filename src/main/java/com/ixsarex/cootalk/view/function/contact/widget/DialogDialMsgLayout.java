/*
 * Renders one phone-number row with a sign icon and three buttons, and turns taps into calls or
 * messages. Callers set it up in order: setContactSortModel, setNetStatus, then setPhoneNumber,
 * because setPhoneNumber reads the flags to choose enable or unable images, then setListener.
 * showType decides what the buttons mean: in dial mode imageDialM, imageDialV and imageDialG start
 * their calls only when the matching flag is true; in message mode the first opens the in-app chat
 * and the second the system SMS screen. Every tap first notifies the OnClick listener.
 */
package com.ixsarex.cootalk.view.function.contact.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.tools.CustomAlerDialog;
import com.almefen.tools.VoIP;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ScreenSwitch;
import com.ixsarex.cootalk.view.function.chat.ChatActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;

public class DialogDialMsgLayout extends LinearLayout {

    /**
     * Values for showType; setPhoneNumber treats anything but DIALOG_TYPE_MSG as dial, while the
     * click handlers treat anything but DIALOG_TYPE_DIAL as message.
     */
    public static final int DIALOG_TYPE_DIAL = 0;
    public static final int DIALOG_TYPE_MSG = 1;
    private ImageView cooTalkSign;
    private ImageView subsTelSign;
    private TextView phoneNumber;
    private ImageView imageDialM;
    private ImageView imageDialV;
    private ImageView imageDialG;
    private int showType;
    private String telNumber;
    private String userID;
    /**
     * Copied in by setNetStatus and false until then, which shows unable images and makes dial
     * taps do nothing but notify the listener.
     */
    private boolean isSytaLorConnect;
    private boolean isVOIPConnect;
    private boolean isGNetConnect;
    private View view;
    private OnClick listener;
    private ContactSortModel contactSortModel;

    public void setContactSortModel(ContactSortModel contactSortModel) {
        this.contactSortModel = contactSortModel;
    }

    /**
     * Fired before any button action; the dialog uses it to dismiss itself.
     */
    public interface OnClick {
        void onClick();
    }

    public DialogDialMsgLayout(Context context) {
        super(context);
        initView(context);
    }

    public DialogDialMsgLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DialogDialMsgLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the item without a parent and adds it as the single full-width child, then wires
     * the three click handlers once. imageDialM starts hidden unless SessionCache reports
     * getSytaLorPhone; message mode in setPhoneNumber overrides that, dial mode keeps it.
     */
    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_dial_msg_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        addView(view);

        phoneNumber = view.findViewById(R.id.dialog_dial_msg_item_phone);
        cooTalkSign = view.findViewById(R.id.dialog_dial_msg_item_user_type_talk);
        subsTelSign = view.findViewById(R.id.dialog_dial_msg_item_user_type_normal);
        imageDialM = view.findViewById(R.id.dialog_dial_msg_item_image_1);
        imageDialV = view.findViewById(R.id.dialog_dial_msg_item_image_2);
        imageDialG = view.findViewById(R.id.dialog_dial_msg_item_image_3);
        if (SessionCache.getInstance().getSytaLorPhone()) {
            imageDialM.setVisibility(View.VISIBLE);
        } else {
            imageDialM.setVisibility(View.GONE);
        }
        setListener();
    }

    public void setNetStatus(boolean isSytaLor, boolean VOIPStatus, boolean GNetStatus) {
        isSytaLorConnect = isSytaLor;
        isVOIPConnect = VOIPStatus;
        isGNetConnect = GNetStatus;
    }

    public void setListener(OnClick listener) {
        this.listener = listener;
    }

    /**
     * phone is kept as telNumber for the actions and shown in its replaceZeroToAdd form; uid is
     * used only for chat. phone must be non-null when myNumber is given, since equals is called on
     * it.
     */
    public void setPhoneNumber(String phone, String uid, int type, boolean isTalk, boolean isSubsTel, String myNumber) {
        imageDialG.setVisibility(VISIBLE);
        showType = type;
        telNumber = phone;
        userID = uid;
        // Both signs are reset first; when isTalk and isSubsTel are both true, the later isSubsTel
        // branch wins and only the sub-number sign shows.
        cooTalkSign.setVisibility(View.GONE);
        subsTelSign.setVisibility(View.GONE);
        if (myNumber != null && phone.equals(myNumber)) {
            phoneNumber.setTextColor(ContextUtils.getInstance().getResourcesColor(R.color.activity_add_invite_add_bg));
        } else {
            phoneNumber.setTextColor(Color.BLACK);
        }
        phoneNumber.setText(ContactUtil.replaceZeroToAdd(phone));

        LogCatUtil.d("phone===", ContactUtil.replaceZeroToAdd(phone));
        if (isTalk) {
            cooTalkSign.setVisibility(View.VISIBLE);
            subsTelSign.setVisibility(GONE);
        }
        if (isSubsTel) {
            cooTalkSign.setVisibility(View.GONE);
            subsTelSign.setVisibility(View.VISIBLE);
        }
        // Message mode swaps the first two images and hides imageDialG. The first button shows
        // only for profile numbers, and INVISIBLE keeps its space in the layout.
        if (type == DIALOG_TYPE_MSG) {
            imageDialM.setImageResource(R.mipmap.dialog_sms_im);
            imageDialV.setImageResource(R.mipmap.dialog_sms_local);
            imageDialG.setVisibility(GONE);
            if (isTalk) {
                imageDialM.setVisibility(View.VISIBLE);
            } else {
                imageDialM.setVisibility(View.INVISIBLE);
            }

        } else {
            // Dial mode picks each image from its flag, so setNetStatus must already have run.
            if (isSytaLorConnect) {
                imageDialM.setImageResource(R.mipmap.dialog_dial_m_enable);
            } else {
                imageDialM.setImageResource(R.mipmap.dialog_dial_m_unable);
            }
            if (isVOIPConnect) {
                imageDialV.setImageResource(R.mipmap.dialog_dial_v_enable);
            } else {
                imageDialV.setImageResource(R.mipmap.dialog_dial_v_unable);
            }
            if (isGNetConnect) {
                imageDialG.setImageResource(R.mipmap.dialog_dial_g_enable);
            } else {
                imageDialG.setImageResource(R.mipmap.dialog_dial_g_unable);

            }
        }
    }

    /**
     * Returns the displayed replaceZeroToAdd text, not the raw telNumber; the dialog's duplicate
     * check compares against this form.
     */
    public String getPhoneNumber() {
        return phoneNumber.getText().toString();
    }

    private void setListener() {

        // The listener runs first so the dialog closes before the action. In dial mode the contact
        // is stored under telNumber in ContactCache just before the call starts; with the flag
        // false the tap only closes the dialog.
        imageDialM.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
                if (showType == DIALOG_TYPE_DIAL) {
                    //免流呼叫，
                    if (isSytaLorConnect) {
                        ContactCache.getInstance().putPhoneToContactMap(telNumber, contactSortModel);
                        VoIP.getVoIPInstance().toSytaLorCall(getContext(), telNumber);
                    }
                } else {
                    //im发信息
                    toChatActivity(userID, telNumber);
                }
            }
        });
        // Second button: paid VoIP call in dial mode, system SMS screen in message mode.
        imageDialV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
                if (showType == DIALOG_TYPE_DIAL) {
                    //付费呼叫
                    if (isVOIPConnect) {
                        ContactCache.getInstance().putPhoneToContactMap(telNumber, contactSortModel);
                        VoIP.getVoIPInstance().toPayVoIPCall(getContext(), telNumber);
                    }
                } else {
                    //本地发信息
                    toSystemSendMsgActivity(telNumber);
                }
            }
        });
        // Third button acts only in dial mode; message mode hides it anyway.
        imageDialG.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
                if (showType == DIALOG_TYPE_DIAL) {
                    //流量呼叫
                    if (isGNetConnect) {
                        ContactCache.getInstance().putPhoneToContactMap(telNumber, contactSortModel);
                        toSystemCallActivity(telNumber);
                    }
                }
            }
        });
    }


    /**
     * uid is the profile cid as text, or empty for rows without a profile, though message mode
     * only shows this button for profile numbers.
     */
    private void toChatActivity(String uid, String telNumber) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("target", Target.obtain(uid, telNumber, ChatType.CHAT));
        ScreenSwitch.switchActivity(getContext(), ChatActivity.class, bundle);
    }

    private void toSystemSendMsgActivity(String number) {
        // Addresses the SMS screen through an sms URI built from number, with an empty body extra.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
        intent.putExtra("sms_body", "");
        getContext().startActivity(intent);
    }

    private void toSystemCallActivity(String number) {
        CustomAlerDialog.dialSystemPhone(getContext(),number);
    }


}
