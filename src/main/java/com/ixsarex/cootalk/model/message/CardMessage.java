/*
 * Contact card message that can be built from a user profile or from a contact list entry, sent as
 * JSON via Gson, and turned back into a UserProfileInfo. The two parse methods fill different
 * subsets of fields. Only the contact path sets serverId, firstName, lastName and phones, while
 * sex and area come only from a profile. toUserProfileInfo copies back just the seven profile
 * fields, so names, the phone list and serverId are lost in that conversion.
 */
package com.ixsarex.cootalk.model.message;

import com.google.gson.Gson;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.model.UserProfileInfo;

import java.util.List;

/**
 * 名片消息实体类
 */

public class CardMessage {

    /**
     * Being a primitive long, it is 0 when it is neither set nor present in the JSON.
     */
    private long cid; // 用户ID
    private String telNo; // 电话号码
    private String nick; // 昵称
    private String sex; // 性别
    private String signature; // 个性签名
    private String area; // 区域
    private String picture; // 头像
    private String serverId; // 用户在服务器上的联系人Id
    private String firstName; // 用户的名
    private String lastName; // 用户的姓
    /**
     * setPhones stores the list reference it is given, so later changes to that list show up here.
     */
    private List<String> phones; // 用户的号码列表

    /**
     * This setter, like setLastName, setPhones and setServerId, returns void, while the setters
     * from setCid on return this for chaining.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public List<String> getPhones() {
        return phones;
    }

    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    public CardMessage setCid(long cid) {
        this.cid = cid;
        return this;
    }

    public CardMessage setTelNo(String telNo) {
        this.telNo = telNo;
        return this;
    }

    public CardMessage setNick(String nick) {
        this.nick = nick;
        return this;
    }

    public CardMessage setSex(String sex) {
        this.sex = sex;
        return this;
    }

    public CardMessage setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public CardMessage setArea(String area) {
        this.area = area;
        return this;
    }

    public CardMessage setPicture(String picture) {
        this.picture = picture;
        return this;
    }

    public long getCid() {
        return cid;
    }

    public String getTelNo() {
        return telNo;
    }

    public String getNick() {
        return nick;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getArea() {
        return area;
    }

    public String getPicture() {
        return picture;
    }


    /**
     * Prints the stack trace of any parsing failure and returns null, so callers must check for
     * null.
     */
    public static CardMessage fromJson(String json) {
        CardMessage message = null;
        try {
            message = new Gson().fromJson(json, CardMessage.class);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return message;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Copies the seven profile fields and leaves serverId, firstName, lastName and phones null.
     */
    public static CardMessage parse(UserProfileInfo userProfileInfo) {
        CardMessage message = new CardMessage();
        message.cid = userProfileInfo.getCid();
        message.telNo = userProfileInfo.getTelNo();
        message.nick = userProfileInfo.getNick();
        message.sex = userProfileInfo.getSex();
        message.signature = userProfileInfo.getSignature();
        message.area = userProfileInfo.getArea();
        message.picture = userProfileInfo.getPicture();
        return message;

    }

    /**
     * cid comes from get_ID and serverId from getServersCId. sex and area are not read here, so
     * they stay null.
     */
    public static CardMessage parse(ContactSortModel contactSortModel) {
        CardMessage message = new CardMessage();
        message.cid = contactSortModel.get_ID();
        message.setServerId(contactSortModel.getServersCId());
        message.telNo = contactSortModel.getPhoneNum();
        message.nick = contactSortModel.getContactName();
        message.signature = contactSortModel.getSignature();
        message.picture = contactSortModel.getContactIcon();
        message.setFirstName(contactSortModel.getFirstName());
        message.setLastName(contactSortModel.getLastName());
        message.setPhones(contactSortModel.getPhoneNumberList());
        return message;

    }

    /**
     * A card made by parse(UserProfileInfo) comes back with the same seven values, so that round
     * trip keeps everything it set. Fields outside those seven are not carried over.
     */
    public UserProfileInfo toUserProfileInfo() {
        UserProfileInfo userProfileInfo = new UserProfileInfo();
        userProfileInfo.setCid(cid);
        userProfileInfo.setTelNo(telNo);
        userProfileInfo.setNick(nick);
        userProfileInfo.setSex(sex);
        userProfileInfo.setSignature(signature);
        userProfileInfo.setArea(area);
        userProfileInfo.setPicture(picture);
        return userProfileInfo;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }


}
