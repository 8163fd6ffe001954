package com.ixsarex.cootalk.view.fragment.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almefen.tools.VoIP;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.ChatCache;
import com.ixsarex.cootalk.model.ListListener;
import com.ixsarex.cootalk.model.SessionUserInfo;
import com.ixsarex.cootalk.presenter.ChatSessionViewPresenter;
import com.ixsarex.cootalk.pushsdk.enums.MessageStatus;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.util.OrderMap;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.StringUtil;
import com.ixsarex.cootalk.utils.TimeUtils;
import com.ixsarex.cootalk.view.fragment.BaseFragment;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.search.activity.SearchRecentActivity;
import com.ixsarex.databasesdk.bean.Chat;
import com.ixsarex.databasesdk.bean.ChatMessage;
import com.norleto.start.activity.MainActivity;

import java.util.List;

/**
 * The Recent tab: one row per conversation from ChatCache (newest and pinned first), with the
 * last message, its state, the time, unread messages and missed calls. A tap opens the chat, the
 * avatar the person, the phone icon a call. Every change in ChatCache redraws the list and the
 * unread count on the tab.
 */
public class ChatListFragment extends BaseFragment {

    private static final int AVATAR_TAG = 1;
    private static final int CALL_TAG = 2;

    private RecyclerView rv_chatList;
    private View tv_empty;
    private OrderMap<Target, Chat> list = new OrderMap<>();
    private ChatSessionViewPresenter chatSessionViewPresenter;
    private final RecyclerView.Adapter<ChatHolder> adapter = new ChatAdapter();

    @Override
    protected View setMyCustomView() {
        return View.inflate(getActivity(), R.layout.fragment_chat_list, null);
    }

    @Override
    protected void initMyView(View viewTree, Bundle savedInstanceState) {
        chatSessionViewPresenter = new ChatSessionViewPresenter(this);
        rv_chatList = (RecyclerView) viewTree.findViewById(R.id.fragment_chat_list_recycler);
        tv_empty = viewTree.findViewById(R.id.fragment_chat_list_empty);
        rv_chatList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_chatList.setAdapter(adapter);
        setList(ChatCache.getInstance().getList());
    }

