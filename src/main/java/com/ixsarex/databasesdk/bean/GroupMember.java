package com.ixsarex.databasesdk.bean;

/**
 * Entity mapped to table "GROUP_MEMBER".
 */
public class GroupMember {

    private Long id;
    private String groupUid;
    private String userUid;
    private String userTelNum;
    private Integer identity;
    private String remark;
    private String avatar;

    public GroupMember() {
    }

    public GroupMember(Long id) {
        this.id = id;
    }

    public GroupMember(Long id, String groupUid, String userUid, String userTelNum, Integer identity, String remark, String avatar) {
        this.id = id;
        this.groupUid = groupUid;
        this.userUid = userUid;
        this.userTelNum = userTelNum;
        this.identity = identity;
        this.remark = remark;
        this.avatar = avatar;
    }

    public GroupMember(String groupUid, String userUid, String userTelNum, Integer identity, String remark, String avatar) {
        this.groupUid = groupUid;
        this.userUid = userUid;
        this.userTelNum = userTelNum;
        this.identity = identity;
        this.remark = remark;
        this.avatar = avatar;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupUid() {
        return groupUid;
    }

    public void setGroupUid(String groupUid) {
        this.groupUid = groupUid;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getUserTelNum() {
        return userTelNum;
    }

    public void setUserTelNum(String userTelNum) {
        this.userTelNum = userTelNum;
    }

    public Integer getIdentity() {
        return identity;
    }

    public void setIdentity(Integer identity) {
        this.identity = identity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
