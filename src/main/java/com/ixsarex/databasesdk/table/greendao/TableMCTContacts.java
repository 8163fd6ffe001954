/*
 * Stores contact records keyed by the String ServersContactId and splits them by BackupStatus. The
 * queries named for server or backup contacts filter on BackupStatus true, and the local ones
 * filter on false. SynchronizeStatus marks the server rows that are already tied to a local
 * ContactId, a link set by updateContactIdByServerId. The single-record lookups by field take the
 * first row of a list instead of calling unique(), so duplicate matches don't raise an error.
 * Every method prints any exception and then returns null, an empty list or map, or does nothing.
 */
package com.ixsarex.databasesdk.table.greendao;

import android.util.Log;

import com.ixsarex.databasesdk.bean.MCTContacts;
import com.ixsarex.databasesdk.dao.MCTContactsDao;
import com.ixsarex.databasesdk.dao.MCTContactsDao.Properties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

public class TableMCTContacts extends BaseGreenDaoTable<MCTContacts, String, MCTContactsDao> {

    public static final Property ServersContactId = Properties.ServersContactId;
    public static final Property ClientVersions = Properties.ClientVersions;
    public static final Property ContactId = Properties.ContactId;
    public static final Property CootalkUid = Properties.CootalkUid;
    public static final Property Name = Properties.Name;
    public static final Property PhotoId = Properties.PhotoId;
    public static final Property SortKey = Properties.SortKey;
    public static final Property FirstName = Properties.FirstName;
    public static final Property MiddleName = Properties.MiddleName;
    public static final Property LastName = Properties.LastName;
    public static final Property PhoneNumbers = Properties.PhoneNumbers;
    public static final Property Other = Properties.Other;
    public static final Property ExTalkId = Properties.ExTalkId;
    public static final Property BackupStatus = Properties.BackupStatus;
    public static final Property SynchronizeStatus = Properties.SynchronizeStatus;
    public static final Property ServersContactsVersion = Properties.ServersContactsVersion;
    public static final Property timestamp = Properties.Timestamp;


    public TableMCTContacts(Executor threadPool) {
        super(threadPool);
    }

    @Override
    protected Property primaryKey() {
        return ServersContactId;
    }

    public MCTContacts queryByCooTalkUidFromServerContact(String cootalkUid) {
        MCTContacts mctContacts;
        try {
            // greenDAO stores booleans as 1 and 0, so BackupStatus.eq(1) matches the same rows as
            // eq(true), and eq(0) the same as eq(false).
            List<MCTContacts> mctContactsList = queryBuilder().where(CootalkUid.eq(cootalkUid), BackupStatus.eq(1)).list();
            // When several rows share the uid, the first one returned wins; with no ORDER BY,
            // SQLite decides which row that is.
            mctContacts = mctContactsList.size() == 0 ? null : mctContactsList.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            mctContacts = null;
        }
        return mctContacts;
    }
    //根据姓名查询，没有同步的
    public MCTContacts queryUnSyncByName(String name){
        MCTContacts mctContacts ;
        try {
            // Only rows with BackupStatus 0 and exactly this Name; the first match is returned, or
            // null if none.
            List<MCTContacts> mctContactsList = queryBuilder().where(Name.eq(name), BackupStatus.eq(0)).list();
            mctContacts = mctContactsList.size() == 0 ? null : mctContactsList.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            mctContacts = null;
        }
        return mctContacts;
    }

    public List<MCTContacts> queryUnSyncServerContact() {
        List<MCTContacts> mctContacts;
        try {
            // Server rows not yet synced; querySyncServerContactMap covers the synced ones.
            mctContacts = queryBuilder().where(SynchronizeStatus.eq(false), BackupStatus.eq(true)).list();
        } catch (Exception e) {
            e.printStackTrace();
            mctContacts = new ArrayList<>();
        }
        return mctContacts;
    }

