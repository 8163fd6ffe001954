/*
 * Describes the steps of showing one chat session row: build a SessionUserInfo from a Chat and a
 * Target, refresh the given name, call, phone, sender, avatar and sign views with that info, and
 * handle taps on a row area, given by clickArea, or on the message content, with a flag telling
 * whether it is an IM chat message.
 */
package com.ixsarex.cootalk.presenter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.model.SessionUserInfo;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.databasesdk.bean.Chat;

public interface ISessionView {

    //初始化加载sessions 
    SessionUserInfo initbyChatGetAllInfo(Chat chat,Target target);
    //加载完信息刷新页面
    void updateUI(final Chat chat,final Target target, final TextView tv_chatName, final RelativeLayout rl_call, final TextView chater_telno, final TextView chatMessageSender, final ImageView avatar, final ImageView sign,final SessionUserInfo sessionUserInfo);
    //点击图片，姓名等跳转详情
    void onClick(Target target,SessionUserInfo info,Context context,int clickArea);
    //点击content，item跳转详情
    void onClickMessage(Context context,Target target,SessionUserInfo info, Boolean isImChatMessage);
}
