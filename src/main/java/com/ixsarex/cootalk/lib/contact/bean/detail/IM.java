package com.ixsarex.cootalk.lib.contact.bean.detail;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * An instant-messaging handle of a contact (mimetype Im). PROTOCOL is written to DATA5 and
 * CUSTOM_PROTOCOL to DATA6.
 */
public class IM implements Serializable {

    public long contactId;
    /** ContactsContract Im.TYPE */
    public String type;
    /** the handle, DATA1 */
    public String data;
    public String label;
    public String PROTOCOL;
    public String CUSTOM_PROTOCOL;

    public IM(long contactId, String type, String data) {
        this.contactId = contactId;
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IM that = (IM) o;
        return TextUtils.equals(data, that.data) && TextUtils.equals(PROTOCOL, that.PROTOCOL);
    }

    @Override
    public int hashCode() {
        return data == null ? 0 : data.hashCode();
    }
}
