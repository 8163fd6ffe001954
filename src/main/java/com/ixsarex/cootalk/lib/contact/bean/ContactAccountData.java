package com.ixsarex.cootalk.lib.contact.bean;

/**
 * An account of the device's AccountManager that can hold contacts: its type and its name.
 */
public class ContactAccountData {

    private String type;
    private String name;

    public ContactAccountData(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
