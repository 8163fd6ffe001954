package com.ixsarex.cootalk.lib.contact.bean.detail;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A contact's membership of a contact group (mimetype GroupMembership): the group's row id.
 */
public class MemberShip implements Serializable {

    public long contactId;
    public String groupRowId;

    public MemberShip(long contactId, String groupRowId) {
        this.contactId = contactId;
        this.groupRowId = groupRowId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return TextUtils.equals(groupRowId, ((MemberShip) o).groupRowId);
    }

    @Override
    public int hashCode() {
        return groupRowId == null ? 0 : groupRowId.hashCode();
    }
}
