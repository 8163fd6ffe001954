package com.ixsarex.cootalk.lib.contact.bean.detail;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A web site of a contact (mimetype Website).
 */
public class Website implements Serializable {

    public long contactId;
    /** ContactsContract Website.TYPE */
    public int type;
    public String URL;

    public Website(long contactId, int type, String URL) {
        this.contactId = contactId;
        this.type = type;
        this.URL = URL;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Website that = (Website) o;
        return type == that.type && TextUtils.equals(URL, that.URL);
    }

    @Override
    public int hashCode() {
        return URL == null ? 0 : URL.hashCode();
    }
}
