package com.ixsarex.databasesdk.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ixsarex.databasesdk.bean.TransferOrder;

// Written by hand in the form greenDAO 3 generates its DAOs.
/** 
 * DAO for table "TRANSFER_ORDER".
*/
public class TransferOrderDao extends AbstractDao<TransferOrder, String> {

    public static final String TABLENAME = "TRANSFER_ORDER";

    /**
     * Properties of entity TransferOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property TransferId = new Property(0, String.class, "transferId", true, "TRANSFER_ID");
        public final static Property TransferType = new Property(1, Integer.class, "transferType", false, "TRANSFER_TYPE");
        public final static Property TelNo = new Property(2, String.class, "telNo", false, "TEL_NO");
        public final static Property Status = new Property(3, Integer.class, "status", false, "STATUS");
        public final static Property IsExport = new Property(4, Boolean.class, "isExport", false, "IS_EXPORT");
        public final static Property Reason = new Property(5, String.class, "reason", false, "REASON");
        public final static Property Data = new Property(6, Long.class, "data", false, "DATA");
        public final static Property PayType = new Property(7, Integer.class, "payType", false, "PAY_TYPE");
        public final static Property Amount = new Property(8, String.class, "amount", false, "AMOUNT");
        public final static Property UserName = new Property(9, String.class, "userName", false, "USER_NAME");
        public final static Property OtherUserName = new Property(10, String.class, "otherUserName", false, "OTHER_USER_NAME");
        public final static Property OtherTelNo = new Property(11, String.class, "otherTelNo", false, "OTHER_TEL_NO");
        public final static Property Extend = new Property(12, String.class, "extend", false, "EXTEND");
    }


    public TransferOrderDao(DaoConfig config) {
        super(config);
    }
    
    public TransferOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSFER_ORDER\" (" + //
                "\"TRANSFER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: transferId
                "\"TRANSFER_TYPE\" INTEGER ," + // 1: transferType
                "\"TEL_NO\" TEXT ," + // 2: telNo
                "\"STATUS\" INTEGER ," + // 3: status
                "\"IS_EXPORT\" INTEGER ," + // 4: isExport
                "\"REASON\" TEXT ," + // 5: reason
                "\"DATA\" INTEGER ," + // 6: data
                "\"PAY_TYPE\" INTEGER ," + // 7: payType
                "\"AMOUNT\" TEXT ," + // 8: amount
                "\"USER_NAME\" TEXT ," + // 9: userName
                "\"OTHER_USER_NAME\" TEXT ," + // 10: otherUserName
                "\"OTHER_TEL_NO\" TEXT ," + // 11: otherTelNo
                "\"EXTEND\" TEXT);"); // 12: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSFER_ORDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TransferOrder entity) {
        stmt.clearBindings();

        String transferId = entity.getTransferId();
        if (transferId != null) {
            stmt.bindString(1, transferId);
        }

        Integer transferType = entity.getTransferType();
        if (transferType != null) {
            stmt.bindLong(2, transferType);
        }

        String telNo = entity.getTelNo();
        if (telNo != null) {
            stmt.bindString(3, telNo);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(4, status);
        }

        Boolean isExport = entity.getIsExport();
        if (isExport != null) {
            stmt.bindLong(5, isExport ? 1L: 0L);
        }

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(6, reason);
        }

        Long data = entity.getData();
        if (data != null) {
            stmt.bindLong(7, data);
        }

        Integer payType = entity.getPayType();
        if (payType != null) {
            stmt.bindLong(8, payType);
        }

        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(9, amount);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(10, userName);
        }

        String otherUserName = entity.getOtherUserName();
        if (otherUserName != null) {
            stmt.bindString(11, otherUserName);
        }

        String otherTelNo = entity.getOtherTelNo();
        if (otherTelNo != null) {
            stmt.bindString(12, otherTelNo);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(13, extend);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TransferOrder entity) {
        stmt.clearBindings();

        String transferId = entity.getTransferId();
        if (transferId != null) {
            stmt.bindString(1, transferId);
        }

        Integer transferType = entity.getTransferType();
        if (transferType != null) {
            stmt.bindLong(2, transferType);
        }

        String telNo = entity.getTelNo();
        if (telNo != null) {
            stmt.bindString(3, telNo);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(4, status);
        }

        Boolean isExport = entity.getIsExport();
        if (isExport != null) {
            stmt.bindLong(5, isExport ? 1L: 0L);
        }

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(6, reason);
        }

        Long data = entity.getData();
        if (data != null) {
            stmt.bindLong(7, data);
        }

        Integer payType = entity.getPayType();
        if (payType != null) {
            stmt.bindLong(8, payType);
        }

        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(9, amount);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(10, userName);
        }

        String otherUserName = entity.getOtherUserName();
        if (otherUserName != null) {
            stmt.bindString(11, otherUserName);
        }

        String otherTelNo = entity.getOtherTelNo();
        if (otherTelNo != null) {
            stmt.bindString(12, otherTelNo);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(13, extend);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TransferOrder readEntity(Cursor cursor, int offset) {
        TransferOrder entity = new TransferOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // transferId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // transferType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // telNo
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isExport
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // reason
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // data
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // payType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // amount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // otherUserName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // otherTelNo
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // extend
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TransferOrder entity, int offset) {
        entity.setTransferId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTransferType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTelNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIsExport(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setReason(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setData(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setPayType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setAmount(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOtherUserName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOtherTelNo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExtend(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TransferOrder entity, long rowId) {
        return entity.getTransferId();
    }
    
    @Override
    public String getKey(TransferOrder entity) {
        if(entity != null) {
            return entity.getTransferId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TransferOrder entity) {
        return entity.getTransferId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
