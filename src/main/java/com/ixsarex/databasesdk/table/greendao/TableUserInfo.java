/*
 * Wraps UserInfoDao as a table keyed by the String Uid and re-exports its columns as Property
 * constants. It adds a lookup of a single user by phone number.
 */
package com.ixsarex.databasesdk.table.greendao;

import com.ixsarex.databasesdk.bean.UserInfo;
import com.ixsarex.databasesdk.dao.UserInfoDao;

import java.util.List;
import java.util.concurrent.Executor;

import org.greenrobot.greendao.Property;

public class TableUserInfo extends BaseGreenDaoTable<UserInfo, String, UserInfoDao> {

    public static final Property Uid = UserInfoDao.Properties.Uid;
    public static final Property PhoneNum = UserInfoDao.Properties.PhoneNum;
    public static final Property UserName = UserInfoDao.Properties.UserName;
    public static final Property SortKey = UserInfoDao.Properties.SortKey;
    public static final Property Nick = UserInfoDao.Properties.Nick;
    public static final Property RemarkNick = UserInfoDao.Properties.RemarkNick;
    public static final Property Detail = UserInfoDao.Properties.Detail;
    public static final Property Avatar = UserInfoDao.Properties.Avatar;
    public static final Property Status = UserInfoDao.Properties.Status;
    public static final Property SimplePhoneNumber = UserInfoDao.Properties.SimplePhoneNumber;
    public static final Property Sex = UserInfoDao.Properties.Sex;

    public TableUserInfo(Executor threadPool) {
        super(threadPool);
    }

    /**
     * Uid is named as the key column, which matches the String key type in the class declaration.
     */
    @Override
    protected Property primaryKey() {
        return Uid;
    }

    /**
     * Looks up rows by exact PhoneNum match and returns the first one, or null when nothing
     * matches or the query throws. If several rows share a number, no sort is applied, so the pick
     * follows the order the database returns.
     */
    public UserInfo queryByTelNo(String telNo){
        try {
            List<UserInfo> list = queryBuilder().where(PhoneNum.eq(telNo)).list();
            return list.size()==0?null:list.get(0);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
