/*
 * Builds the settings screen's profile summary from the cached own-user profile, and rewrites
 * stored contact names when the display-name order changes. getUserInfo copies the picture, nick
 * and phone number into a new model. An empty picture becomes "", and an empty nick or phone
 * becomes the "not filled" resource string. modifyDisplayNameOrder starts a background task that
 * recomputes every stored contact's name and sort key, saves them in one transaction, then reloads
 * both contact caches.
 */
package com.ixsarex.cootalk.presenter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.lib.contact.util.PinYin4jUtil;
import com.ixsarex.cootalk.model.FragmentSettingPersonInfo;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.fragment.impl.SettingsFragment;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactNameManager;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.MCTContacts;

import java.util.List;

/**
 * function ： 设置里面的PERSON TO ORDER
 */
public class FragmentSettingPresenter {
    /**
     * Fragment whose context supplies the resource strings and the toast in getUserInfo.
     */
    private SettingsFragment settingsFragment;

    public FragmentSettingPresenter(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    /**
     * 获取个人信息
     */
    public FragmentSettingPersonInfo getUserInfo() {
        // The model is always returned; when no profile is cached its fields are never set, so
        // callers get whatever defaults the model has.
        FragmentSettingPersonInfo userInfo = new FragmentSettingPersonInfo();
        UserProfileInfo myselfUserInfo = SessionCache.getInstance().getMyselfUserInfo();
        if (myselfUserInfo != null) {
            String avatorUrl = myselfUserInfo.getPicture();
            // A null or empty picture is stored as "" so the avatar field is not null whenever a
            // profile exists.
            if (TextUtils.isEmpty(avatorUrl)) {
                userInfo.setAvatorUrl("");
            } else {
                userInfo.setAvatorUrl(avatorUrl);
            }
            String name = myselfUserInfo.getNick();
            if (TextUtils.isEmpty(name)) {
                userInfo.setName(settingsFragment.getContext().getString(R.string.presenter_not_filled));
            } else {
                userInfo.setName(name);
            }
            // The emptiness check below applies to the value returned by replaceZeroToAdd, not to
            // the raw stored number.
            String phoneNum = ContactUtil.replaceZeroToAdd(myselfUserInfo.getTelNo());
            if (TextUtils.isEmpty(phoneNum)) {
                userInfo.setPhoneNum(settingsFragment.getContext().getString(R.string.presenter_not_filled));
            } else {
                userInfo.setPhoneNum(phoneNum);
            }
        } else {
            // On this path no field of the model is set before it is returned.
            ToastUtil.getInstance(settingsFragment.getContext()).showToast(settingsFragment.getContext().getString(R.string.activity_person_toast_search_my_detail_fail));
        }
        return userInfo;
    }

    /**
     * 重设显示名序列
     */
    public void modifyDisplayNameOrder(int order) {
        // A fresh task is created on every call because an AsyncTask instance can be executed only
        // once.
        ModifyDisplayNameOrderAsync modifyDisplayNameOrderAsync = new ModifyDisplayNameOrderAsync();
        modifyDisplayNameOrderAsync.execute(order);
    }
    /**
     * doInBackground always returns null, so onPostExecute always receives a null result.
     */
    private class ModifyDisplayNameOrderAsync extends AsyncTask<Integer,Integer,Integer>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LogCatUtil.t("ceshiceshi ","开始重置数据"+System.currentTimeMillis());
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // A null or empty result skips the save and both cache reloads.
            List<MCTContacts> queryAll = Database.Tables.TABLE_MCT_CONTACTS.queryAll();
            if (queryAll != null && queryAll.size() > 0){
                for (int i = 0;i < queryAll.size();i++){
                    MCTContacts mctContacts = queryAll.get(i);
                    if (mctContacts != null){
                        // The name is recomputed first and the sort key is then derived from the
                        // new name; swapping these two lines would sort by the old name.
                        mctContacts.setName(ContactNameManager.getDisplayName(mctContacts.getName(),mctContacts.getFirstName(),mctContacts.getLastName()));
                        mctContacts.setSortKey(PinYin4jUtil.getPinYin(mctContacts.getName()));
                    }
                }
                // All rows are written back in one transaction, replacing the existing records.
                Database.Tables.TABLE_MCT_CONTACTS.insertOrReplaceInTx(queryAll);
                // The caches are reloaded only after the write, so they read the updated names.
                ContactCache.getInstance().reloadAllContactServerList();
                ContactCache.getInstance().reloadAllContactLocalList();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            LogCatUtil.t("ceshiceshi ","结束重置数据"+System.currentTimeMillis());
        }
    }
}
