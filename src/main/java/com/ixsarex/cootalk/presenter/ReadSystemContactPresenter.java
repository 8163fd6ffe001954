/*
 * Imports new device call-log entries into the app's message flow. readSystemContacts queues work
 * on one shared single-thread executor, so reads run one after another. Each read queries calls
 * newer than a stored timestamp and turns every row with a number into a TelephoneMessage.
 * Received and missed calls go to SendManager.receiveTelephoneMessage and placed calls to
 * sendTelephoneMessage. It then stores the newest call date seen and refreshes the view set
 * through setConversationView, on that background thread.
 */
package com.ixsarex.cootalk.presenter;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.normetix.api.CallRecord;
import com.normetix.api.CallType;
import com.normetix.api.Direct;
import com.almefen.tools.VoIP;
import com.ixsarex.cootalk.biz.TelephoneMessage;
import com.ixsarex.cootalk.manager.SendManager;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.base.IConversationView;
import com.ixsarex.cootalk.view.function.contact.Target;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ReadSystemContactPresenter implements IReadSystemContactPresenter {

    public static final String TAG = ReadSystemContactPresenter.class.getSimpleName();
    /**
     * Static, so all instances share one worker thread and the stored timestamp is read and
     * written by one thread at a time.
     */
    private static Executor threadPool = Executors.newSingleThreadExecutor();
    /**
     * May stay null, in which case the refresh after a read is skipped.
     */
    private IConversationView conversationView;
    /**
     * Overwritten for each imported row, so after a read it holds the last row's target.
     */
    private Target target;

    @Override
    public void setConversationView(IConversationView conversationView) {
        this.conversationView = conversationView;
    }

    @Override
    public void readSystemContacts(final Context context) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                LogCatUtil.d(TAG, "read system contacts!");
                ContentResolver cr = context.getContentResolver();
                Cursor query=null;
                try {
                    // Without call-log permission the run ends silently; the finally block still
                    // runs with a null cursor.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    //默认三分钟以内的通话记录
                    long dateTime = SharedPreferenceUtil.getInstance().getSharePreferenceLong("call_log_last_date");
                    if(dateTime==0){
                        // A first run starts 3*60*1000 = 180000 ms before now, and that start is
                        // saved at once, so a failed first read still keeps it.
                        dateTime= System.currentTimeMillis()-3*60*1000;
                        SharedPreferenceUtil.getInstance().savePreference("call_log_last_date", dateTime);
                    }
                    // The selection is strictly greater, so the call whose date equals the stored
                    // value, the last one imported, is not read again.
                    query = cr.query(CallLog.Calls.CONTENT_URI, null, "date>?", new String[]{String.valueOf(dateTime)}, null);
                    if (query != null && query.getCount() > 0) {
                        LogCatUtil.d(TAG,"read count="+query.getCount());
                        // Rows with an empty number are skipped entirely, and their dates do not
                        // advance the stored timestamp.
                        while (query.moveToNext()){
                            TelephoneMessage callLog=new TelephoneMessage();
                            CallRecord record = new CallRecord();
                            int type = query.getInt(query.getColumnIndex(CallLog.Calls.TYPE));
                            String currNumber = query.getString(query.getColumnIndex(CallLog.Calls.NUMBER));

                            if (!TextUtils.isEmpty(currNumber)) {
                                // A leading "+" becomes "00", e.g. "+4912345" gives "004912345";
                                // the plus is escaped because replaceFirst takes a regular
                                // expression.
                                String numberTel = currNumber.replaceFirst("\\+", "00").trim();
                                long date= query.getLong(query.getColumnIndex(CallLog.Calls.DATE));
                                // dateTime keeps the largest date across rows rather than the last
                                // row's, since the query sets no sort order.
                                if(date>dateTime){
                                    dateTime=date;
                                }
                                // Call-log duration is in seconds, hence the ×1000 below: a call
                                // at date 1,000,000 ms lasting 30 s ends at 1,030,000.
                                long duration = query.getLong(query.getColumnIndex(CallLog.Calls.DURATION));
                                // Other call types leave the record's type and direction unset
                                // here, and the direction checks below then decide whether
                                // anything is passed on.
                                if (type == CallLog.Calls.INCOMING_TYPE) {
                                    record.setType(CallType.INCOMING.ordinal());
                                    record.setDirect(Direct.RECEIVE.ordinal());
                                } else if (type == CallLog.Calls.OUTGOING_TYPE) {
                                    record.setDirect(Direct.SEND.ordinal());
                                    record.setType(CallType.OUTGOING.ordinal());
                                } else if (type == CallLog.Calls.MISSED_TYPE) {
                                    record.setType(CallType.MISSED.ordinal());
                                    record.setDirect(Direct.RECEIVE.ordinal());
                                }
                                callLog.setCallTime(date);
                                callLog.setCallLaunchTime(date);
                                callLog.setDirect(record.getDirect());
                                callLog.setCallEndTime(date + duration*1000);
                                callLog.setType(record.getType());
                                target=Target.obtain(null, numberTel,ChatType.CHAT);
                                callLog.setContacts(target.getTelNo());
                                // Incoming and missed calls both take this branch; missed ones
                                // first raise the missed count for that number.
                                if (record.getDirect() == Direct.RECEIVE.ordinal()) {
                                    if(callLog.getType()==CallType.MISSED.ordinal()){
                                        VoIP.getVoIPInstance().getICall().addMissedCount(target.getTelNo());
                                    }
                                    SendManager.getInstance().receiveTelephoneMessage(target,ChatType.CHAT,callLog,  record.getNumber(),date);
                                } else if (record.getDirect() == Direct.SEND.ordinal()) {
                                    SendManager.getInstance().sendTelephoneMessage(target,ChatType.CHAT,callLog, date);
                                }

                            }

                        }
                        // Saved only after the loop, so an exception mid-loop keeps the old
                        // timestamp and the next run reads those rows again.
                        SharedPreferenceUtil.getInstance().savePreference("call_log_last_date", dateTime);
                        if (conversationView != null) {
                            // Refreshes whenever the cursor had rows, even if every row was
                            // skipped for an empty number.
                            conversationView.refreshConversation();
                        }
                    } else {
                        LogCatUtil.d(TAG, "read system contacts count==0");
                    }
                } catch (Exception e) {
                    // Any exception is only printed; the run ends and the cursor is still closed
                    // below.
                    e.printStackTrace();
                }finally {
                    if (query!=null){
                        query.close();
                    }
                }
            }
        });
    }

}
