package com.ixsarex.cootalk.lib.contact.bean.detail;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A note on a contact (mimetype Note).
 */
public class Note implements Serializable {

    public long contactId;
    public String data;

    public Note(long contactId, String data) {
        this.contactId = contactId;
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return TextUtils.equals(data, ((Note) o).data);
    }

    @Override
    public int hashCode() {
        return data == null ? 0 : data.hashCode();
    }
}
