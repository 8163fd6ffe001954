/*
 * Fronts the group-info and group-member tables with two LRU caches of 100 entries each. Writes
 * update the cache and then the table. Reads check the cache first, fall back to the table and
 * store any hit, while the list queries and getGroupInfo with isJoin false go to the table
 * directly. Group keys are GROUP_CHAT Targets built from the group uid, and each member key pairs
 * a group Target with a CHAT Target built from the user's uid and phone number.
 */
package com.ixsarex.cootalk.cache;

import android.util.LruCache;

import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.GroupInfo;
import com.ixsarex.databasesdk.bean.GroupMember;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupCache extends AbstractCache {

    private static GroupCache instance;
    private LruCache<Target, GroupInfo> groupInfoCache;
    private LruCache<MemberTarget, GroupMember> memberInfoCache;

    private GroupCache() {
        // 100 counts entries, since sizeOf is not overridden.
        groupInfoCache = new LruCache<>(100);
        memberInfoCache = new LruCache<>(100);
    }

    public static synchronized GroupCache getInstance() {
        if (instance == null) {
            instance = new GroupCache();
        }
        return instance;
    }

    /**
     * Not synchronized, unlike getInstance; the next getInstance starts with empty caches.
     */
    public static void reset() {
        instance = null;
    }

    public void insertGroupInfo(List<GroupInfo> list) {
        if (list != null) {
            for (GroupInfo groupInfo : list) {
                Target target = parse(groupInfo);
                groupInfoCache.put(target, groupInfo);
            }
            // Fills the cache first, then writes the whole list in one transaction.
            Database.Tables.TABLE_GROUP_INFO.insertOrReplaceInTx(list);
        }
    }

    public void insertOrUpdate(GroupInfo groupInfo) {
        if (groupInfo != null) {
            Target target = parse(groupInfo);
            groupInfoCache.put(target, groupInfo);
            Database.Tables.TABLE_GROUP_INFO.insertOrReplace(groupInfo);
        }
    }

    public void removeGroup(Target groupTarget) {
        if (groupTarget != null) {
            groupInfoCache.remove(groupTarget); //直接删除轻度缓存
            Database.Tables.TABLE_GROUP_INFO.joinOut(groupTarget.getUid());
            Database.Tables.TABLE_GROUP_MEMBER.delete(groupTarget.getUid(), null, null); //退群时可以删除成员列表
        }
    }

    public void joinGroup(Target groupTarget) {
        // Looks the group up in the table without using the cache, sets the join flag and writes
        // it back to both the cache and the table through insertOrUpdate. Nothing happens if the
        // group is not found.
        GroupInfo groupInfo = getGroupInfo(groupTarget, false);
        if (groupInfo != null) {
            groupInfo.setJoin(true);
            insertOrUpdate(groupInfo);
        }
    }

    public GroupInfo getGroupInfo(Target groupTarget) {
        return getGroupInfo(groupTarget, true);
    }

    /**
     * groupTarget must be non-null, and any type other than GROUP_CHAT yields null. With isJoin
     * true, a cache miss is filled from queryByKey and cached; with isJoin false,
     * queryByKeyWhatEver is used and the result is not cached.
     */
    public GroupInfo getGroupInfo(Target groupTarget, boolean isJoin) {
        GroupInfo result = null;
        if (groupTarget.getChatType() == ChatType.GROUP_CHAT) {
            if (!isJoin) {
                result = Database.Tables.TABLE_GROUP_INFO.queryByKeyWhatEver(groupTarget.getUid());
            } else {
                result = groupInfoCache.get(groupTarget);
                if (result == null) {
                    result = Database.Tables.TABLE_GROUP_INFO.queryByKey(groupTarget.getUid());
                    if (result != null) {
                        groupInfoCache.put(groupTarget, result);
                    }
                }
            }
        }
        return result;
    }

    public List<GroupInfo> getGroupList() {
        return Database.Tables.TABLE_GROUP_INFO.queryAll();
    }

    public void insertGroupMember(List<GroupMember> list) {
        if (list != null) {
            for (GroupMember member : list) {
                // Keys are built the same way as in parse(GroupMember), so later lookups find
                // these entries; rows are added with insertInTx rather than replaced.
                Target group = Target.obtain(member.getGroupUid(), null, ChatType.GROUP_CHAT);
                Target user = Target.obtain(member.getUserUid(), member.getUserTelNum(), ChatType.CHAT);
                MemberTarget memberTarget = MemberTarget.obtain(group, user);
                memberInfoCache.put(memberTarget, member);
            }
            Database.Tables.TABLE_GROUP_MEMBER.insertInTx(list);
        }
    }

    public void insertOrUpdate(GroupMember member) {
        if (member != null) {
            MemberTarget target = parse(member);
            // Copying the stored row's id makes insertOrReplace overwrite that row instead of
            // adding a second one for the same member.
            GroupMember old = getGroupMember(target.group, target.user);
            if (old != null) {
                member.setId(old.getId());
            }
            memberInfoCache.put(target, member);
            Database.Tables.TABLE_GROUP_MEMBER.insertOrReplace(member);
        }
    }

    public void removeMember(Target group, Target user) {
        if (group != null && user != null) {
            MemberTarget target = MemberTarget.obtain(group, user);
            memberInfoCache.remove(target);
            // Matches the table row by group uid, user uid and phone number, the same three values
            // the key is built from.
            Database.Tables.TABLE_GROUP_MEMBER.delete(group.getUid(), user.getUid(), user.getTelNo());
        }
    }


    public GroupMember getGroupMember(Target group, Target user) {
        GroupMember result = null;
        // Both Targets must be non-null; the result is null unless group is GROUP_CHAT and user is
        // CHAT.
        if (group.getChatType() == ChatType.GROUP_CHAT && user.getChatType() == ChatType.CHAT) {
            MemberTarget memberTarget = MemberTarget.obtain(group, user);
            result = memberInfoCache.get(memberTarget);
            if (result == null) {
                result = Database.Tables.TABLE_GROUP_MEMBER.query(group.getUid(), user.getUid(), user.getTelNo());
                if (result != null) {
                    memberInfoCache.put(memberTarget, result);
                }
            }
        }
        return result;
    }

    public List<GroupMember> getMemberList(Target target) {
        return Database.Tables.TABLE_GROUP_MEMBER.query(target.getUid());
    }

    public List<GroupMember> get3MemberList(Target target) {
        return Database.Tables.TABLE_GROUP_MEMBER.queryLimit3(target.getUid());
    }

    private Target parse(GroupInfo groupInfo) {
        return Target.obtain(groupInfo.getUid(), null, ChatType.GROUP_CHAT);
    }

    private MemberTarget parse(GroupMember member) {
        Target group = Target.obtain(member.getGroupUid(), null, ChatType.GROUP_CHAT);
        Target user = Target.obtain(member.getUserUid(), member.getUserTelNum(), ChatType.CHAT);
        return MemberTarget.obtain(group, user);
    }

    private static class MemberTarget {
        private static Map<Target, Map<Target, MemberTarget>> groupMap;
        private Target group;
        private Target user;

        private MemberTarget(Target group, Target user) {
            this.group = group;
            this.user = user;
        }

        /**
         * MemberTarget does not override equals or hashCode, so the LruCache matches its keys by
         * identity. obtain returns the same instance for any pair whose Targets match as HashMap
         * keys, which lets repeated lookups hit the cache.
         */
        private static MemberTarget obtain(Target group, Target user) {
            if (groupMap == null) {
                groupMap = new HashMap<>();
            }
            Map<Target, MemberTarget> userMap = groupMap.get(group);
            if (userMap == null) {
                userMap = new HashMap<>();
                groupMap.put(group, userMap);
            }
            MemberTarget target = userMap.get(user);
            if (target == null) {
                target = new MemberTarget(group, user);
                userMap.put(user, target);
            }
            return target;
        }
    }
}
