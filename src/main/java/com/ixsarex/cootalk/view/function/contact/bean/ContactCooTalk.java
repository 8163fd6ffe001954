/*
 * Carries a map of user profiles keyed by string, one ContactSortModel held apart from that map,
 * and a sync-to-server flag that starts true; it only stores values and has no logic.
 */
package com.ixsarex.cootalk.view.function.contact.bean;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.model.UserProfileInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ContactCooTalk {
    /**
     * Starts as an empty ConcurrentHashMap, but setTalkUserInfo replaces it with whatever map is
     * passed, null included, so thread safety holds only while the default is kept; the getter
     * returns this live map, not a copy.
     */
    private Map<String,UserProfileInfo> talkUserInfo=new ConcurrentHashMap<>();
    private ContactSortModel noTalkUserInfo;
    private boolean isSynToServer=true;

    public boolean isSynToServer() {
        return isSynToServer;
    }

    public void setSynToServer(boolean synToServer) {
        isSynToServer = synToServer;
    }

    public ContactSortModel getNoTalkUserInfo() {
        return noTalkUserInfo;
    }

    public void setNoTalkUserInfo(ContactSortModel noTalkUserInfo) {
        this.noTalkUserInfo = noTalkUserInfo;
    }

    public Map<String, UserProfileInfo> getTalkUserInfo() {
        return talkUserInfo;
    }

    public void setTalkUserInfo(Map<String, UserProfileInfo> talkUserInfo) {
        this.talkUserInfo = talkUserInfo;
    }
}
