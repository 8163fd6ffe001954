package com.ixsarex.cootalk.lib.contact.bean.detail;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A postal (or SIP) address of a contact. Stored as {"address":"Street","type":1,...}.
 */
public class Address implements Serializable {

    public long contactId;
    /** ContactsContract StructuredPostal.TYPE */
    public String type;
    @SerializedName("address")
    public String formattedAddress;
    public String label;

    public Address(long contactId, String type, String formattedAddress) {
        this.contactId = contactId;
        this.type = type;
        this.formattedAddress = formattedAddress;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Address that = (Address) o;
        return TextUtils.equals(formattedAddress, that.formattedAddress) && TextUtils.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return formattedAddress == null ? 0 : formattedAddress.hashCode();
    }
}
