package com.ixsarex.cootalk.view.function.call.presenter;

import android.app.Activity;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.manager.ThreadManager;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the search screen with the contacts to search in: the address book from the server
 * when it is loaded, the phone's own contacts otherwise.
 */
public class ContactSearchPresenterImp {

    private final Activity activity;
    private volatile List<ContactSortModel> allContactsList = new ArrayList<>();

    public ContactSearchPresenterImp(Activity activity) {
        this.activity = activity;
    }

    /** Loads the contacts to search in, off the UI thread. */
    public void initGetAllContact() {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                allContactsList = loadAllContacts();
            }
        });
    }

    static List<ContactSortModel> loadAllContacts() {
        List<ContactSortModel> list = ContactCache.getInstance().getAllContactServerListWait();
        if (list == null || list.isEmpty()) {
            list = ContactCache.getInstance().getAllContactLocalList();
        }
        return list == null ? new ArrayList<ContactSortModel>() : new ArrayList<>(list);
    }

    public List<ContactSortModel> getAllContactsList() {
        return allContactsList;
    }
}
