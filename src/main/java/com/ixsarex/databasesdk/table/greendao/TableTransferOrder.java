/*
 * Wraps TransferOrderDao as a table keyed by the String TransferId. It re-exports each
 * transfer-order column (parties, phone numbers, amount, pay type, status, export flag and extra
 * data) as a Property constant for building queries. It declares no operations of its own, so
 * querying and writing come entirely from BaseGreenDaoTable.
 */
package com.ixsarex.databasesdk.table.greendao;

import com.ixsarex.databasesdk.bean.TransferOrder;
import com.ixsarex.databasesdk.dao.TransferOrderDao;

import java.util.concurrent.Executor;

import org.greenrobot.greendao.Property;

public class TableTransferOrder extends BaseGreenDaoTable<TransferOrder, String, TransferOrderDao> {
    public static final Property TransferId = TransferOrderDao.Properties.TransferId;
    public static final Property TransferType = TransferOrderDao.Properties.TransferType;
    public static final Property TelNo = TransferOrderDao.Properties.TelNo;
    public static final Property Status = TransferOrderDao.Properties.Status;
    public static final Property IsExport = TransferOrderDao.Properties.IsExport;
    public static final Property Reason = TransferOrderDao.Properties.Reason;
    public static final Property Data = TransferOrderDao.Properties.Data;
    public static final Property PayType = TransferOrderDao.Properties.PayType;
    public static final Property Amount = TransferOrderDao.Properties.Amount;
    public static final Property UserName = TransferOrderDao.Properties.UserName;
    public static final Property OtherUserName = TransferOrderDao.Properties.OtherUserName;
    public static final Property OtherTelNo = TransferOrderDao.Properties.OtherTelNo;
    public static final Property Extend = TransferOrderDao.Properties.Extend;

    /**
     * The Executor is passed unchanged to the base class.
     */
    public TableTransferOrder(Executor threadPool) {
        super(threadPool);
    }

    /**
     * TransferId is named as the key column, which matches the String key type in the class
     * declaration.
     */
    @Override
    protected Property primaryKey() {
        return TransferId;
    }


}
