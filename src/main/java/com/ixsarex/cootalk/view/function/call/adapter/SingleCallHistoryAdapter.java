package com.ixsarex.cootalk.view.function.call.adapter;

import android.content.Context;

import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.List;

/**
 * One number's call records (the rows of CallDetailAdapter) on the call-history screen.
 */
public class SingleCallHistoryAdapter extends CallDetailAdapter {

    public SingleCallHistoryAdapter(Context context, List<ChatMessage> callHistory) {
        super(context, callHistory);
    }
}
