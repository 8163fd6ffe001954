package com.ixsarex.cootalk.lib.contact.bean.detail;

import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * A dated event of a contact (mimetype Event), such as a birthday.
 */
public class Event implements Serializable {

    public static final int TYPE_BIRTHDAY = ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY;

    public long contactId;
    /** ContactsContract Event.TYPE */
    public int type;
    /** START_DATE */
    public String date;
    public String label;

    public Event(long contactId, int type, String date) {
        this.contactId = contactId;
        this.type = type;
        this.date = date;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Event that = (Event) o;
        return type == that.type && TextUtils.equals(date, that.date);
    }

    @Override
    public int hashCode() {
        return 31 * type + (date == null ? 0 : date.hashCode());
    }
}
