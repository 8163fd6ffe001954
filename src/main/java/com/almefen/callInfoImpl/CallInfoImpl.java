/*
 * Implements ICall for call screens: it fills a name view and an avatar from the contact and
 * user-info caches, and keeps a per-number count of missed calls. That count lives only in
 * missedCountMap, so it starts empty with each instance and is lost with it. clearMissedCount also
 * resets the count stored on a Chat record and saves it through ChatCache.
 */
package com.almefen.callInfoImpl;

import android.widget.TextView;

import com.almefen.callInfoInteface.ICall;
import com.ixsarex.cootalk.cache.ChatCache;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.databasesdk.bean.Chat;
import com.ixsarex.imagesdk.widget.SimpleImageView;

import java.util.HashMap;
import java.util.Map;

public class CallInfoImpl implements ICall {
    public Map<String, Integer> missedCountMap = new HashMap<String, Integer>();
    private Integer iCount = 0;
    private boolean isInited = false;

    /**
     * Leaves the TextView unchanged when no cached contact matches the number.
     */
    public void getUserName(String phoneNum, TextView textView) {
        ContactSortModel contactSortModel = ContactCache.getInstance().getContactSortModelByPhone(phoneNum);
        if (contactSortModel != null) {
            textView.setText(contactSortModel.getContactName());
        }
    }

    /**
     * The avatar is resolved by building a CHAT Target from the number and letting InfoCache's
     * lazy user info set the image.
     */
    public void setAvatar(String telNum, SimpleImageView simpleImageView) {
        Target target = Target.obtain(null, telNum, ChatType.CHAT);
        InfoCache.getInstance().getLazyUserInfo(target).setAvatar(simpleImageView);
    }

    @Override
    public int getMissedCMissedCount(String missedTelephone) {
        // A number that was never added, or was cleared, reads as 0.
        return missedCountMap.get(missedTelephone) != null ? missedCountMap.get(missedTelephone) : 0;
    }

    @Override
    public void addMissedCount(String missedTelephone) {
        // The first miss stores 1. Later misses read, increment and store back, so 2 becomes 3.
        // iCount only holds the latest value as a scratch copy.
        if(!missedCountMap.containsKey(missedTelephone)){
            missedCountMap.put(missedTelephone,1);
            iCount = 1;
        }else{
            iCount = missedCountMap.get(missedTelephone);
            iCount++;
            missedCountMap.put(missedTelephone,iCount);
        }
    }

    @Override
    public void clearMissedCount(Chat chat, String telephone) {
        // The Chat is optional. The map entry for the number is removed even when the Chat is
        // null.
        if(chat!=null) {
            chat.setMissedCount(0);
            ChatCache.getInstance().insertOrReplace(chat, true);
        }

        if(missedCountMap.size()>0){
            missedCountMap.remove(telephone);
        }
    }
}
