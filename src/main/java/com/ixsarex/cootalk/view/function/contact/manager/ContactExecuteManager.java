package com.ixsarex.cootalk.view.function.contact.manager;

import android.text.TextUtils;

import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.lib.contact.ContactSDK;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.bean.ContactsVersionMode;
import com.ixsarex.cootalk.manager.ThreadManager;
import com.ixsarex.cootalk.model.serverscontacts.ContactsParserModel;
import com.ixsarex.cootalk.model.serverscontacts.ServersContactsModel;
import com.ixsarex.cootalk.service.ContactService;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.function.contact.bean.SystemContactsChangeModel;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.MCTContacts;
import com.ixsarex.databasesdk.bean.ServerRequestCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends the queued address-book changes (the ServerRequestCache rows written by
 * ContactRequestManager) to the app server: new contacts with addContacts, changed ones with
 * modifyContacts, deleted ones with deleteContactsByXWContactID, match requests with
 * matchContacts (the users it finds become new-friend requests). A row leaves the queue once
 * the server has taken it, and the server's new address-book version is kept. On the first sync after login with an empty queue the phone's
 * whole address book is uploaded (uploadContactList). Added contacts take the server's ids. One sync runs at a time; a sync asked for
 * meanwhile runs after it.
 */
public class ContactExecuteManager {

    private static final String TAG = ContactExecuteManager.class.getSimpleName();
    private static ContactExecuteManager instance;

    private long uid;
    private boolean isFirst = true;
    private boolean isRunning = false;
    private boolean isNeedRunAgain = false;

    public static synchronized ContactExecuteManager getInstance() {
        if (instance == null) {
            instance = new ContactExecuteManager();
        }
        return instance;
    }

    /** Called after login with the user's id; the next sync may upload the whole address book. */
    public void init(long uid) {
        this.uid = uid;
        this.isFirst = true;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    /**
     * Runs the queue on a background thread.
     *
     * @param isCheckAll true after a full check of the phone's contacts: with an empty queue
     *                   on the first sync, the whole address book is uploaded; false: a phone
     *                   book changed since its upload is checked first
     *                   (ServersContactsManager.checkIsContactChangeAndUpload(false))
     */
    public void syncContact(final boolean isCheckAll) {
        synchronized (this) {
            if (isRunning) {
                isNeedRunAgain = true;
                return;
            }
            isRunning = true;
        }
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                boolean again;
                do {
                    try {
                        execute(isCheckAll, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    synchronized (ContactExecuteManager.this) {
                        again = isNeedRunAgain;
                        isNeedRunAgain = false;
                        if (!again) {
                            isRunning = false;
                        }
                    }
                } while (again);
            }
        });
    }

