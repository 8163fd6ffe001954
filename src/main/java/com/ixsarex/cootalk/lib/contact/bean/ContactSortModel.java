/*
 * Adds a contact category and the number matched by a search to the contact details inherited from
 * ContactDetail, and supports copying. type is compared against the USER_TYPE constants and starts
 * as an empty string; matchedNumber stays null until a search sets it.
 */
package com.ixsarex.cootalk.lib.contact.bean;

public class ContactSortModel extends ContactDetail implements Cloneable {


    //联系人类型（普通COOTALK用户、非COOTALK用户、好友）
    public static String USER_TYPE_COOTALK = "cootalk";
    public static String USER_TYPE_NOT_COOTALK = "notCootalk";
    public static String USER_TYPE_FRIEND = "friend";
    //邀请的好友
    public static String USER_TYPE_INVITED = "invited";

    private String type = "";

    private String matchedNumber = null;

    /**
     * 记录用户搜索匹配到的号码
     */
    public String getMatchedNumber() {
        return matchedNumber;
    }

    /**
     * @param matchedNumber phoneNum或者phoneNumList中的一个
     */
    public void setMatchedNumber(String matchedNumber) {
        this.matchedNumber = matchedNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The type part follows the inherited text directly, with no separator.
        return super.toString() + "ContactSortModel{" +
            "type='" + type + '\'' +
            '}';
    }

    @Override
    public Object clone() {
        ContactSortModel model = null;
        try {
            model = (ContactSortModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return model;
    }
}
