package com.ixsarex.cootalk.lib.contact.bean.detail;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * An identity of a contact (mimetype Identity): the identity and its namespace.
 */
public class Identity implements Serializable {

    public long contactId;
    public String data;
    public String namespace;

    public Identity(long contactId, String data, String namespace) {
        this.contactId = contactId;
        this.data = data;
        this.namespace = namespace;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Identity that = (Identity) o;
        return TextUtils.equals(data, that.data) && TextUtils.equals(namespace, that.namespace);
    }

    @Override
    public int hashCode() {
        return data == null ? 0 : data.hashCode();
    }
}
