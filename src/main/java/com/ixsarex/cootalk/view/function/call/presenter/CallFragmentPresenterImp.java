package com.ixsarex.cootalk.view.function.call.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import com.almefen.tools.Utils;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.presenter.FragmentFriendPresenter;
import com.ixsarex.cootalk.utils.CommonMethod;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.call.activity.SingleCallHistoryActivity;
import com.ixsarex.cootalk.view.function.call.view.KeyBroadView;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The dial tab's work: the contacts the pad searches in, the call records grouped by number,
 * calling and texting a number or contact, the pad's slide animations and the keyboard state.
 */
public class CallFragmentPresenterImp {

    private static final long ANIMATION_TIME = 200;

    private final BaseActivity activity;
    private final FragmentFriendPresenter friendPresenter;
    private volatile List<ContactSortModel> allContactsList = new ArrayList<>();

    public CallFragmentPresenterImp(BaseActivity activity) {
        this.activity = activity;
        this.friendPresenter = new FragmentFriendPresenter(activity);
    }

    /** Loads the contacts the pad searches in, off the UI thread. */
    public void initGetAllContact() {
        com.ixsarex.cootalk.manager.ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                allContactsList = ContactSearchPresenterImp.loadAllContacts();
            }
        });
    }

    public List<ContactSortModel> getAllContactsList() {
        return allContactsList;
    }

    /** The call records grouped by number, newest number first, each group newest first. */
    public Map<String, List<ChatMessage>> getCallContactsData() {
        Map<String, List<ChatMessage>> map = new LinkedHashMap<>();
        List<ChatMessage> records = Database.Tables.TABLE_CHAT_MESSAGE.callHistoryRecord();
        if (records != null) {
            for (ChatMessage message : records) {
                String tel = message.getChatTel();
                if (TextUtils.isEmpty(tel)) {
                    continue;
                }
                List<ChatMessage> list = map.get(tel);
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(tel, list);
                }
                list.add(message);
            }
        }
        return map;
    }

    /** The rows of the call-record list. */
    public List<Object> initSrcList(List<ChatMessage> srcList) {
        return new ArrayList<Object>(srcList);
    }

    /** The rows of the search-result list. */
    public List<Object> initContactList(List<ContactSortModel> contactList) {
        return new ArrayList<Object>(contactList);
    }

    /** True when a number was typed; otherwise tells the user to type one. */
    public boolean isNullCallingTelNum(String telNum, Activity activity) {
        if (TextUtils.isEmpty(telNum)) {
            ToastUtil.getInstance(activity).showToast(activity.getString(R.string.call_input_number_first));
            return false;
        }
        return true;
    }

    public void sendMessage(String telNum, Activity activity) {
        CommonMethod.getInstance().toSystemChat(telNum, activity);
    }

    public void showCallPhoneDialog(ContactSortModel sortModel) {
        friendPresenter.showCallPhoneDialog(sortModel);
    }

    /** Calls the record's number: through the contact's choice of numbers when there is one. */
    public void showCallPhoneDialog(ContactSortModel sortModel, String telNum) {
        if (sortModel != null && sortModel.getPhoneNumberList() != null && sortModel.getPhoneNumberList().size() > 1) {
            friendPresenter.showCallPhoneDialog(sortModel);
        } else {
            Utils.callOne(activity, Target.obtain(null, telNum, ChatType.CHAT));
        }
    }

    public void showSendMessageDialog(ContactSortModel sortModel) {
        friendPresenter.showSendMessageDialog(sortModel);
    }

    /** Opens the call history of the record's number. */
    public void callPhoneDetail(boolean isCallRecord, int position, List<ChatMessage> srcList, Activity activity) {
        if (!isCallRecord || position < 0 || position >= srcList.size()) {
            return;
        }
        Intent intent = new Intent(activity, SingleCallHistoryActivity.class);
        intent.putExtra("phoneNumber", srcList.get(position).getChatTel());
        activity.startActivity(intent);
    }

    public String getPhoneNumberByRecord(int position, boolean isCallRecord, List<ChatMessage> srcList, List<ContactSortModel> searchList) {
        if (isCallRecord) {
            return position >= 0 && position < srcList.size() ? srcList.get(position).getChatTel() : "";
        }
        return position >= 0 && position < searchList.size() ? searchList.get(position).getPhoneNum() : "";
    }

    /** Slides the pad in from the bottom. */
    public void startMoveIntoAnimation(KeyBroadView keyBroadView) {
        keyBroadView.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0, 0, keyBroadView.getHeight(), 0);
        animation.setDuration(ANIMATION_TIME);
        keyBroadView.startAnimation(animation);
        keyBroadView.setKeybroadshow(true);
    }

    /** Slides the pad out to the bottom. */
    public void startMoveOutAnimation(KeyBroadView keyBroadView) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, keyBroadView.getHeight());
        animation.setDuration(ANIMATION_TIME);
        keyBroadView.startAnimation(animation);
        keyBroadView.setVisibility(View.GONE);
        keyBroadView.setKeybroadshow(false);
    }

    public void showSoftKeyBroad(KeyBroadView keyBroadView) {
        keyBroadView.getFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(keyBroadView.getInput(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public boolean getSystemKeyboardShow(KeyBroadView keyBroadView) {
        return keyBroadView.isSystemShowing();
    }

    /** The screen height in pixels. */
    public int getHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
