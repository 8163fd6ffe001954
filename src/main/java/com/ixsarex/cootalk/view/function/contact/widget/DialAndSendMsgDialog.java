/*
 * Builds and shows an alert dialog that lists one contact's phone numbers, each as a
 * DialogDialMsgLayout row whose buttons call or message that number. The constructor reads line
 * availability once, from the SIM check and the VoIP registration status, and every row created
 * later receives those three flags. showDialog inflates the root view and fills the rows through
 * showUserInfo. It then records the contact in ContactCache and displays the dialog. For a
 * logged-in user, showUserInfo adds a main row plus any sub-number rows per phone and skips main
 * numbers already on screen. The dialog is each row's click listener and dismisses itself when any
 * row button is tapped.
 */
package com.ixsarex.cootalk.view.function.contact.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.tools.Utils;
import com.almefen.tools.VoIP;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.bean.detail.Phone;
import com.ixsarex.cootalk.lib.contact.util.ContactJsonUtil;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactModelManager;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the row callback, so a tapped row button closes the dialog before the row starts its
 * own call or message action.
 */
public class DialAndSendMsgDialog implements DialogDialMsgLayout.OnClick {
    private Context context;
    private LinearLayout phoneLinear;
    private TextView title;
    private AlertDialog dialog;
    private int showType;
    /**
     * These three flags are set once in initVOIPStatus and copied into every row; calling
     * showDialog again does not refresh them.
     */
    private boolean isMNetConnect;
    private boolean isVOIPConnect;
    private boolean isGNetConnect;


    public DialAndSendMsgDialog(Context context) {
        this.context = context;
        initVOIPStatus();

    }


    /**
     * type is passed unchanged to every row and selects dial or message buttons; myNumber makes
     * the row with that exact number use a highlight colour. Each call builds a fresh view and
     * dialog and overwrites the dialog reference used by onClick.
     */
    public void showDialog(ContactSortModel contactSortModel, String myNumber, int type) {
        showType = type;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dial_msg_root, null);

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        builder.setView(view);
        dialog = builder.create();
        title = view.findViewById(R.id.dialog_dial_msg_user_name);
        phoneLinear = view.findViewById(R.id.dialog_dial_msg_linear);
        // Rows must be filled after title and phoneLinear are looked up, since showUserInfo writes
        // into both; a null contactSortModel leaves the dialog with no name and no rows.
        showUserInfo(contactSortModel, myNumber);

