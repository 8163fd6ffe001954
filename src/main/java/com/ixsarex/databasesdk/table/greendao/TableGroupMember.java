/*
 * Stores group members with a Long Id, where a member is identified within a group by UserUid, by
 * UserTelNum or by either. insert works as an upsert: it looks for that member in the same group
 * through getWhere and updates the row it finds, or otherwise inserts a new one, writing the row
 * id back into the object in both cases. insertInTx and delete build on insert and query.
 * Group-wide reads sort members by Identity ascending.
 */
package com.ixsarex.databasesdk.table.greendao;

import android.support.annotation.Nullable;

import com.ixsarex.databasesdk.bean.GroupMember;
import com.ixsarex.databasesdk.dao.GroupMemberDao;
import com.ixsarex.databasesdk.dao.GroupMemberDao.Properties;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

public class TableGroupMember extends BaseGreenDaoTable<GroupMember, Long, GroupMemberDao> {
    public static final Property Id = Properties.Id;
    public static final Property GroupUid = Properties.GroupUid;
    public static final Property UserUid = Properties.UserUid;
    public static final Property UserTelNum = Properties.UserTelNum;
    public static final Property Identity = Properties.Identity;
    public static final Property Remark = Properties.Remark;
    public static final Property Avatar = Properties.Avatar;

    public TableGroupMember(Executor threadPool) {
        super(threadPool);
    }

    @Override
    protected Property primaryKey() {
        return TableGroupMember.Id;
    }

    /**
     * If the lookup matches more than one row, unique() throws; that failure, like any other,
     * returns -1. For example, a member already stored with Id 7 comes back as 7, after its stored
     * fields have been overwritten by update.
     */
    @Override
    public long insert(GroupMember object) {
        long insert ;
        try {
            GroupMember member = queryBuilder().where(GroupUid.eq(object.getGroupUid()),
                    getWhere(object.getUserUid(), object.getUserTelNum())).unique();
            if(member == null){
                insert = super.insert(object);
                object.setId(insert);
            }else{
                insert = member.getId();
                object.setId(insert);
                update(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return insert;
    }

    @Override
    public boolean insertInTx(List<GroupMember> objects) {
        boolean insert = false;
        boolean saved = true;
        try {
            for (GroupMember member : objects) {
                if (insert(member) == -1) {
                    saved = false;
                }
            }
            insert = saved;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return insert;
    }

    public GroupMember query(String groupId, @Nullable String userUid, @Nullable String userTelNum) {
        GroupMember member = null;
        try {
            // Returns null without querying when groupId is null or both user keys are null.
            member = (groupId == null || (userUid == null && userTelNum == null)) ? null : queryBuilder().where(GroupUid.eq(groupId), getWhere(userUid, userTelNum)).unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return member;
    }

    public boolean delete(String groupId, @Nullable String userUid, @Nullable String userTelNum) {
        boolean delete = false;
        try {
            GroupMember member = query(groupId, userUid, userTelNum);
            // When no member matches, query returns null and that null is what the base delete
            // receives.
            delete = super.delete(member);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delete;
    }

    public List<GroupMember> query(String groupId) {
        List<GroupMember> members;
        try {
            members = groupId == null ? new ArrayList<GroupMember>() : queryBuilder().where(GroupUid.eq(groupId)).orderAsc(Identity).list();
        } catch (Exception e) {
            e.printStackTrace();
            members = new ArrayList<>();
        }
        return members;
    }
    //查询群成员前三个
    public List<GroupMember> queryLimit3(String groupId){
        List<GroupMember> members;
        try {
            // In the SQL, LIMIT comes after ORDER BY, so these are the first three members by
            // Identity ascending, whatever order the builder calls are made in.
            members = groupId == null ? new ArrayList<GroupMember>() : queryBuilder().where(GroupUid.eq(groupId)).limit(3).orderAsc(Identity).list();
        } catch (Exception e) {
            e.printStackTrace();
            members = new ArrayList<>();
        }
        return members;
    }

    /**
     * Tests for null only, unlike the chat table version, so an empty userUid is still matched
     * exactly against UserUid. With both values null this yields UserTelNum.eq(null); query checks
     * for that case first, but insert passes the object's values as they are.
     */
    private WhereCondition getWhere(@Nullable String userUid, @Nullable String userTelNum) {
        try {
            return userUid == null
                    ? UserTelNum.eq(userTelNum)
                    : userTelNum == null
                    ? UserUid.eq(userUid)
                    : queryBuilder().or(UserUid.eq(userUid), UserTelNum.eq(userTelNum));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