    @Override
    protected void setListener() {
        // The search bar above the list opens the search over recent chats and contacts.
        getView().findViewById(R.id.fragment_chat_list_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchRecentActivity.class));
            }
        });
        ChatCache.getInstance().register(new ListListener() {
            @Override
            public void add(int position) {
                adapter.notifyItemInserted(position);
                changed();
            }

            @Override
            public void add(int start, int end) {
                adapter.notifyItemRangeInserted(start, end - start);
                changed();
            }

            @Override
            public void delete(int position) {
                adapter.notifyItemRemoved(position);
                changed();
            }

            @Override
            public void update(int position) {
                adapter.notifyItemChanged(position);
                changed();
            }

            @Override
            public void allUpdate() {
                freshList();
            }

            @Override
            public void notifyDataChanged() {
                freshList();
            }

            @Override
            public void addAllMessage(List<ChatMessage> messages) {
            }

            @Override
            public void addMessageFromDB(List<ChatMessage> messages) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        freshList();
    }

    /** Shown again, the tab shows the title bar again (the Me tab hides it). */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getBaseActivity().getIxsarexBar().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        ChatCache.getInstance().unregister();
        super.onDestroy();
    }

    public void setList(OrderMap<Target, Chat> list) {
        this.list = list == null ? new OrderMap<Target, Chat>() : list;
    }

    public void freshList() {
        adapter.notifyDataSetChanged();
        changed();
    }

    /** Empty hint and the unread count on the Recent tab. */
    private void changed() {
        if (tv_empty != null) {
            tv_empty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setUnreadInTag(ChatCache.getInstance().getUnread());
        }
    }

    private class ChatAdapter extends RecyclerView.Adapter<ChatHolder> {

        @Override
        public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChatHolder(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_chat_list_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ChatHolder holder, int position) {
            final Target target = list.keyAt(position);
            final Chat chat = list.get(target);
            holder.tv_chatName.setText("");
            final SessionUserInfo sessionUserInfo = chatSessionViewPresenter.initbyChatGetAllInfo(chat, target);

            switch (MessageStatus.values()[sessionUserInfo.getStatus() == null ? 0 : sessionUserInfo.getStatus()]) {
                case SENDING:
                    holder.iv_failed.setVisibility(View.GONE);
                    holder.pb_sending.setVisibility(View.VISIBLE);
                    break;
                case FAILED:
                    holder.iv_failed.setVisibility(View.VISIBLE);
                    holder.pb_sending.setVisibility(View.GONE);
                    break;
                default:
                    holder.iv_failed.setVisibility(View.GONE);
                    holder.pb_sending.setVisibility(View.GONE);
                    break;
            }
            chatSessionViewPresenter.updateUI(chat, target, holder.tv_chatName, holder.rl_call, holder.chater_telno, holder.tv_chatMessageSender, holder.siv_avatar, null, sessionUserInfo);
            holder.chater_telno.setText(sessionUserInfo.getTelNo());

            Integer missed = sessionUserInfo.getTelephoneMissedCount();
            if (missed != null && missed != 0) {
                holder.tv_missedcount.setText(missed >= 100 ? "99+" : String.valueOf(missed));
                holder.iv_call.setImageResource(R.drawable.contact_call_phone_red);
                holder.tv_missedcount.setVisibility(View.VISIBLE);
            } else {
                holder.tv_missedcount.setVisibility(View.INVISIBLE);
                holder.iv_call.setImageResource(R.drawable.server_user_contact_call_phone);
            }
            Integer unread = sessionUserInfo.getUnReadMessageCount();
            if (unread != null && unread != 0) {
                holder.iv_message.setBackgroundResource(R.drawable.server_user_contact_sms_phone_unread);
                holder.iv_message.setText(unread >= 100 ? "99+" : String.valueOf(unread));
            } else {
                holder.iv_message.setBackgroundResource(R.drawable.server_user_contact_sms_phone);
                holder.iv_message.setText("");
            }
            holder.root.setBackgroundColor(getResources().getColor(sessionUserInfo.isTop()
                    ? R.color.fragment_message_topped_background : android.R.color.white));
            holder.tv_time.setText(TimeUtils.parseChatListTime(sessionUserInfo.getChatTime(), getActivity().getApplicationContext()));
            holder.tv_chatMessageAbstract.setText(sessionUserInfo.getLastMessage());
            holder.iv_call_icon.setVisibility(View.GONE);
            if (sessionUserInfo.getChatMessageType() == MessageType.TELEPHONE.ordinal()) {
                if ("call_out".equals(sessionUserInfo.getLastMessage())) {
                    if (StringUtil.isNull(chat.getCallDuration())) {
                        holder.tv_chatMessageAbstract.setText(R.string.call_cancel);
                    } else {
                        holder.tv_chatMessageAbstract.setText(getString(R.string.talk_time) + " " + sessionUserInfo.getCallDuration());
                        holder.iv_call_icon.setVisibility(View.VISIBLE);
                        holder.iv_call_icon.setImageResource(R.drawable.iv_chat_out);
                    }
                } else if ("call_in_missed".equals(sessionUserInfo.getLastMessage())) {
                    holder.tv_chatMessageAbstract.setText(R.string.missed_call_message);
                    holder.iv_call_icon.setImageResource(R.drawable.iv_chat_in_missed);
                    holder.iv_call_icon.setVisibility(View.VISIBLE);
                } else if ("call_in_connect".equals(sessionUserInfo.getLastMessage())) {
                    holder.tv_chatMessageAbstract.setText(getString(R.string.talk_time) + " " + sessionUserInfo.getCallDuration());
                    holder.iv_call_icon.setVisibility(View.VISIBLE);
                    holder.iv_call_icon.setImageResource(R.drawable.iv_chat_in);
                }
            } else {
                String messageContext = ContextUtils.getInstance().getSimpleText(sessionUserInfo.getLastMessage());
                holder.tv_chatMessageAbstract.setText(Html.fromHtml(messageContext == null ? "" : messageContext));
            }

            holder.siv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chatSessionViewPresenter.onClick(target, sessionUserInfo, getActivity(), AVATAR_TAG);
                }
            });
            holder.iv_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chatSessionViewPresenter.onClickMessage(getActivity(), target, sessionUserInfo, chat.getIsHasImMsg());
                    if (sessionUserInfo.getTelephoneMissedCount() != null && sessionUserInfo.getTelephoneMissedCount() > 0) {
                        VoIP.getVoIPInstance().getICall().clearMissedCount(chat, target.getTelNo());
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.iv_message.callOnClick();
                }
            });
            holder.iv_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chatSessionViewPresenter.onClick(target, sessionUserInfo, getActivity(), CALL_TAG);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    static class ChatHolder extends RecyclerView.ViewHolder {
        final LinearLayout root;
        final ImageView siv_avatar;
        final TextView tv_chatName;
        final TextView tv_chatMessageSender;
        final TextView tv_chatMessageAbstract;
        final ProgressBar pb_sending;
        final ImageView iv_failed;
        final TextView tv_time;
        final ImageView iv_call;
        final ImageView iv_call_icon;
        final TextView iv_message;
        final TextView tv_missedcount;
        final TextView chater_telno;
        final RelativeLayout rl_call;

        ChatHolder(View itemView) {
            super(itemView);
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
}