    public Map<String, MCTContacts> querySyncServerContactMap() {
        Map<String, MCTContacts> map;
        try {
            map = new HashMap<>();
            // ServersContactId is the key, so each row gets its own map entry and none overwrites
            // another. No rows, or an error, gives an empty map.
            List<MCTContacts> mctContactsList = queryBuilder().where(SynchronizeStatus.eq(true), BackupStatus.eq(true)).list();
            if (mctContactsList == null || mctContactsList.size() == 0) {
                return map;
            }
            for (int i = 0; i < mctContactsList.size(); i++) {
                map.put(mctContactsList.get(i).getServersContactId(), mctContactsList.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = new HashMap<>();
        }
        return map;
    }

    public MCTContacts querySyncServerContactByContactId(String cotactId) {
        MCTContacts mctContacts;
        try {
            // All three conditions must hold: synced, BackupStatus true and this ContactId.
            List<MCTContacts> mctContactsList = queryBuilder().where(SynchronizeStatus.eq(true), BackupStatus.eq(true), ContactId.eq(cotactId)).list();
            mctContacts = mctContactsList.size() == 0 ? null : mctContactsList.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            mctContacts = null;
        }
        return mctContacts;
    }

    public List<MCTContacts> queryByContactId(String contactId) {
        List<MCTContacts> list;
        try {
            // Can return several rows, since local rows aren't unique by ContactId.
            list = queryBuilder().where(ContactId.eq(contactId), BackupStatus.eq(false)).list();
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    public MCTContacts queryByCooTalkId(long id) {
        MCTContacts contacts;
        try {
            // Passes a long for CootalkUid, where other lookups pass a String. There is no
            // BackupStatus filter, so rows of either kind can match.
            List<MCTContacts> mctContactsList = queryBuilder().where(CootalkUid.eq(id)).list();
            contacts = mctContactsList.size() == 0 ? null : mctContactsList.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            contacts = null;
        }
        return contacts;
    }

    /**
     * 查询本地
     *
     * @return 返回匹配联客电即联系人， backupStatu=false
     */
    public List<MCTContacts> queryMatchedContactList() {
        List<MCTContacts> queries = null;
        try {
            // Returns null on failure, not an empty list as the search methods do.
            queries = queryBuilder().where(BackupStatus.eq(false)).orderAsc(SortKey).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return queries;
    }

    /**
     * 服务器联系人
     */
    public List<MCTContacts> queryBackupContacts() {
        List<MCTContacts> queries = null;
        try {
            // All rows with BackupStatus true, sorted by SortKey ascending.
            queries = queryBuilder().where(MCTContactsDao.Properties.BackupStatus.eq(true)).orderAsc(MCTContactsDao.Properties.SortKey).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return queries;
    }

    public List<MCTContacts> searchByPhoneNumber(String phoneNumberNoRule) {
        List<MCTContacts> queries;

        try {
            // Substring match anywhere in PhoneNumbers: "138" becomes the pattern "%138%". The
            // input goes into the pattern as given, so a % or _ inside it acts as a wildcard.
            queries = queryBuilder().where(PhoneNumbers.like("%" + phoneNumberNoRule + "%")).orderAsc(MCTContactsDao.Properties.SortKey).list();

        } catch (Exception e) {
            e.printStackTrace();
            queries = new ArrayList<>();
        }
        return queries;
    }

    public List<MCTContacts> queryLikeNumberFromLocal(String number) {
        List<MCTContacts> queries;
        try {
            //查询本地的 and
            WhereCondition where1 = queryBuilder().and(SortKey.like("%" + number + "%"), BackupStatus.eq(0));
            WhereCondition where2 = queryBuilder().and(PhoneNumbers.like("%" + number + "%"), BackupStatus.eq(0));
            // Both branches carry BackupStatus 0, so this equals (SortKey LIKE or PhoneNumbers
            // LIKE) limited to BackupStatus 0, returned unsorted.
            queries = queryBuilder().whereOr(where1, where2).list();
        } catch (Exception e) {
            e.printStackTrace();
            queries = new ArrayList<>();
        }
        return queries;
    }

    public List<MCTContacts> queryLikeNumberFromAll(String number) {
        List<MCTContacts> queries;
        try {
            // Same two LIKE patterns with no BackupStatus filter, so rows of both kinds come back,
            // unsorted.
            queries = queryBuilder().whereOr(SortKey.like("%" + number + "%"), PhoneNumbers.like("%" + number + "%")).list();
        } catch (Exception e) {
            e.printStackTrace();
            queries = new ArrayList<>();
        }
        return queries;
    }

    public List<MCTContacts> queryLikeLetter(String letter) {
        List<MCTContacts> mctContacts;
        try {
            // Local rows whose SortKey contains the letter, sorted by SortKey ascending.
            mctContacts = queryBuilder().where(SortKey.like("%" + letter + "%"), BackupStatus.eq(0)).orderAsc(SortKey).list();
        } catch (Exception e) {
            e.printStackTrace();
            mctContacts = new ArrayList<>();
        }
        return mctContacts;
    }

    public void deleteByCooTalkUid(String uid) {
        try {
            // Only rows with BackupStatus true and this uid are deleted; local rows with the same
            // uid stay.
            queryBuilder().where(CootalkUid.eq(uid), BackupStatus.eq(true)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteByCustomServerID() {
        try {
            // Temporary ids start with "custom_" (ContactIDManager.CUSTOM_ID_HEADER).
            queryBuilder().where(ServersContactId.like("custom_%")).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteByServerId(String ServerId) {
        try {
            // Deletes by primary key, which here is ServersContactId.
            deleteByKey(ServerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the row by primary key, sets its ContactId and marks it synced. insertOrReplace
     * then writes it back under the same key, so the row is replaced, not duplicated. If no row
     * matches, nothing is written.
     */
    public void updateContactIdByServerId(String contactId, String serverId) {
        try {
            Log.d("contactId", "contactId=" + contactId + "          serverId=" + serverId);
            MCTContacts mctContacts = queryByKey(serverId);
            if (mctContacts != null) {
                mctContacts.setContactId(contactId);
                mctContacts.setSynchronizeStatus(true);
                insertOrReplace(mctContacts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
