package com.ixsarex.cootalk.view.function.call.presenter;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.almefen.tools.Utils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.utils.PermissionUtil;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.CommonMethod;
import com.ixsarex.cootalk.utils.ScreenSwitch;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.activity.AddContactsActivity;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The call-history screen of one number: its call records, whether the number is an app
 * friend or a saved contact, and calling, texting or saving it.
 */
public class ActivityCallHistoryPresenter {

    private static final int REQUEST_CODE_ASK_WRITE_CONTACT = 0x142;

    private final Activity activity;

    public ActivityCallHistoryPresenter(Activity activity) {
        this.activity = activity;
    }

    /** The call records with this number, newest first. */
    public List<ChatMessage> getCallHistoryListByPhone(String telephone) {
        if (TextUtils.isEmpty(telephone)) {
            return new ArrayList<>();
        }
        return Database.Tables.TABLE_CHAT_MESSAGE.callHistoryRecord(telephone);
    }

    public void sendMessage(String telephone) {
        CommonMethod.getInstance().toSystemChat(telephone, activity);
    }

    public void callPhone(String telephone) {
        Utils.callOne(activity, telephone);
    }

    /** Opens the new-contact screen for the number once the app may write contacts. */
    public void checkWriteContactPermission(String telephone) {
        if (PermissionUtil.isPermissionGranted(activity, Manifest.permission.WRITE_CONTACTS)) {
            Bundle bundle = new Bundle();
            bundle.putString("addCallContact", telephone);
            ScreenSwitch.switchActivity(activity, AddContactsActivity.class, bundle);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CONTACTS}, REQUEST_CODE_ASK_WRITE_CONTACT);
        }
    }

    /** Makes the list as tall as all its rows (it sits in a scrolling page). */
    public void setListViewHeightBasedOnChildren(ListView listView, Activity activity) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /** Shows the app user's picture of the number, if it has one. */
    public void setIcon(SimpleDraweeView icon, Target target) {
        UserProfileInfo info = ContactCache.getInstance().getCootalkUserByPhoneNumber(target.getTelNo());
        if (info == null) {
            info = InfoCache.getInstance().getUserInfo(target);
        }
        if (info != null && !TextUtils.isEmpty(info.getPicture())) {
            icon.setImageURI(info.getPicture());
        }
    }

    public boolean isCooTalkFriend(String telephone) {
        UserProfileInfo info = ContactCache.getInstance().getCootalkUserByPhoneNumber(telephone);
        return info != null && info.isFriend();
    }

    public boolean isLocalUser(String telephone) {
        return ContactCache.getInstance().getContactSortModelByPhone(telephone) != null;
    }
}
