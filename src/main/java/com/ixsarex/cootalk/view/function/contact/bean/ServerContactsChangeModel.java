/*
 * Gathers the outcome of comparing contacts against the server in three lists: changed and added
 * entries as server-side models, deleted ones as local database records. Each list starts empty,
 * getters return the live list, and setters replace it outright with whatever is passed, null
 * included.
 */
package com.ixsarex.cootalk.view.function.contact.bean;

import com.ixsarex.cootalk.model.serverscontacts.ServersContactsModel;
import com.ixsarex.databasesdk.bean.MCTContacts;

import java.util.ArrayList;

public class ServerContactsChangeModel {
    //已更改联系人表示列表
    private ArrayList<ServersContactsModel> changedContacts = new ArrayList<>();
    //已删除联系人表示列表
    private ArrayList<MCTContacts> deletedContacts = new ArrayList<>();
    //新增加联系人表示列表
    private ArrayList<ServersContactsModel> addedContacts = new ArrayList<>();

    public ArrayList<ServersContactsModel> getChangedContacts() {
        return changedContacts;
    }

    public void setChangedContacts(ArrayList<ServersContactsModel> changedContacts) {
        this.changedContacts = changedContacts;
    }

    public ArrayList<MCTContacts> getDeletedContacts() {
        return deletedContacts;
    }

    public void setDeletedContacts(ArrayList<MCTContacts> deletedContacts) {
        this.deletedContacts = deletedContacts;
    }

    public ArrayList<ServersContactsModel> getAddedContacts() {
        return addedContacts;
    }

    public void setAddedContacts(ArrayList<ServersContactsModel> addedContacts) {
        this.addedContacts = addedContacts;
    }

    @Override
    public String toString() {
        // Prints the full contents of each list, so a null list shows as null instead of failing,
        // unlike the size-based output of SystemContactsChangeModel.
        return "ServerContactsChangeModel{" +
            "changedContacts=" + changedContacts +
            ", deletedContacts=" + deletedContacts +
            ", addedContacts=" + addedContacts +
            '}';
    }
}
