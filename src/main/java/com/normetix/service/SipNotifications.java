package com.normetix.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.normetix.api.SipProfileState;
import com.solmevan.start.R;

import java.util.ArrayList;

/**
 * The SIP service's notifications: the registered accounts.
 */
public class SipNotifications {
	public static final int REGISTER_NOTIF_ID = 1;
	private static final String CHANNEL_ID = "sip_registration";
	private final Context context;
	private final NotificationManager notificationManager;

	public SipNotifications(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.sip_notification_channel), NotificationManager.IMPORTANCE_LOW));
		}
	}

	/** Shows that the accounts are registered; title names the account shown first. */
	public void notifyRegisteredAccounts(ArrayList<SipProfileState> activeAccountsInfos, String title) {
		if (activeAccountsInfos == null || activeAccountsInfos.isEmpty()) {
			cancelRegisters();
			return;
		}
		StringBuilder accounts = new StringBuilder();
		for (SipProfileState state : activeAccountsInfos) {
			if (accounts.length() > 0) {
				accounts.append(", ");
			}
			accounts.append(state.getDisplayName());
		}
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
		builder.setSmallIcon(android.R.drawable.stat_sys_phone_call)
				.setContentTitle(context.getString(R.string.sip_registered_title, title))
				.setContentText(accounts.toString())
				.setOngoing(true);
		notificationManager.notify(REGISTER_NOTIF_ID, builder.build());
	}

	public void cancelRegisters() {
		notificationManager.cancel(REGISTER_NOTIF_ID);
	}
}
