package com.ixsarex.cootalk.lib.contact.bean.detail;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * An e-mail address of a contact (mimetype Email).
 */
public class Email implements Serializable {

    public long contactId;
    /** ContactsContract Email.TYPE */
    public String type;
    public String emailAddress;
    public String label;

    public Email(long contactId, String emailAddress, String label) {
        this(contactId, "", emailAddress, label);
    }

    public Email(long contactId, String type, String emailAddress, String label) {
        this.contactId = contactId;
        this.type = type;
        this.emailAddress = emailAddress;
        this.label = label;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Email that = (Email) o;
        return TextUtils.equals(emailAddress, that.emailAddress) && TextUtils.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return emailAddress == null ? 0 : emailAddress.hashCode();
    }
}
