/*
 * Keeps group records keyed by the String Uid, with Join marking whether the group is still
 * joined. The overridden queryByKey and queryAll return only rows whose Join is true.
 * queryByKeyWhatEver goes to the base lookup and finds a row whatever its Join value, and joinOut
 * uses it to clear Join rather than delete the row, so a group left this way keeps its stored
 * details.
 */
package com.ixsarex.databasesdk.table.greendao;

import com.ixsarex.databasesdk.bean.GroupInfo;
import com.ixsarex.databasesdk.dao.GroupInfoDao;
import com.ixsarex.databasesdk.dao.GroupInfoDao.Properties;

import java.util.List;
import java.util.concurrent.Executor;

import org.greenrobot.greendao.Property;

public class TableGroupInfo extends BaseGreenDaoTable<GroupInfo, String, GroupInfoDao> {
    public static final Property Uid = Properties.Uid;
    public static final Property Name = Properties.Name;
    public static final Property Avatar = Properties.Avatar;
    public static final Property Disturb = Properties.Disturb;
    public static final Property Top = Properties.Top;
    public static final Property Background = Properties.Background;
    public static final Property Notice = Properties.Notice;
    public static final Property Join = Properties.Join;

    public TableGroupInfo(Executor threadPool) {
        super(threadPool);
    }

    @Override
    protected Property primaryKey() {
        return Uid;
    }

    @Override
    public GroupInfo queryByKey(String key) {
        // There is no try/catch here; a group whose Join is false reads as null.
        return queryBuilder().where(Uid.eq(key), Join.eq(true)).unique();
    }

    @Override
    public List<GroupInfo> queryAll() {
        return queryBuilder().where(Properties.Join.eq(true)).list();
    }

    /**
     * Returns true when no row exists at all, so leaving an unknown group counts as success. Any
     * exception is printed and gives false.
     */
    public boolean joinOut(String key) {
        boolean success = false;
        try {
            GroupInfo info = queryByKeyWhatEver(key);
            if (info == null) {
                return true;
            }
            info.setJoin(false);
            getDao().update(info);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public GroupInfo queryByKeyWhatEver(String key) {
        GroupInfo info = null;
        try {
            info = super.queryByKey(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
