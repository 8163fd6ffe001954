/*
 * Progress dialog for a log upload. While it exists, it listens for UP_LOAD_LOG_ACTION broadcasts
 * whose UPDATE_PROGRESS_BAR extra (0–100) drives the bar. Its negative button lets the user stop
 * the upload. The caller must hand over the scheduled FtpUploadLogTask through setTimer; without
 * it, the button's own handler does nothing.
 */
package com.almefen.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.solmevan.start.R;
import com.almefen.tools.FtpUploadLogTask;
import com.almefen.tools.FtpUploadLogThread;

public class UploadLogDialog extends DialogFragment {
    private final static String TAG = "UploadLogDialog";
    public static final String UP_LOAD_LOG_ACTION = "UploadLogDialog.dialog_upload_log_progressBar";
    public static final String UPDATE_PROGRESS_BAR = "UploadLogDialog.dialog_update_progressBar";
    /**
     * Last percentage received. The value 100 marks the upload as finished, which stops bar
     * updates and disables the interrupt path.
     */
    private int mFinished;
    private UploadLogDialogReceiver receiver;
    private ProgressBar mProgressBar;
    private Dialog mDialog;
    private FtpUploadLogTask mTimer;

    public void setTimer(FtpUploadLogTask timer){
        mTimer = timer;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment in onCreate, so the same receiver instance is registered in
        // onCreateDialog and unregistered in onDismiss.
        receiver = new UploadLogDialogReceiver();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_upload_log,null);
        IntentFilter filter = new IntentFilter(UP_LOAD_LOG_ACTION);
        // Registered here and unregistered in onDismiss. Each created dialog therefore has to be
        // dismissed once to balance the registration, and getActivity must still be available at
        // that point.
        getActivity().registerReceiver(receiver,filter);
        mProgressBar = (ProgressBar)v.findViewById(R.id.dialog_upload_log);
        mProgressBar.setMax(100);
        mDialog = new AlertDialog.Builder(getActivity())
                .setView(v)
                .setTitle(R.string.upload_log_dialog_title)
                .setNegativeButton(R.string.upload_log_dialog_interrup,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消任务
                        //判断进度条是否已经结束，已经结束，对话框消失
                        //否则，点击“取消”取消定时器，并把FtpUploadLogThread的mIsInterruptUpload标志设置为true；然后对话框消失
                        if(mFinished != 100 && mTimer != null) {
                            mTimer.cancel();
                            FtpUploadLogThread.getInstance().isInterruptUpload(true);
                            dialog.dismiss();
                        }
                    }
                })
                .create();
        // Touches outside the dialog are ignored, so it closes only through the button or code
        // paths such as the back key.
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        getActivity().unregisterReceiver(receiver);
    }

    private class UploadLogDialogReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(UP_LOAD_LOG_ACTION.equals(intent.getAction())) {
                mFinished = intent.getIntExtra(UPDATE_PROGRESS_BAR,0);
                Log.d(TAG,"收到更新进度条广播, finished = " + mFinished);
                // At 100 the bar keeps its last value. Updates are also skipped while the dialog
                // is not showing.
                if(mFinished != 100) {
                    if(mDialog.isShowing()) {
                        mProgressBar.setProgress(mFinished);
                    }
                }
            }
        }
    }
}
