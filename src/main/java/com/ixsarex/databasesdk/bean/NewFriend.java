package com.ixsarex.databasesdk.bean;

/**
 * Entity mapped to table "NEW_FRIEND".
 */
public class NewFriend {

    private String contactId;
    private String uid;
    private String detail;
    private Integer status;
    private Integer comeFrom;
    private String remark;
    private String contactServersId;
    private Boolean isClear = false;
    private String sortKey;
    private String name;
    private String avatar;

    public NewFriend() {
    }

    public NewFriend(String contactId) {
        this.contactId = contactId;
    }

    public NewFriend(String contactId, String uid, String detail, Integer status, Integer comeFrom, String remark, String contactServersId, Boolean isClear, String sortKey, String name, String avatar) {
        this.contactId = contactId;
        this.uid = uid;
        this.detail = detail;
        this.status = status;
        this.comeFrom = comeFrom;
        this.remark = remark;
        this.contactServersId = contactServersId;
        this.isClear = isClear;
        this.sortKey = sortKey;
        this.name = name;
        this.avatar = avatar;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(Integer comeFrom) {
        this.comeFrom = comeFrom;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getContactServersId() {
        return contactServersId;
    }

    public void setContactServersId(String contactServersId) {
        this.contactServersId = contactServersId;
    }

    public Boolean getIsClear() {
        return isClear;
    }

    public void setIsClear(Boolean isClear) {
        this.isClear = isClear;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
