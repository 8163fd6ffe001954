package com.ixsarex.cootalk.lib.contact.bean.detail;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A relation of a contact (mimetype Relation): its name, type and label.
 */
public class Relation implements Serializable {

    public long contactId;
    /** ContactsContract Relation.TYPE */
    public String type;
    public String name;
    public String label;

    public Relation(long contactId, String type, String name, String label) {
        this.contactId = contactId;
        this.type = type;
        this.name = name;
        this.label = label;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Relation that = (Relation) o;
        return TextUtils.equals(name, that.name) && TextUtils.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
