/*
 * Keeps a Context in a shared instance and uses its ContentResolver to count the phone rows in the
 * system address book, storing that count in shared preferences. It also offers a static trigger
 * that reloads system contacts through ContactSDK on a background pool.
 */
package com.ixsarex.cootalk.view.function.contact.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.ixsarex.cootalk.lib.contact.ContactSDK;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.manager.ThreadManager;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactManager {
    private String TAG = "ContactManage";
    private Context context;
    /**
     * The Context from the first getInstance call is kept; contexts passed to later calls are
     * ignored.
     */
    private static ContactManager instance;

    public ContactManager(Context context) {
        this.context = context;
    }

    public static ContactManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactManager(context);
        }
        return instance;
    }

    /**
     * 系统与APP，通讯录双向同步
     *
     * @return
     */
    public boolean dualSyncContactsSysWithApp() {
        return false;
    }

    /**
     * 系统通讯录合并到APP，APP作为主节点
     *
     * @return
     */
    public boolean mergeSysContactsToApp() {
        List<ContactSortModel> sysContacts = ContactSDK.getInstance().getAllSystemContact();
        if (sysContacts.size() > 0) {
        }
        return false;
    }

    /**
     * 写入APP通讯录到系统，APP作为主节点
     *
     * @return
     */
    public boolean writeAppContactsToSys() {
        return false;
    }

    /**
     * 寻找系统通讯录是否在APP内
     */
    public boolean sysConactsForAppForNewFriends() {
        List<ContactSortModel> sysContacts = ContactSDK.getInstance().getAllSystemContact();
        if (sysContacts.size() > 0) {
            Map<String, ContactSortModel> appSysContacts = new HashMap<>();
            List<ContactSortModel> nullContacts = new ArrayList<>();
            for (ContactSortModel contactSortModel : sysContacts) {
                long contactsId = contactSortModel.get_ID();
                if (appSysContacts.containsKey(String.valueOf(contactSortModel.get_ID()))) {
                }
            }
        }
        return false;
    }

    /**
     * 获取系统通讯录有多少联系人
     *
     * @return
     */
    public int ContactsNum() {
        // Counts rows of the Phone data URI, so a contact with two numbers counts as two; the
        // count is saved under "contactNumber" before returning, and a null cursor returns 0
        // without saving.
        ContentResolver cr = context.getContentResolver();
        Cursor tempCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, null, null, null);
        int ContactsNum;
        if (tempCursor != null) {
            SharedPreferenceUtil.getInstance().savePreference("contactNumber", tempCursor.getCount());
            ContactsNum = tempCursor.getCount();
            tempCursor.close();
        } else {
            ContactsNum = 0;
        }
        return ContactsNum;
    }

    /**
     * 通讯录变更内存通知
     */
    public static void contactsChangeInfluence() {
        // The reload runs on the long pool so the calling thread is not blocked.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                ContactSDK.getInstance().reloadSystemContactSync();
            }
        });
    }
}
