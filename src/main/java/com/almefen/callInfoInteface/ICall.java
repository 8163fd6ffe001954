/*
 * Contract for call-screen helpers: show a number's name and avatar in views, and count, read and
 * clear missed calls for each number.
 */
package com.almefen.callInfoInteface;

import android.widget.TextView;

import com.ixsarex.databasesdk.bean.Chat;
import com.ixsarex.imagesdk.widget.SimpleImageView;

public interface ICall {
    void addMissedCount(String missedTelephone);

    void getUserName(String phoneNum, TextView textView);

    void setAvatar(String telNum, SimpleImageView simpleImageView);

    int getMissedCMissedCount(String tel);

    void clearMissedCount(Chat chat, String telephone);
}
