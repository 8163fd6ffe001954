package com.ixsarex.databasesdk.bean;

/**
 * Entity mapped to table "GROUP_INFO".
 */
public class GroupInfo {

    private String uid;
    private String name;
    private String avatar;
    private Boolean disturb;
    private Boolean top;
    private String background;
    private String notice;
    private Boolean join;

    public GroupInfo() {
    }

    public GroupInfo(String uid) {
        this.uid = uid;
    }

    public GroupInfo(String uid, String name, String avatar, Boolean disturb, Boolean top, String background, String notice, Boolean join) {
        this.uid = uid;
        this.name = name;
        this.avatar = avatar;
        this.disturb = disturb;
        this.top = top;
        this.background = background;
        this.notice = notice;
        this.join = join;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public Boolean getDisturb() {
        return disturb;
    }

    public void setDisturb(Boolean disturb) {
        this.disturb = disturb;
    }

    public Boolean getTop() {
        return top;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public Boolean getJoin() {
        return join;
    }

    public void setJoin(Boolean join) {
        this.join = join;
    }

}
