package com.ixsarex.cootalk.presenter;

import android.content.Context;

import com.ixsarex.cootalk.view.base.IConversationView;

/**
 * Function：读取本地系统通话记录
 */
public interface IReadSystemContactPresenter {

    /**
     * 读取本地通话记录
     */
    void readSystemContacts(Context context);

    /**
     * 设置回调
     */
    void setConversationView(IConversationView conversationView);
}
