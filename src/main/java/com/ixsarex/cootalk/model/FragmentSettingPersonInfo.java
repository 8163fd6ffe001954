package com.ixsarex.cootalk.model;

/**
 * Head of the Me tab: the user's avatar, name and phone number.
 */
public class FragmentSettingPersonInfo {

    private String avatorUrl;
    private String name;
    private String phoneNum;

    public String getAvatorUrl() {
        return avatorUrl;
    }

    public void setAvatorUrl(String avatorUrl) {
        this.avatorUrl = avatorUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
