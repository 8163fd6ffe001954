/*
 * Pairs a contactId string with one UserProfileInfo.
 */
package com.ixsarex.cootalk.model;

public class CootalkUserItem {

    private String contactId;
    private UserProfileInfo userInfo;

    /**
     * The phone accessors read and write the contactId field; there is no separate phone field,
     * and toString prints contactId under the label phone.
     */
    public String getPhone() {
        return contactId;
    }

    public void setPhone(String phone) {
        this.contactId = phone;
    }

    public UserProfileInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserProfileInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "CootalkUserItem{" +
                "phone='" + contactId + '\'' +
                ", userInfo=" + userInfo +
                '}';
    }
}
