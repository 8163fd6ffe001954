/*
 * Starts the DetectIcpDeadlock service each time a broadcast reaches this receiver, whatever the
 * intent's action or extras.
 */
package com.normetix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.normetix.service.DetectIcpDeadlock;

public class DetectIcpDeadlockReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i= new Intent(context,DetectIcpDeadlock.class);
		context.startService(i);
	}
}
