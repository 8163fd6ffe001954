package com.ixsarex.cootalk.lib.contact.bean.detail;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A phone number of a contact (a row of mimetype Phone). Stored and sent as
 * {"phoneno":"13000000000","type":"2"}.
 */
public class Phone implements Serializable {

    /** raw contact id the number belongs to */
    public long contactId;
    /** id of the row in ContactsContract.Data */
    public long dataid;
    public String phoneno;
    /** ContactsContract Phone.TYPE */
    public String type;
    public String label;
    /** 0: a plain local number, 1: a registered user's main number, 2: one of that user's sub-numbers */
    private int phoneType;

    public Phone() {
    }

    public Phone(long contactId, String type, String phoneno, String label) {
        this.contactId = contactId;
        this.type = type;
        this.phoneno = phoneno;
        this.label = label;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return TextUtils.equals(phoneno, ((Phone) o).phoneno);
    }

    @Override
    public int hashCode() {
        return phoneno == null ? 0 : phoneno.hashCode();
    }
}
