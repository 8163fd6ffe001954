package com.ixsarex.cootalk.view.function.search.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;

/**
 * Holds the views of one recent-chat row in fragment_chat_list_list_item. The field types must
 * match the view types in that layout, or the casts fail when the row is created.
 */
class ChatViewHolder extends RecyclerView.ViewHolder {

        final SearchRecentMessageActivity activity;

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
         * Declared as a TextView although its name suggests an image, because the binder sets text
         * on it for the unread count.
         */
        TextView iv_message;
        TextView tv_missedcount;
        TextView chater_telno;
        RelativeLayout rl_call;


        /**
         * Keeps the owning activity, and looks up every child view once so that binding does not
         * search the row again.
         */
        ChatViewHolder(SearchRecentMessageActivity activity, View itemView) {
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
