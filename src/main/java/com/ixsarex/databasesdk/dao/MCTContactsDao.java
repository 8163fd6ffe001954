package com.ixsarex.databasesdk.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ixsarex.databasesdk.bean.MCTContacts;

// Written by hand in the form greenDAO 3 generates its DAOs.
/** 
 * DAO for table "MCTCONTACTS".
*/
public class MCTContactsDao extends AbstractDao<MCTContacts, String> {

    public static final String TABLENAME = "MCTCONTACTS";

    /**
     * Properties of entity MCTContacts.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ServersContactId = new Property(0, String.class, "serversContactId", true, "SERVERS_CONTACT_ID");
        public final static Property ClientVersions = new Property(1, int.class, "clientVersions", false, "CLIENT_VERSIONS");
        public final static Property ContactId = new Property(2, String.class, "contactId", false, "CONTACT_ID");
        public final static Property CootalkUid = new Property(3, String.class, "cootalkUid", false, "COOTALK_UID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property PhotoId = new Property(5, String.class, "photoId", false, "PHOTO_ID");
        public final static Property SortKey = new Property(6, String.class, "sortKey", false, "SORT_KEY");
        public final static Property FirstName = new Property(7, String.class, "firstName", false, "FIRST_NAME");
        public final static Property MiddleName = new Property(8, String.class, "middleName", false, "MIDDLE_NAME");
        public final static Property LastName = new Property(9, String.class, "lastName", false, "LAST_NAME");
        public final static Property PhoneNumbers = new Property(10, String.class, "phoneNumbers", false, "PHONE_NUMBERS");
        public final static Property Other = new Property(11, String.class, "other", false, "OTHER");
        public final static Property ExTalkId = new Property(12, String.class, "exTalkId", false, "EX_TALK_ID");
        public final static Property BackupStatus = new Property(13, boolean.class, "backupStatus", false, "BACKUP_STATUS");
        public final static Property SynchronizeStatus = new Property(14, boolean.class, "synchronizeStatus", false, "SYNCHRONIZE_STATUS");
        public final static Property ServersContactsVersion = new Property(15, String.class, "serversContactsVersion", false, "SERVERS_CONTACTS_VERSION");
        public final static Property Timestamp = new Property(16, long.class, "timestamp", false, "TIMESTAMP");
    }


    public MCTContactsDao(DaoConfig config) {
        super(config);
    }
    
    public MCTContactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MCTCONTACTS\" (" + //
                "\"SERVERS_CONTACT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: serversContactId
                "\"CLIENT_VERSIONS\" INTEGER NOT NULL ," + // 1: clientVersions
                "\"CONTACT_ID\" TEXT ," + // 2: contactId
                "\"COOTALK_UID\" TEXT ," + // 3: cootalkUid
                "\"NAME\" TEXT ," + // 4: name
                "\"PHOTO_ID\" TEXT ," + // 5: photoId
                "\"SORT_KEY\" TEXT ," + // 6: sortKey
                "\"FIRST_NAME\" TEXT ," + // 7: firstName
                "\"MIDDLE_NAME\" TEXT ," + // 8: middleName
                "\"LAST_NAME\" TEXT ," + // 9: lastName
                "\"PHONE_NUMBERS\" TEXT ," + // 10: phoneNumbers
                "\"OTHER\" TEXT ," + // 11: other
                "\"EX_TALK_ID\" TEXT ," + // 12: exTalkId
                "\"BACKUP_STATUS\" INTEGER NOT NULL ," + // 13: backupStatus
                "\"SYNCHRONIZE_STATUS\" INTEGER NOT NULL ," + // 14: synchronizeStatus
                "\"SERVERS_CONTACTS_VERSION\" TEXT ," + // 15: serversContactsVersion
                "\"TIMESTAMP\" INTEGER NOT NULL);"); // 16: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MCTCONTACTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MCTContacts entity) {
        stmt.clearBindings();

        String serversContactId = entity.getServersContactId();
        if (serversContactId != null) {
            stmt.bindString(1, serversContactId);
        }
        stmt.bindLong(2, entity.getClientVersions());

        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(3, contactId);
        }

        String cootalkUid = entity.getCootalkUid();
        if (cootalkUid != null) {
            stmt.bindString(4, cootalkUid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String photoId = entity.getPhotoId();
        if (photoId != null) {
            stmt.bindString(6, photoId);
        }

        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(7, sortKey);
        }

        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(8, firstName);
        }

        String middleName = entity.getMiddleName();
        if (middleName != null) {
            stmt.bindString(9, middleName);
        }

        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(10, lastName);
        }

        String phoneNumbers = entity.getPhoneNumbers();
        if (phoneNumbers != null) {
            stmt.bindString(11, phoneNumbers);
        }

        String other = entity.getOther();
        if (other != null) {
            stmt.bindString(12, other);
        }

        String exTalkId = entity.getExTalkId();
        if (exTalkId != null) {
            stmt.bindString(13, exTalkId);
        }
        stmt.bindLong(14, entity.getBackupStatus() ? 1L: 0L);
        stmt.bindLong(15, entity.getSynchronizeStatus() ? 1L: 0L);

        String serversContactsVersion = entity.getServersContactsVersion();
        if (serversContactsVersion != null) {
            stmt.bindString(16, serversContactsVersion);
        }
        stmt.bindLong(17, entity.getTimestamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MCTContacts entity) {
        stmt.clearBindings();

        String serversContactId = entity.getServersContactId();
        if (serversContactId != null) {
            stmt.bindString(1, serversContactId);
        }
        stmt.bindLong(2, entity.getClientVersions());

        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(3, contactId);
        }

        String cootalkUid = entity.getCootalkUid();
        if (cootalkUid != null) {
            stmt.bindString(4, cootalkUid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String photoId = entity.getPhotoId();
        if (photoId != null) {
            stmt.bindString(6, photoId);
        }

        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(7, sortKey);
        }

        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(8, firstName);
        }

        String middleName = entity.getMiddleName();
        if (middleName != null) {
            stmt.bindString(9, middleName);
        }

        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(10, lastName);
        }

        String phoneNumbers = entity.getPhoneNumbers();
        if (phoneNumbers != null) {
            stmt.bindString(11, phoneNumbers);
        }

        String other = entity.getOther();
        if (other != null) {
            stmt.bindString(12, other);
        }

        String exTalkId = entity.getExTalkId();
        if (exTalkId != null) {
            stmt.bindString(13, exTalkId);
        }
        stmt.bindLong(14, entity.getBackupStatus() ? 1L: 0L);
        stmt.bindLong(15, entity.getSynchronizeStatus() ? 1L: 0L);

        String serversContactsVersion = entity.getServersContactsVersion();
        if (serversContactsVersion != null) {
            stmt.bindString(16, serversContactsVersion);
        }
        stmt.bindLong(17, entity.getTimestamp());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public MCTContacts readEntity(Cursor cursor, int offset) {
        MCTContacts entity = new MCTContacts( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // serversContactId
            cursor.getInt(offset + 1), // clientVersions
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contactId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cootalkUid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // photoId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sortKey
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // firstName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // middleName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lastName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // phoneNumbers
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // other
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // exTalkId
            cursor.getShort(offset + 13) != 0, // backupStatus
            cursor.getShort(offset + 14) != 0, // synchronizeStatus
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // serversContactsVersion
            cursor.getLong(offset + 16) // timestamp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MCTContacts entity, int offset) {
        entity.setServersContactId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setClientVersions(cursor.getInt(offset + 1));
        entity.setContactId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCootalkUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhotoId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSortKey(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFirstName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMiddleName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPhoneNumbers(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOther(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExTalkId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBackupStatus(cursor.getShort(offset + 13) != 0);
        entity.setSynchronizeStatus(cursor.getShort(offset + 14) != 0);
        entity.setServersContactsVersion(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTimestamp(cursor.getLong(offset + 16));
     }
    
    @Override
    protected final String updateKeyAfterInsert(MCTContacts entity, long rowId) {
        return entity.getServersContactId();
    }
    
    @Override
    public String getKey(MCTContacts entity) {
        if(entity != null) {
            return entity.getServersContactId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MCTContacts entity) {
        return entity.getServersContactId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