    /**
     * One pass over the queue on the calling thread, reporting to listener (may be null).
     */
    public void execute(boolean isCheckAll, IExecuteUploadContactListener listener) {
        try {
            if (!isCheckAll && isPhoneBookChanged()) {
                // the check queues what changed in the phone book since it was uploaded, then syncs again
                ServersContactsManager.getInstance().checkIsContactChangeAndUpload(false);
            }
            List<ServerRequestCache> queue = Database.Tables.TABLE_SERVER_REQUEST_CACHE.queryAll();
            if (queue == null) {
                queue = new ArrayList<>();
            }
            if (queue.isEmpty()) {
                if (isCheckAll && isFirst) {
                    isFirst = !uploadAll();
                }
                if (listener != null) listener.onGetRequestVoIsNull();
                return;
            }
            ContactService service = CooTalkServiceFactory.getInstance().getContactService();
            String cid = String.valueOf(uid);
            List<String> addIds = new ArrayList<>();
            List<ServersContactsModel> adds = new ArrayList<>();
            List<String> modifyIds = new ArrayList<>();
            List<ServersContactsModel> modifies = new ArrayList<>();
            List<String> deleteIds = new ArrayList<>();
            List<String> deleteServerIds = new ArrayList<>();
            List<String> matchIds = new ArrayList<>();
            List<ServersContactsModel> matches = new ArrayList<>();
            List<String> phoneIds = new ArrayList<>();
            for (ServerRequestCache request : queue) {
                String id = request.getRequestID();
                int type = request.getType();
                if (type == ContactRequestManager.TYPE_DELETE || type == ContactRequestManager.TYPE_DELETE_SYSTEM
                        || type == ContactRequestManager.TYPE_DELETE_SYSTEM_SYTALOR) {
                    deleteIds.add(id);
                    // a contact deleted in the phone book is queued under the phone's contact id
                    MCTContacts row = type == ContactRequestManager.TYPE_DELETE_SYSTEM
                            ? Database.Tables.TABLE_MCT_CONTACTS.querySyncServerContactByContactId(id) : null;
                    deleteServerIds.add(row == null ? id : row.getServersContactId());
                    continue;
                }
                // a change made in the phone book is queued under the phone's contact id
                boolean inPhone = type == ContactRequestManager.TYPE_MODIFY_SYSTEM || type == ContactRequestManager.TYPE_MODIFY_NAME_SYSTEM;
                MCTContacts contact = inPhone ? changedInPhone(id) : Database.Tables.TABLE_MCT_CONTACTS.queryByKey(id);
                if (inPhone && contact != null) {
                    phoneIds.add(id);
                }
                if (contact == null) {
                    // nothing left to send for it
                    Database.Tables.TABLE_SERVER_REQUEST_CACHE.deleteByKey(id);
                    continue;
                }
                ServersContactsModel model = ContactModelManager.getInstance().changeSingleMCTContactsToServerContact(contact);
                if (type == ContactRequestManager.TYPE_ADD_SYNC) {
                    addIds.add(id);
                    adds.add(model);
                } else if (type == ContactRequestManager.TYPE_MATCH_CONTACTS) {
                    matchIds.add(id);
                    matches.add(model);
                } else {
                    modifyIds.add(id);
                    modifies.add(model);
                }
            }
            int sent = 0;
            boolean ok = true;
            String seq = ContactVersionManager.getInstance().getCurrentContactVersion();
            if (!adds.isEmpty()) {
                ok &= send(service.addContacts(cid, seq, adds, seq), addIds);
                sent += adds.size();
            }
            if (!modifies.isEmpty()) {
                boolean modified = send(service.modifyContacts(cid, ContactVersionManager.getInstance().getCurrentContactVersion(), modifies, seq), modifyIds);
                ok &= modified;
                sent += modifies.size();
                for (int i = 0; modified && i < modifies.size(); i++) {
                    if (phoneIds.contains(modifyIds.get(i))) {
                        // a phone rename is kept as uploaded only now
                        ContactsVersionCacheManager.getInstance().updateContactsVersion(modifyIds.get(i), modifies.get(i).getContactDispalyName());
                    }
                }
            }
            if (!deleteIds.isEmpty()) {
                ok &= send(service.deleteContactsByXWContactID(uid, ContactVersionManager.getInstance().getCurrentContactVersion(), deleteServerIds, seq), deleteIds);
                sent += deleteIds.size();
            }
            if (!matches.isEmpty()) {
                ok &= send(service.matchContacts(cid, ContactVersionManager.getInstance().getCurrentContactVersion(), matches, seq), matchIds);
                sent += matches.size();
            }
            if (listener != null) {
                if (ok) listener.onUploadSuccess(sent, false);
                else listener.onUploadError();
            }
        } finally {
            if (listener != null) listener.onFinally();
        }
    }

    /** Uploads every phone contact, then asks which of them are app users. */
    private boolean uploadAll() {
        List<ContactSortModel> all = ContactSDK.getInstance().getAllSystemContact();
        if (all == null || all.isEmpty()) {
            return true;
        }
        List<ServersContactsModel> models = ContactModelManager.getInstance().changeContactsList2ServersContactsModeList(all);
        ContactService service = CooTalkServiceFactory.getInstance().getContactService();
        String cid = String.valueOf(uid);
        String seq = ContactVersionManager.getInstance().getCurrentContactVersion();
        boolean ok = send(service.uploadContactList(cid, seq, seq, models), null);
        if (ok) {
            ok = send(service.matchContacts(cid, ContactVersionManager.getInstance().getCurrentContactVersion(), models, seq), null);
        }
        return ok;
    }

