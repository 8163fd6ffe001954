/*
 * Lists a contact's call history: each ChatMessage holds a TelephoneMessage as JSON, and each row
 * shows its call time, its call type and its length. getView reuses rows through ViewHolder and
 * sets every field and visibility on each call, so a recycled row keeps nothing from its previous
 * item.
 */
package com.ixsarex.cootalk.view.function.call.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetix.api.CallType;
import com.normetix.api.Direct;
import com.google.gson.Gson;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.biz.TelephoneMessage;
import com.ixsarex.cootalk.utils.TimeUtils;
import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.List;

/***
 * 通话详情Adapter
 */
public class CallDetailAdapter extends BaseAdapter {
	private Context context;
	private List<ChatMessage> callHistory;

	public CallDetailAdapter(Context context, List<ChatMessage> callHistory) {
		this.context = context;
		this.callHistory = callHistory;
	}
	
	@Override
	public int getCount() {
		return callHistory.size();
	}

	@Override
	public Object getItem(int position) {
		return callHistory.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tele_single_caller, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.timeview);
			viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			viewHolder.tv_timelength = (TextView) convertView.findViewById(R.id.tv_timelength);
			viewHolder.ll_call_details = (LinearLayout) convertView.findViewById(R.id.ll_call_details);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ChatMessage message = callHistory.get(position);
		// The content is parsed again each time a row is shown; a field absent from the JSON keeps
		// Gson's default, such as 0 for callTime.
		TelephoneMessage telephoneMessage = new Gson().fromJson(message.getContent(),TelephoneMessage.class);

		// A callTime of 0 means no start time is recorded, so the row shows the end time instead.
		if (telephoneMessage.getCallTime() == 0) {
			viewHolder.tv_time.setText(TimeUtils.getDataByTime(telephoneMessage.getCallEndTime(), context));
		}else{
			viewHolder.tv_time.setText(TimeUtils.getDataByTime(telephoneMessage.getCallTime(), context));
		}

		// 时间长度
		long time = 0;
		// The length is end minus start only when there is a start time; for example, start 1000
		// and end 61000 pass 60000 to getTimeLength, while callTime 0 passes 0.
		if (telephoneMessage.getCallTime() != 0) {
			time = telephoneMessage.getCallEndTime() - telephoneMessage.getCallTime();
		}
		viewHolder.tv_timelength.setText(TimeUtils.getTimeLength(context, time));

		String callType;

		// Direction and type are stored as enum ordinals, which gives four labels; missed rows
		// hide the length with INVISIBLE, which keeps its space in the layout.
		if (telephoneMessage.getDirect() == Direct.SEND.ordinal()) {
			if (telephoneMessage.getType() == CallType.MISSED.ordinal()) {
				callType = context.getString(R.string.cancledcall);
				viewHolder.tv_timelength.setVisibility(View.INVISIBLE);
			}else{
				callType = context.getString(R.string.outcall);
				viewHolder.tv_timelength.setVisibility(View.VISIBLE);
			}
		}else{
			if (telephoneMessage.getType() == CallType.MISSED.ordinal()) {
				callType = context.getString(R.string.missedcall);
				viewHolder.tv_timelength.setVisibility(View.INVISIBLE);
			}else{
				callType = context.getString(R.string.answeredcall);
				viewHolder.tv_timelength.setVisibility(View.VISIBLE);
			}
		}
		viewHolder.tv_type.setText(callType);

		viewHolder.ll_call_details.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The listener is on the view found by ll_call_details, so this returns true and
				// the container consumes its own touch events.
				return R.id.ll_call_details == v.getId();
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public TextView tv_time;
		public TextView tv_type;
		public TextView tv_timelength;
		public LinearLayout ll_call_details;
	}
}
