package com.normetix.widgets;

import android.content.Context;
import android.content.Intent;

/**
 * Talks to the dual-mode (M network) modem through AT command broadcasts.
 */
public class DoubleFlowBroadcastReceiver {
	public static final String ACTION_SEND_AT = "android.intent.action.SEND_AT_EXTEND_REQ";

	/** Logs the M network account in, e.g. with "AT+LOGBYTELNO=tel,pwd". */
	public static void logInSytaLorAccout(Context context, String atCmd) {
		Intent intent = new Intent(ACTION_SEND_AT);
		intent.putExtra("data", atCmd);
		context.sendBroadcast(intent);
	}
}
