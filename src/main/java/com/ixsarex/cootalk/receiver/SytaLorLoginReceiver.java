package com.ixsarex.cootalk.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixsarex.cootalk.model.SytaLorAccount;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.normetix.widgets.DoubleFlowBroadcastReceiver;

/**
 * The minute alarm the login screens set while the M-network account logs in
 * (SytaLorAccount.SYTALOR_BROAD_CAST_ACTION with IS_SYTALOR_LOGIN): each time it sends the saved
 * account's login command to the modem again. With no saved account the alarm is cancelled.
 */
public class SytaLorLoginReceiver extends BroadcastReceiver {

    private static final String TAG = "SytaLorLoginReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !SytaLorAccount.SYTALOR_BROAD_CAST_ACTION.equals(intent.getAction())
                || !intent.getBooleanExtra(SytaLorAccount.IS_SYTALOR_LOGIN, false)) {
            return;
        }
        String saved = SharedPreferenceUtil.getInstance().getSharePreferenceString(SytaLorAccount.sytalor);
        SytaLorAccount account = TextUtils.isEmpty(saved) ? null : new Gson().fromJson(saved, SytaLorAccount.class);
        if (account == null || TextUtils.isEmpty(account.getPhone())) {
            LogCatUtil.d(TAG, "no M-network account saved, login alarm cancelled");
            cancelAlarm(context);
            return;
        }
        LogCatUtil.d(TAG, "login alarm: send the M-network login again");
        DoubleFlowBroadcastReceiver.logInSytaLorAccout(context,
                String.format("AT+LOGBYTELNO=%s,%s", account.getPhone(), account.getPassword()));
    }

    private void cancelAlarm(Context context) {
        Intent alarm = new Intent(SytaLorAccount.SYTALOR_BROAD_CAST_ACTION);
        alarm.putExtra(SytaLorAccount.IS_SYTALOR_LOGIN, true);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, alarm, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(sender);
        }
    }
}
