/*
 * Deletes a batch of contacts behind a confirmation sheet and a blocking progress dialog.
 * whetherDeleteContactDialog asks the user and, on confirm, calls batchDeleteContact, which shows
 * the dialog and hands the work to a pooled background task. That task removes each selected
 * contact that has a server id from the local table and the contact cache, and from the system
 * contacts when sync is on. It then queues a delayed request, triggers a sync and reports back to
 * the activity on the UI thread.
 */
package com.ixsarex.cootalk.presenter;

import android.text.TextUtils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.service.ContactServiceFactory;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactExecuteManager;
import com.ixsarex.cootalk.view.function.contact.manager.ContactIDManager;
import com.ixsarex.cootalk.view.function.contact.manager.ContactRequestManager;
import com.ixsarex.cootalk.view.function.contact.manager.ContactsVersionCacheManager;
import com.ixsarex.cootalk.view.function.friend.BatchDeleteContactActivity;
import com.ixsarex.cootalk.view.function.friend.BatchDeleteContactAdapter;
import com.ixsarex.cootalk.widget.CustomProgressDialog;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.MCTContacts;

import java.util.ArrayList;
import java.util.List;

import ixsarex.com.circle.utils.AbstractTask;
import ixsarex.com.circle.utils.ThreadPoolManager;

public class BatchDeleteContactPresenter extends BasePresenter {

    private BatchDeleteContactActivity mActivity;
    private CustomProgressDialog customProgressDialog;

    public BatchDeleteContactPresenter(BatchDeleteContactActivity mActivity) {
        this.mActivity = mActivity;
        customProgressDialog = CustomProgressDialog.createDialog(mActivity);
    }

    public void listViewFrush(BatchDeleteContactAdapter contactSortAdapter) {
        contactSortAdapter.notifyDataSetInvalidated();
        contactSortAdapter.notifyDataSetChanged();
    }


    /**
     * The dialog cannot be cancelled by touch or back, so it stays up until the background task
     * dismisses it on either exit path.
     */
    public void batchDeleteContact(final List<ContactSortModel> allContactSortModelList, final List<ContactSortModel> contactSortModelList, final boolean isCheckAll, final boolean isNoTalk) {

        LogCatUtil.d("allContactSortModelList", allContactSortModelList.size() + "");
        LogCatUtil.d("contactSortModelList", contactSortModelList.size() + "");

        // Picks the singular or plural message from the activity's current delete count, e.g. 1
        // gives the singular text and 3 gives the plural.
        if (mActivity.getDeleteNum() == 1) {
            customProgressDialog.setMessage(mActivity.getResources().getString(R.string.is_deleting_contact));
        } else {
            customProgressDialog.setMessage(mActivity.getResources().getString(R.string.is_deleting_contacts));
        }
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.setCancelable(false);
        customProgressDialog.show();
        ThreadPoolManager.getInstance().addTask(new AbstractTask("task_batchDeleteContacts") {

            @Override
            public void run() {
                try {

                    // These lists gather results across the loop: models to drop from the full
                    // cache list, server ids for the table delete, and local contact ids for the
                    // system-contact merge.
                    List<ContactSortModel> removeList = new ArrayList<>();

                    List<String> removeKeys = new ArrayList<String>();

                    List<String> deleteIds = new ArrayList<String>();

                    for (ContactSortModel contactSortModel : contactSortModelList) {

                        // Models without a server id are skipped entirely and touch neither the
                        // table, the cache nor the request queue.
                        if (!TextUtils.isEmpty(contactSortModel.getServersCId())) {

                            if (SessionCache.getInstance().isSyncContact()) {
                                String contactId;
                                // When the model's id is -1, the contact id comes from the stored
                                // row for this server id, falling back to the sync-id mapping when
                                // that row is missing or has an empty contact id.
                                if (-1 == contactSortModel.get_ID()) {
                                    MCTContacts mctContacts = Database.Tables.TABLE_MCT_CONTACTS.queryByKey(contactSortModel.getServersCId());
                                    if (mctContacts != null && !TextUtils.isEmpty(mctContacts.getContactId())) {
                                        contactId = mctContacts.getContactId();
                                    } else {
                                        contactId = ContactIDManager.getInstance().getContactsIdBySyncID(contactSortModel.getServersCId());
                                    }
                                } else {
                                    contactId = String.valueOf(contactSortModel.get_ID());
                                }

                                deleteIds.add(contactId);

                            }
                            removeKeys.add(contactSortModel.getServersCId());
                            // Queues a delayed server request keyed by the server id and carrying
                            // the model serialized to JSON.
                            ContactRequestManager.getInstance().addDelayExecute(contactSortModel.getServersCId(), new Gson().toJson(contactSortModel), -10013);

                            // The cache returns the models it removed for this server id; they are
                            // collected and taken out of the full contact list after the loop.
                            List<ContactSortModel> retList = ContactCache.getInstance().batchDeleteServerContactByServerID(contactSortModel.getServersCId());

                            removeList.addAll(retList);
                        }
                    }


                    // With every contact selected and isNoTalk set, the whole table is cleared in
                    // one call; otherwise only rows for the collected server ids are deleted in a
                    // transaction.
                    if (isCheckAll && isNoTalk) {
                        Database.Tables.TABLE_MCT_CONTACTS.deleteAll();
                    } else {
                        Database.Tables.TABLE_MCT_CONTACTS.deleteByKeyInTx(removeKeys);
                    }

                    // deleteIds is filled only while sync is on, so the system-contact merge and
                    // the version cleanup run under the same condition.
                    if (SessionCache.getInstance().isSyncContact()) {
                        ContactServiceFactory.getInstance().getSystemContactService().mergeContactWithDelete(deleteIds);
                        ContactsVersionCacheManager.getInstance().deleteContactsVersion(deleteIds);
                    }

                    ContactCache.getInstance().removeListFromAllContactServerList(removeList);

                    ContactExecuteManager.getInstance().syncContact(false);

                } catch (Exception e) {
                    e.printStackTrace();
                    customProgressDialog.dismiss();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.setButtonVisibility();
                        }
                    });
                    return;
                } finally {
                    // The task is marked complete in the pool on both the success and the failure
                    // path, before the dialog is dismissed.
                    ThreadPoolManager.getInstance().complete(this);
                }
                customProgressDialog.dismiss();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The success toast comes after removeAndUpDate, so an exception there
                        // skips the toast and is only printed.
                        try {
                            mActivity.removeAndUpDate();
                            ToastUtil.getInstance(mActivity).showToast(mActivity.getResources().getString(R.string.deleted_succeed));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    public void whetherDeleteContactDialog(final List<ContactSortModel> allContact, final List<ContactSortModel> contactSortModelList, final boolean isCheckAll, final boolean isNoTalk) {
        final AlertView alert;
        // Builds an action sheet whose title has [number] replaced by the current delete count,
        // e.g. a count of 4 puts 4 in the title, with a cancel button and a single ensure button.
        alert = new AlertView(mActivity.getResources().getString(R.string.will_deleted_number_contact).replace("[number]", String.valueOf(mActivity.getDeleteNum())), null, mActivity.getResources().getString(R.string.cancel), new String[]{mActivity.getResources().getString(R.string.ensure)}, null, mActivity, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 is the ensure button; any other position only restores the activity's
                // button visibility.
                switch (position) {
                    case 0:
                        batchDeleteContact(allContact, contactSortModelList, isCheckAll, isNoTalk);
                        break;
                    default:
                        mActivity.setButtonVisibility();
                }
            }
        });
        alert.show();
    }
}
