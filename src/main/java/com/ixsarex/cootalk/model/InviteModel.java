package com.ixsarex.cootalk.model;

/**
 * One contact to invite by SMS: name and phone number.
 */
public class InviteModel {

    private String name;
    private String phoneNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return "InviteModel{name='" + name + "', phoneNumber='" + phoneNumber + "'}";
    }
}
