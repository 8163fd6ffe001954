/*
 * Caches the child views of one chat-list row so that a RecyclerView adapter can bind a row
 * without looking views up again. The constructor finds every view by id exactly once, and the
 * bind code then sets text, icons, visibility and click listeners through these fields.
 */
package com.ixsarex.cootalk.view.function.search.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;

/**
 * Each cast assumes the inflated row layout uses that view type for that id. A different type
 * fails with ClassCastException when the holder is built, and an id missing from the layout leaves
 * its field null.
 */
class ChatViewHolder extends RecyclerView.ViewHolder {

    LinearLayout root;
    ImageView siv_avatar;
    TextView tv_chatName;
    TextView tv_chatMessageSender;
    TextView tv_chatMessageAbstract;
    ProgressBar pb_sending;
    ImageView iv_failed;
    TextView tv_time;
    ImageView iv_call;

    ImageView iv_call_icon;
    /**
     * Despite its prefix this is a TextView: the binder sets both a background drawable and the
     * unread-count text on it.
     */
    TextView iv_message;
    TextView tv_missedcount;
    TextView chater_telno;

    RelativeLayout rl_call;

    /**
     * Stored for the lifetime of the row; nothing in this class reads it.
     */
    final Activity activity;

    ChatViewHolder(Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;

        root = (LinearLayout) itemView.findViewById(R.id.root);
        siv_avatar = (ImageView) itemView.findViewById(R.id.avatar);
        tv_chatName = (TextView) itemView.findViewById(R.id.chat_name);
        tv_chatMessageSender = (TextView) itemView.findViewById(R.id.chat_message_sender);
        tv_chatMessageAbstract = (TextView) itemView.findViewById(R.id.chat_message_abstract);
        pb_sending = (ProgressBar) itemView.findViewById(R.id.sending);
        iv_failed = (ImageView) itemView.findViewById(R.id.failed);
        tv_time = (TextView) itemView.findViewById(R.id.time);
        iv_call = (ImageView) itemView.findViewById(R.id.call);
        iv_call_icon = (ImageView) itemView.findViewById(R.id.iv_call_icon);
        iv_message = (TextView) itemView.findViewById(R.id.message);
        tv_missedcount = (TextView) itemView.findViewById(R.id.tv_missedcount);
        chater_telno = (TextView) itemView.findViewById(R.id.chater_telno);
        rl_call = (RelativeLayout) itemView.findViewById(R.id.rl_call);
    }
}
