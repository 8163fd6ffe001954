/*
 * Backs the nearby reply screen. It loads the chat history between a target and the current user,
 * and it can add a nearby user as a contact. Each job runs on a ThreadPoolManager task that pushes
 * its result to INearbyReplyView from inside the task. Every task calls complete in a finally
 * block, so the pool slot is released even when the work throws.
 */
package com.ixsarex.cootalk.view.function.nearby.presenter;

import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.view.function.contact.manager.ContactManagement;
import com.ixsarex.cootalk.view.function.contact.manager.ContactModelManager;
import com.ixsarex.cootalk.view.function.nearby.view.INearbyReplyView;
import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.List;

import ixsarex.com.circle.utils.AbstractTask;
import ixsarex.com.circle.utils.ThreadPoolManager;

public class NearbyReplyPresenter {

    private INearbyReplyView nearbyReplyView;

    public NearbyReplyPresenter(INearbyReplyView nearbyReplyView) {
        this.nearbyReplyView = nearbyReplyView;
    }

    /**
     * 根据对方的手机号码查询所有的聊天记录
     *
     * @param targetTel
     */
    public void getReplyMessageWithMe(final String targetTel, final String mySelTel) {
        // The target's number is passed before the user's own number, which is the order
        // MessageCache.getReplyMessageWithMe takes.
        ThreadPoolManager.getInstance().addTask(new AbstractTask("getReplyMessageWithMe") {
            @Override
            public void run() {
                try {
                    List<ChatMessage> chatMessageList = MessageCache.getInstance().getReplyMessageWithMe(targetTel, mySelTel);
                    // The list goes to the view unchanged, including when it is empty.
                    nearbyReplyView.updateReplyListView(chatMessageList);
                } finally {
                    ThreadPoolManager.getInstance().complete(this);
                }
            }
        });
    }

    /**
     * 添加联系人
     *
     * @param userProfileInfo
     */
    public void addContact(final UserProfileInfo userProfileInfo) {
        ThreadPoolManager.getInstance().addTask(new AbstractTask("addContact") {
            @Override
            public void run() {
                try {
                    // The profile is converted into the sort model that ContactManagement expects.
                    ContactSortModel contactSortModel = ContactModelManager.getInstance().changeProfileInfoToSortModel(userProfileInfo);
                    // The session's contact-sync flag only decides whether the add is tagged
                    // ADD_FROM_APP or ADD_FROM_OTHER. Both branches ask for the contact to be
                    // synced to the server.
                    if (SessionCache.getInstance().isSyncContact()) {
                        ContactManagement.getInstance().addContact(contactSortModel, ContactManagement.ADD_FROM_APP, ContactManagement.Sync_ToServer);
                    } else {
                        ContactManagement.getInstance().addContact(contactSortModel, ContactManagement.ADD_FROM_OTHER, ContactManagement.Sync_ToServer);
                    }
                } finally {
                    // Placed in finally, so the view hears back once the add attempt ends and
                    // before the task is released.
                    nearbyReplyView.addContactSuccess();
                    ThreadPoolManager.getInstance().complete(this);
                }
            }
        });
    }
}
