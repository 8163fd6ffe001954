package com.ixsarex.databasesdk.bean;

/**
 * Entity mapped to table "USER_INFO".
 */
public class UserInfo {

    private String uid;
    private String phoneNum;
    private String userName;
    private String sortKey;
    private String nick;
    private String remarkNick;
    private String detail;
    private String avatar;
    private String status;
    private String simplePhoneNumber;
    private String sex;

    public UserInfo() {
    }

    public UserInfo(String uid) {
        this.uid = uid;
    }

    public UserInfo(String uid, String phoneNum, String userName, String sortKey, String nick, String remarkNick, String detail, String avatar, String status, String simplePhoneNumber, String sex) {
        this.uid = uid;
        this.phoneNum = phoneNum;
        this.userName = userName;
        this.sortKey = sortKey;
        this.nick = nick;
        this.remarkNick = remarkNick;
        this.detail = detail;
        this.avatar = avatar;
        this.status = status;
        this.simplePhoneNumber = simplePhoneNumber;
        this.sex = sex;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getRemarkNick() {
        return remarkNick;
    }

    public void setRemarkNick(String remarkNick) {
        this.remarkNick = remarkNick;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSimplePhoneNumber() {
        return simplePhoneNumber;
    }

    public void setSimplePhoneNumber(String simplePhoneNumber) {
        this.simplePhoneNumber = simplePhoneNumber;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

}
