package com.ixsarex.cootalk.service;

import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;

import java.util.List;

public interface GroupService {
    /**
     * 创建群组
     *
     * @param cid
     * @param secret
     * @return
     */
    RequestVo createGroup(long cid, long secret);

    /**
     * 修改群组信息
     *
     * @param cid
     * @param groupId
     * @param groupName
     * @param groupNotice
     * @return
     */
    RequestVo updateGroupDetails(long cid, long groupId, String groupName, String groupNotice);

    /**
     * 修改群成员信息
     *
     * @param cid
     * @param groupId
     * @param memberNickName
     * @param topFlag
     * @param lockFlag
     * @param backGround
     * @return
     */
    RequestVo updateGroupMemberDetails(long cid, long groupId, String memberNickName, String topFlag, String lockFlag, String backGround);

    /**
     * 查询用户所在群列表
     *
     * @param cid
     * @return
     */
    RequestVo queryUserGroupList(long cid);

    /**
     * 新增群成员
     *
     * @param cid
     * @param groupId
     * @param memberCids
     * @return
     */
    RequestVo addGroupMember(long cid, long groupId, List<String> memberCids);

    /**
     * 删除群成员
     *
     * @param cid
     * @param groupId
     * @param memberCids
     * @return
     */
    RequestVo deleteGroupMember(long cid,long groupId, List<String> memberCids);

    /**
     * 创建群组
     * @param groupName 群名称
     * @param memberList 成员(包括管理员)
     * @param listener
     * @return void
     */
    public void addGroup(String groupName,List<Member> memberList, HttpRequest.RequestListener listener);

    /**
     * Group member entry for addGroup; role is an int whose values are not fixed here.
     */
    class Member{
        String cid;
        int role;

        public Member(String cid, int role) {
            this.cid = cid;
            this.role = role;
        }

        public String getCid() {
            return cid;
        }

        public int getRole() {
            return role;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Member member = (Member) o;

            // Two members are equal only when both role and cid match, so the same cid with two
            // roles counts as two entries.
            if (role != member.role) return false;
            // A null cid equals only another null cid.
            return cid != null ? cid.equals(member.cid) : member.cid == null;

        }

        @Override
        public int hashCode() {
            // Null cid hashes as 0, consistent with equals treating two null cids as equal.
            int result = cid != null ? cid.hashCode() : 0;
            // Combines the fields in the same order equals compares them, so equal members always
            // share a hash.
            result = 31 * result + role;
            return result;
        }
    }

    /**
     * 获取群信息
     * @param cid 用户id
     * @param groupId 群号
     * @param listener
     * @return void
     */
    public void getGroupInfo(String cid, String groupId, HttpRequest.RequestListener listener);

    /**
     * Returns a RequestVo and also takes a listener, unlike addGroup and getGroupInfo, which
     * return void.
     */
    RequestVo getGroupQrInfo(long groupId, HttpRequest.RequestListener listener);

    RequestVo queryGroupQrInfo(long cid, String groupId, HttpRequest.RequestListener listener);

    /**
     * Latitude and longitude are boxed Doubles, so callers may pass null.
     */
    public void queryGroup(long cid, long secret, Double longitude, Double latitude, HttpRequest.RequestListener listener);

}
