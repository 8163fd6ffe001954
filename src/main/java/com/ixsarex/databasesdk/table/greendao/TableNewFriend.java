/*
 * Wraps the greenDAO-generated NewFriendDao as a table keyed by String contact IDs. It re-exports
 * the DAO's columns as Property constants so callers can build queries without touching the DAO.
 * Listing all rows is narrowed to entries not flagged as cleared, sorted ascending by SortKey.
 */
package com.ixsarex.databasesdk.table.greendao;

import com.ixsarex.databasesdk.bean.NewFriend;
import com.ixsarex.databasesdk.dao.NewFriendDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.greenrobot.greendao.Property;

public class TableNewFriend extends BaseGreenDaoTable<NewFriend, String, NewFriendDao> {

    public static final Property ContactId = NewFriendDao.Properties.ContactId;
    public static final Property Uid = NewFriendDao.Properties.Uid;
    public static final Property Detail = NewFriendDao.Properties.Detail;
    public static final Property Status = NewFriendDao.Properties.Status;
    public static final Property ComeFrom = NewFriendDao.Properties.ComeFrom;
    public static final Property Remark = NewFriendDao.Properties.Remark;
    public static final Property ContactServersId = NewFriendDao.Properties.ContactServersId;
    public static final Property IsClear = NewFriendDao.Properties.IsClear;
    public static final Property SortKey = NewFriendDao.Properties.SortKey;
    public static final Property Name = NewFriendDao.Properties.Name;
    public static final Property Avatar = NewFriendDao.Properties.Avatar;


    public TableNewFriend(Executor threadPool) {
        super(threadPool);
    }

    /**
     * ContactId is named as the key column, which matches the String key type in the class
     * declaration.
     */
    @Override
    protected Property primaryKey() {
        return ContactId;
    }

    /**
     * Rows with IsClear true are left out. Any failure while building or running the query is
     * printed and replaced by an empty list, so callers get neither null nor an exception here.
     */
    @Override
    public List<NewFriend> queryAll() {
        List<NewFriend> queryAllRepo;
        try {
            queryAllRepo = queryBuilder()
                    .where(IsClear.eq(false))
                    .orderAsc(SortKey)
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
            queryAllRepo = new ArrayList<>();
        }
        return queryAllRepo;
    }

}
