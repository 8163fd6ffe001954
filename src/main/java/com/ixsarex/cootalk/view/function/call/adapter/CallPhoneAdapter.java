package com.ixsarex.cootalk.view.function.call.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.TimeUtils;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The dial tab's list: with no search text, the latest call record of each number
 * (ChatMessage rows); with a search, the matching contacts (ContactSortModel rows) with the
 * matched text. Row parts report through OnItemClickListener.
 * <p>
 * talkType of a row: 1 an app user's number, 2 another number; 3 and 4 the same for a record
 * whose number has no contact (dialled at once).
 */
public class CallPhoneAdapter extends RecyclerView.Adapter<CallPhoneAdapter.CallViewHolder> {

    private final Fragment fragment;
    private final List<Object> items = new ArrayList<>();
    private String searchText;
    private boolean isNumber;
    private OnItemClickListener onItemClickListener;

    public CallPhoneAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * @param data       call records or matching contacts
     * @param searchText the search text, null for the call records
     * @param isNumber   whether the search text is a number (the number is shown as matched)
     */
    public void addData(List<?> data, String searchText, boolean isNumber) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        this.searchText = searchText;
        this.isNumber = isNumber;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private boolean isCallRecord() {
        return searchText == null;
    }

    @Override
    public CallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_phone, parent, false);
        return new CallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CallViewHolder holder, int position) {
        final boolean isCallRecord = isCallRecord();
        Object item = items.get(position);
        final ContactSortModel contact;
        final Target target;
        final int talkType;
        final ChatMessage message;
        if (item instanceof ChatMessage) {
            message = (ChatMessage) item;
            target = Target.obtain(message.getChatUid(), message.getChatTel(), ChatType.parse(message.getChatType()));
            contact = ContactCache.getInstance().getContactSortModelByPhone(message.getChatTel());
            boolean isUser = ContactCache.getInstance().getCootalkUserByPhoneNumber(message.getChatTel()) != null;
            talkType = contact != null ? (isUser ? 1 : 2) : (isUser ? 3 : 4);
            holder.name.setText(contact != null ? contact.getDisplayName() : ContactUtil.replaceZeroToAdd(message.getChatTel()));
            holder.number.setText(ContactUtil.replaceZeroToAdd(message.getChatTel()));
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(TimeUtils.getDataByTime(message.getTime(), holder.itemView.getContext()));
        } else {
            message = null;
            contact = (ContactSortModel) item;
            String phone = !TextUtils.isEmpty(contact.getMatchedNumber()) ? contact.getMatchedNumber() : contact.getPhoneNum();
            target = Target.obtain(contact.getCooTalkId(), phone, ChatType.CHAT);
            talkType = TextUtils.isEmpty(contact.getCooTalkId()) ? 2 : 1;
            holder.name.setText(contact.getDisplayName());
            holder.number.setText(ContactUtil.replaceZeroToAdd(phone));
            holder.time.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.clickedItem(v, holder.getAdapterPosition(), isCallRecord);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null && message != null) {
                    onItemClickListener.onItemLongClick(v, holder.getAdapterPosition(), message);
                    return true;
                }
                return false;
            }
        });
        holder.tip.setVisibility(isCallRecord ? View.VISIBLE : View.GONE);
        holder.tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.callRecordTip(v, holder.getAdapterPosition(), isCallRecord);
                }
            }
        });
        holder.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.callItemMessageChat(holder.getAdapterPosition(), isCallRecord, target, talkType);
                }
            }
        });
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.callIconOnClick(holder.getAdapterPosition(), isCallRecord, contact, talkType, target);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CallViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView number;
        TextView time;
        TextView tip;
        TextView message;
        TextView call;

        CallViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_call_phone_name);
            number = (TextView) itemView.findViewById(R.id.item_call_phone_number);
            time = (TextView) itemView.findViewById(R.id.item_call_phone_time);
            tip = (TextView) itemView.findViewById(R.id.item_call_phone_tip);
            message = (TextView) itemView.findViewById(R.id.item_call_phone_message);
            call = (TextView) itemView.findViewById(R.id.item_call_phone_call);
        }
    }

    public interface OnItemClickListener {
        void clickedItem(View clickedItemView, int position, boolean isCallRecord);

        void callRecordTip(View clickedItemView, int position, boolean isCallRecord);

        void callItemMessageChat(int position, boolean isCallRecord, Target target, int talkType);

        void onItemLongClick(View view, int postion, ChatMessage message);

        void callIconOnClick(int position, boolean isCallRecord, ContactSortModel contactSortModel, int talkType, Target target);
    }
}
