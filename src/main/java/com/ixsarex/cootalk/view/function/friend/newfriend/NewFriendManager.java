/*
 * Adds a contact as a friend on the server and keeps the local new-friend table and contact stores
 * in step. addCooTalkToFriend stores its arguments in fields, then AddFriendThread sends them
 * synchronously on a worker thread. On success it saves the returned contact version, marks the
 * user's request rows ADDED, stores the returned contact changes, tells the optional listener the
 * inserted contact ids and reloads the contact cache. readDatabaseNewFriend fills in missing
 * names, avatars and friend status from the contact SDK and cache. saveNewFriend turns server
 * contacts into new request rows.
 */
package com.ixsarex.cootalk.view.function.friend.newfriend;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.lib.contact.ContactSDK;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.util.PinYin4jUtil;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.model.serverscontacts.ContactsParserModel;
import com.ixsarex.cootalk.model.serverscontacts.ServersContactsModel;
import com.ixsarex.cootalk.presenter.BasePresenter;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactModelManager;
import com.ixsarex.cootalk.view.function.contact.manager.ContactSaveManager;
import com.ixsarex.cootalk.view.function.contact.manager.ContactVersionManager;
import com.ixsarex.cootalk.view.function.contact.manager.ServersContactsRequest;
import com.ixsarex.cootalk.view.function.person.presenter.ServerUserDetailPresenter;
import com.ixsarex.cootalk.widget.CustomProgressDialog;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.table.greendao.TableNewFriend;
import com.ixsarex.databasesdk.bean.NewFriend;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewFriendManager extends BasePresenter {

    /**
     * These fields are written by addCooTalkToFriend and read by AddFriendThread; a second call
     * before a task finishes overwrites them for that task too.
     */
    private Context context;
    private ContactSortModel sortModel;
    private long cid;
    private ServerUserDetailPresenter.AddUserSuccessListener listener;

    /**
     * This overload does not clear listener, so a listener set by an earlier four-argument call on
     * the same instance still fires.
     */
    public void addCooTalkToFriend(Context context, ContactSortModel sortModel, long cid){
        this.context = context;
        this.sortModel = sortModel;
        this.cid = cid;
        new AddFriendThread().execute();
    }

    public void addCooTalkToFriend(Context context,ContactSortModel sortModel, long cid, ServerUserDetailPresenter.AddUserSuccessListener listener){
        this.context = context;
        this.sortModel = sortModel;
        this.cid = cid;
        this.listener = listener;
        new AddFriendThread().execute();
    }


    /**
     * 显示正在添加操作
     */
    private class AddFriendThread extends AsyncTask<Void, Void, Integer> {
        /**
         * Created and shown on the main thread in onPreExecute and dismissed in onPostExecute for
         * every result.
         */
        private CustomProgressDialog progressDialog ;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = CustomProgressDialog.createDialog(context);
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String userCid = String.valueOf(SessionCache.getInstance().getUserId());
            String contactsVersion = ContactVersionManager.getInstance().getCurrentContactVersion();
            // The single sortModel becomes a one-element list sent with the current contact
            // version; the last argument is an empty string.
            ServersContactsModel sContactsModel = ContactModelManager.getInstance().changeContacts2ServersContactsMode(sortModel);
            List<ServersContactsModel> sContactsModelList = new ArrayList<>();
            sContactsModelList.add(sContactsModel);

            RequestVo requestVo = CooTalkServiceFactory.getInstance().getContactService().addContacts(userCid, contactsVersion, sContactsModelList, "");
            // A blocking call, allowed here because it runs on the worker thread; a null answer
            // skips the try block and gives -1.
            HttpRequestBean requestBean = HttpRequest.getInstance().getDataFromServerSync(requestVo);

            if(requestBean != null)
            try {
                ContactsParserModel contactsParserMode = (ContactsParserModel) requestBean.getData();
                if (contactsParserMode == null) {
                    return -1;
                }
                // A non-zero version sequence means the add was accepted; zero goes to the retry
                // branch.
                if (contactsParserMode.getAddrBookVersionSeq() != 0) {

                    long lastContactVersion = contactsParserMode.getAddrBookVersionSeq();

                    ContactVersionManager.getInstance().saveLastContactVersion(String.valueOf(lastContactVersion));

                    updateNewFriend(cid, NewFriendUtils.ADDED);

                    // isSyncContact chooses between writing the changes into the system contacts,
                    // with the extra -10022 argument, and saving them only in the app's own
                    // contact list.
                    if (SessionCache.getInstance().isSyncContact()) {
                        ContactSaveManager.getInstance().saveServerContactListToSystem(contactsParserMode.getTalkInsert(), contactsParserMode.getInsert(), contactsParserMode.getUpdate(), contactsParserMode.getDelete(), contactsParserMode.getTalkDelete(), -10022, true);
                    } else {
                        ContactSaveManager.getInstance().saveServerContactList(contactsParserMode.getTalkInsert(), contactsParserMode.getInsert(), contactsParserMode.getUpdate(), contactsParserMode.getDelete(), contactsParserMode.getTalkDelete(),true);
                    }

                    if (listener != null){
                        // Only the contact ids from the insert list are passed on; with no inserts
                        // the listener gets an empty list.
                        List<String > serverContactIDList = new ArrayList<>();
                        if (contactsParserMode.getInsert() != null && contactsParserMode.getInsert().size() > 0) {
                            for (int i = 0; i < contactsParserMode.getInsert().size(); i++) {
                                serverContactIDList.add(contactsParserMode.getInsert().get(i).getContactId());
                            }
                        }

                        listener.addSuccess(serverContactIDList);
                    }

                    ContactCache.getInstance().reloadAllContactLocalList();

                    // 0 makes onPostExecute post "refresh_all" and show the success toast.
                    return 0;

                } else {
                    // time is never reset, so each manager gets at most one retry: the first
                    // zero-version answer re-fetches the contacts, and if that returns 0 it sets
                    // time to 1 and returns 2, which starts a new AddFriendThread; a second
                    // zero-version answer falls through to -1.
                    if (time == 0) {
                        //重新拉取通讯录，成功后再重试一次添加
                        int contactRequestCount = ServersContactsRequest.getInstance().getContactsFromServers();
                        if (contactRequestCount == 0 ){
                            //若成功
                            time++;
                            return 2 ;
                        }
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // 0 is success, 2 is the one retry and every other value is the failure toast.
            if (result == 0){
                EventBus.getDefault().post("refresh_all");
                ToastUtil.getInstance(context).showToast(ContextUtils.getInstance().getResourcesString(R.string.activity_add_friends_success));

            }else if(result == 2 ){
                new AddFriendThread().execute();
            }else {
                ToastUtil.getInstance(context).showToast(ContextUtils.getInstance().getResourcesString(R.string.activity_add_friends_fail));
            }
        }
    }

    private int time ;

    /**
     * 查数据库获取申请列表
     */
    public List<NewFriend> readDatabaseNewFriend() {
        // The server user id map is emptied here, before the loop and before saveNewFriend's
        // duplicate check reads it.
        List<NewFriend> newFriendList = Database.Tables.TABLE_NEW_FRIEND.queryAll();
        ContactCache.getInstance().getCooTalkServerUserIDMap().clear();
        for (int i = 0; i < newFriendList.size(); i++) {
            NewFriend newFriend = newFriendList.get(i);
            ContactSortModel contactSortModel = ContactSDK.getInstance().getAllContactIDMap().get(newFriend.getContactId());
            UserProfileInfo userProfileInfo = ContactCache.getInstance().getUserInfoFromAllTalkList(String.valueOf(newFriend.getUid()),null);
            // Name fallback order: the device contact's display name by contact id, then the
            // cached user's remark nick if non-empty, else their nick, else the empty string.
            if (TextUtils.isEmpty(newFriend.getName())) {
                String name = "";
                if (contactSortModel != null) {
                    name = contactSortModel.getDisplayName();
                } else if (userProfileInfo != null) {
                    if(TextUtils.isEmpty(userProfileInfo.getRemarkNick())){
                        name = userProfileInfo.getNick();
                    }else {
                        name = userProfileInfo.getRemarkNick();
                    }
                }
                newFriend.setName(name);
            }
            // Avatar and status are only changed on the returned objects and never written back to
            // the table.
            if (TextUtils.isEmpty(newFriend.getAvatar()) && userProfileInfo != null){
                String path = userProfileInfo.getPicture();
                newFriend.setAvatar(path);
            }
            // A row whose cached user is already a friend shows as ADDED whatever status was
            // stored.
            if (userProfileInfo != null && userProfileInfo.isFriend()){
                newFriend.setStatus(NewFriendUtils.ADDED);
            }
    }
        return newFriendList;
    }

    /**
     * 服务器返回的列表插入申请列表
     */
    public void saveNewFriend(List<ServersContactsModel> addContactList) {
        // insertOrReplaceInTx writes the whole batch in one transaction; a row with an existing
        // key replaces the old one.
        List<NewFriend> newFriendList = changeServersContactsModel2NewFriend(addContactList);
        Database.Tables.TABLE_NEW_FRIEND.insertOrReplaceInTx(newFriendList);
    }

    /**
     * 更新用数据库
     */

    public void updateNewFriend(long cid, int status) {
        // The rows of this user (uid is the cid as a string; the table's key is the contact id).
        // When no row exists for that user, nothing is written.
        for (NewFriend newFriend : Database.Tables.TABLE_NEW_FRIEND.queryBuilder().where(TableNewFriend.Uid.eq(String.valueOf(cid))).list()) {
            newFriend.setStatus(status);
            Database.Tables.TABLE_NEW_FRIEND.insertOrReplace(newFriend);
        }
    }

    private List<NewFriend> changeServersContactsModel2NewFriend(List<ServersContactsModel> addContactList) {
        List<NewFriend> newFriendList = new ArrayList<>();

        for (int i = 0; i < addContactList.size(); i++) {
            ServersContactsModel contactsModel = addContactList.get(i);
            // Entries with an empty order id are skipped, as are those whose order id is already
            // in the server user id map.
            if (!TextUtils.isEmpty(contactsModel.getOrderId())){
                LogCatUtil.d("getCooTalkServerUserIDMap","==============="+ContactCache.getInstance().getCooTalkServerUserIDMap().size());
                if (ContactCache.getInstance().getCooTalkServerUserIDMap().get(contactsModel.getOrderId()) == null){
                    NewFriend newFriend = new NewFriend();
                    newFriend.setUid(contactsModel.getOrderId());
                    newFriend.setContactId(String.valueOf(contactsModel.getClientId()));
                    // Name and pinyin sort key are set only for a non-empty display name;
                    // otherwise readDatabaseNewFriend fills the name in later.
                    if (!TextUtils.isEmpty(contactsModel.getContactDispalyName())) {
                        newFriend.setName(contactsModel.getContactDispalyName());
                        newFriend.setSortKey(PinYin4jUtil.getPinYin(contactsModel.getContactDispalyName()));
                    }
                    newFriend.setComeFrom(NewFriendUtils.SOURCE_CONTACTS);
                    // Every new row is marked as coming from contacts, with remark "0" and status
                    // ADD.
                    newFriend.setRemark("0");
                    newFriend.setStatus(NewFriendUtils.ADD);
                    newFriendList.add(newFriend);
                }
            }
        }

        return newFriendList;
    }


}