        //放入本地电话号码与联系人对应map
        ContactCache.getInstance().updatePhoneToContactMap(contactSortModel);
        dialog.show();
    }

    private void showUserInfo(ContactSortModel contactSortModel, String myNumber) {
        // Login state picks the number source: logged-in users get profile numbers and
        // sub-numbers, others only the device's own number list.
        boolean isLogin = SessionCache.getInstance().getIsUserLogin();
        if (contactSortModel != null) {
            title.setText(contactSortModel.getContactName());
            if (phoneLinear != null) {
                phoneLinear.removeAllViews();
                if(isLogin){
                    List<Phone> phoneList = ContactJsonUtil.getInstance().changePhoneJsonToPhoneList(contactSortModel.getPhoneJsonStr());
                    List<String> subsTelList = new ArrayList<>();
                    // Falls back to the model's own phone list when the JSON string yields null or
                    // an empty list.
                    if (phoneList == null || phoneList.size() == 0) {
                        phoneList = contactSortModel.getPhoneList();
                    }
                    if (phoneList != null && phoneList.size() > 0) {
                        for (int i = 0, j = phoneList.size(); i < j; i++) {
                            // Each phone starts from an empty sub-number list, which is then
                            // replaced by the list showPhoneNumberByTalk returns.
                            subsTelList.clear();
                            String phoneNo = phoneList.get(i).getPhoneno();
                            //判断该联系人是否是语音通
                            UserProfileInfo info = ContactCache.getInstance().isCooTalkUserPhoneMapContainsSimplePhone(phoneNo);
                            //判断当前是否展示过同一个号码
                            if (!isCurrentDialogContainsPhone(phoneNo, info)) {
                                // The main row goes in first and its sub-numbers directly below
                                // it; only main numbers pass the duplicate check, sub-number rows
                                // are added without it.
                                subsTelList = showPhoneNumberByTalk(contactSortModel, info, phoneNo, phoneLinear, myNumber);
                                showSubsTelNumberByTalk(contactSortModel, subsTelList, info, phoneLinear, myNumber);
                            }
                        }
                    }
                }else{
                    //如果是未登录用户,直接展示手机本地拥有的电话号码
                    if(contactSortModel.getPhoneNumberList() != null){
                        List<String> systemTelList = contactSortModel.getPhoneNumberList();
                        // A null profile here means no row gets a sign, and in message mode no row
                        // shows the first button.
                        showSubsTelNumberByTalk(contactSortModel, systemTelList, null, phoneLinear, myNumber);
                    }
                }
            }
        }
    }

    /**
     * With a profile, the row shows the profile's own number and cid, is flagged as a profile
     * number, and the profile's sub-number string is parsed into the returned list. Without one,
     * the row shows phoneNo with an empty uid and the returned list is empty.
     */
    private List<String> showPhoneNumberByTalk(ContactSortModel contactSortModel, UserProfileInfo info, String phoneNo, LinearLayout phoneLinear, String myNumber) {
        List<String> subsTelList = new ArrayList<>();
        DialogDialMsgLayout layout = new DialogDialMsgLayout(context);
        layout.setContactSortModel(contactSortModel);
        layout.setNetStatus(isMNetConnect, isVOIPConnect, isGNetConnect);
        if (info != null) {
            String subsTelJson = info.getSubTelNos();
            if (!TextUtils.isEmpty(subsTelJson)) {
                subsTelList.addAll(ContactModelManager.getInstance().parseSubsTelStrToList(subsTelJson));
            }
            layout.setPhoneNumber(info.getTelNo(), String.valueOf(info.getCid()), showType, true, false, myNumber);
        } else {
            layout.setPhoneNumber(phoneNo, "", showType, false, false, myNumber);
        }
        layout.setListener(this);
        phoneLinear.addView(layout);
        return subsTelList;
    }

    /**
     * When info is present, each row gets the profile cid with both flags set, so it shows the
     * sub-number sign; a null or empty list adds nothing.
     */
    private void showSubsTelNumberByTalk(ContactSortModel contactSortModel, List<String> subsTelList, UserProfileInfo info, LinearLayout phoneLinear, String myNumber) {
        if (subsTelList != null && subsTelList.size() > 0) {
            for (int l = 0; l < subsTelList.size(); l++) {
                String subsTelNumber = subsTelList.get(l);
                DialogDialMsgLayout subsLayout = new DialogDialMsgLayout(context);
                subsLayout.setContactSortModel(contactSortModel);
                subsLayout.setNetStatus(isMNetConnect, isVOIPConnect, isGNetConnect);
                if (info != null) {
                    subsLayout.setPhoneNumber(subsTelNumber, String.valueOf(info.getCid()), showType, true, true, myNumber);
                } else {
                    subsLayout.setPhoneNumber(subsTelNumber, "", showType, false, false, myNumber);

                }
                subsLayout.setListener(this);
                phoneLinear.addView(subsLayout);
            }
        }
    }

    /**
     * Checks every row already in phoneLinear, using the profile's number in place of phoneNumber
     * when a profile exists. A match is either the replaceZeroToAdd form equal to the row's text,
     * or both equal after deleteCountryCode. Rows display the replaceZeroToAdd form, so the first
     * test compares like with like. The cast holds because showUserInfo clears phoneLinear and
     * adds only DialogDialMsgLayout rows.
     */
    private boolean isCurrentDialogContainsPhone(String phoneNumber, UserProfileInfo info) {
        boolean result = false;
        if (info != null)
            phoneNumber = info.getTelNo();
        //把零替换成加号
        phoneNumber = ContactUtil.replaceZeroToAdd(phoneNumber);
        for (int i = 0; i < phoneLinear.getChildCount(); i++) {
            DialogDialMsgLayout layout = (DialogDialMsgLayout) phoneLinear.getChildAt(i);
            //去掉国家代码，对比电话号码
            String deletedCountryCodePhoneNumber = ContactCache.getInstance().deleteCountryCode(phoneNumber);
            String layoutNumber = ContactCache.getInstance().deleteCountryCode(layout.getPhoneNumber());
            if (layout.getPhoneNumber().equals(phoneNumber)) {
                result = true;
                break;
            }
            if (deletedCountryCodePhoneNumber.equals(layoutNumber)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 初始化M、V 线路的可用状态
     */
    private void initVOIPStatus() {
        // The G flag simply follows whether a SIM is present.
        isGNetConnect = Utils.isHasSIM(context);
        // Status 1 sets only the M flag, 2 only the V flag, 3 both, and any other value clears
        // both.
        int status = VoIP.getVoIPInstance().checkRegStatus();
        if (status == 1) {
            // M 开启
            isMNetConnect = true;
            isVOIPConnect = false;
        } else if (status == 2) {
            // V 开启
            isMNetConnect = false;
            isVOIPConnect = true;
        } else if (status == 3) {
            //均开启
            isMNetConnect = true;
            isVOIPConnect = true;
        } else {
            //均未开启
            isMNetConnect = false;
            isVOIPConnect = false;
        }

    }

    @Override
    public void onClick() {

        // Runs before a row's action; the isShowing guard skips a dialog that is already closed,
        // and any exception from dismiss is only printed.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
