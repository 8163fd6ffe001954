/*
 * Wraps a list of changed contact cache models for one request; the list is stored as passed, with
 * no copy, so later changes to the caller's list show through here, and nothing stops it being
 * null.
 */
package com.ixsarex.cootalk.view.function.contact.bean;

import com.ixsarex.cootalk.model.serverscontacts.ContactsCacheModel;

import java.util.List;

public class ContactRequestCacheInfo {
    private List<ContactsCacheModel> changedContactList;

    public ContactRequestCacheInfo(List<ContactsCacheModel> changedContactList) {
        this.changedContactList = changedContactList;
    }

    public List<ContactsCacheModel> getChangedContactList() {
        return changedContactList;
    }

    public void setChangedContactList(List<ContactsCacheModel> changedContactList) {
        this.changedContactList = changedContactList;
    }

    @Override
    public String toString() {
        return "ContactRequestCacheInfo{" +
            "changedContactList=" + changedContactList +
            '}';
    }
}