    /** Whether the phone book differs from the versions kept when it was last uploaded (never uploaded: no). */
    private boolean isPhoneBookChanged() {
        Map<String, ContactsVersionMode> uploaded = ContactsVersionCacheManager.getInstance().getOldContactsMap();
        if (uploaded == null || uploaded.isEmpty()) {
            return false;
        }
        SystemContactsChangeModel change = ContactsVersionCacheManager.getInstance().checkContactChange(uploaded,
                ContactSDK.getInstance().getContactIdVersionMap());
        return !change.getAddedContacts().isEmpty() || !change.getChangedContacts().isEmpty()
                || !change.getDeletedContacts().isEmpty();
    }

    /** The server-book row of the phone contact with this id, given the phone's current data (its server id kept). */
    private MCTContacts changedInPhone(String phoneId) {
        MCTContacts row = Database.Tables.TABLE_MCT_CONTACTS.querySyncServerContactByContactId(phoneId);
        ContactSortModel phone = ContactSDK.getInstance().getSingleContactsFromMap(phoneId);
        if (row == null || phone == null) {
            return null;
        }
        phone.setServersCId(row.getServersContactId());
        ContactModelManager.getInstance().changeContactSortModel2MCTContact(row, phone, row.getSynchronizeStatus(), row.getBackupStatus());
        Database.Tables.TABLE_MCT_CONTACTS.insertOrReplace(row);
        return row;
    }

    /** The server's ids for the contacts it added (in the order sent) replace the custom_ ids of their local rows. */
    private void keepServerIds(List<String> localIds, List<ServersContactsModel> added) {
        if (localIds == null || added.size() != localIds.size()) {
            return;
        }
        for (int i = 0; i < localIds.size(); i++) {
            MCTContacts row = Database.Tables.TABLE_MCT_CONTACTS.queryByKey(localIds.get(i));
            String serverId = added.get(i).getContactId();
            if (row == null || TextUtils.isEmpty(serverId)) {
                continue;
            }
            Database.Tables.TABLE_MCT_CONTACTS.deleteByKey(localIds.get(i));
            row.setServersContactId(serverId);
            row.setSynchronizeStatus(true);
            Database.Tables.TABLE_MCT_CONTACTS.insertOrReplace(row);
        }
        ContactCache.getInstance().reloadAllContactServerList();
    }

    /** Sends one request; on success drops the given ids from the queue and keeps the new version. */
    private boolean send(RequestVo requestVo, List<String> doneIds) {
        if (requestVo == null) {
            return false;
        }
        HttpRequestBean bean = HttpRequest.getInstance().getDataFromServerSync(requestVo);
        if (bean == null || bean.getResultCode() != RequestUrlConstant.SUCCESS) {
            LogCatUtil.e(TAG, "contact request failed: " + requestVo.requestUrl);
            return false;
        }
        if (bean.getData() instanceof ContactsParserModel) {
            long version = ((ContactsParserModel) bean.getData()).getAddrBookVersionSeq();
            if (version > 0) {
                ContactVersionManager.getInstance().saveLastContactVersion(String.valueOf(version));
            }
            if (RequestUrlConstant.getInstance().ADD_CONTACTS_LIST_BY_CID.equals(requestVo.requestUrl)) {
                keepServerIds(doneIds, ((ContactsParserModel) bean.getData()).getInsert());
            }
            if (RequestUrlConstant.getInstance().QUERY_COOTALK_BY_CONTACTS.equals(requestVo.requestUrl)) {
                // the matched contacts are app users: kept as new-friend requests
                ContactsParserModel matched = (ContactsParserModel) bean.getData();
                ContactSaveManager.getInstance().saveContactNewFriend(matched.getTalkServerList(), matched.getAddBookServerList());
            }
        }
        if (doneIds != null) {
            for (String id : doneIds) {
                Database.Tables.TABLE_SERVER_REQUEST_CACHE.deleteByKey(id);
            }
        }
        return true;
    }
}
