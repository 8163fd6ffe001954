package com.almefen.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.almefen.dialog.UploadLogCountDialog;
import com.almefen.dialog.UploadLogDialog;
import com.almefen.dialog.UploadLogErrorDialog;
import com.almefen.tools.FtpUploadLogTask;
import com.almefen.tools.FtpUploadLogThread;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.solmevan.start.R;

import java.util.Timer;

/**
 * 工程模式: the last call's signalling and media, the media parameters, ping of the gateway and
 * the upload of the call logs.
 */
public class ProjectParamActivity extends BaseActivity implements View.OnClickListener {
    public static final String UploadLogCountAction = "ProjectParamActivity.UploadLogCountAction";
    public static final String UploadLogCount = "ProjectParamActivity.UploadLogCount";
    public static final String UploadLogErrorAction = "ProjectParamActivity.UploadLogErrorAction";
    private static final String DIALOG_UPLOAD = "upload_log";

    private Timer uploadTimer;
    private final BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismissUploadDialog();
            if (UploadLogCountAction.equals(intent.getAction())) {
                UploadLogCountDialog.newInstance(intent.getIntExtra(UploadLogCount, 0))
                        .show(getSupportFragmentManager(), "upload_log_count");
            } else if (UploadLogErrorAction.equals(intent.getAction())) {
                new UploadLogErrorDialog().show(getSupportFragmentManager(), "upload_log_error");
            }
        }
    };

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.project_param);
    }

    @Override
    protected void initView() {
        setTitleBar(getString(R.string.project_param));
        findViewById(R.id.tv_last_call_msg).setOnClickListener(this);
        findViewById(R.id.tv_last_media_call_msg).setOnClickListener(this);
        findViewById(R.id.tv_media_param).setOnClickListener(this);
        findViewById(R.id.tv_ping).setOnClickListener(this);
        findViewById(R.id.tv_upload_log).setOnClickListener(this);
        IntentFilter filter = new IntentFilter(UploadLogCountAction);
        filter.addAction(UploadLogErrorAction);
        registerReceiver(uploadReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(uploadReceiver);
        if (uploadTimer != null) {
            uploadTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_last_call_msg:
                startActivity(new Intent(this, LastCallMessageActivity.class));
                break;
            case R.id.tv_last_media_call_msg:
                startActivity(new Intent(this, LastMediaCallMessageActivity.class));
                break;
            case R.id.tv_media_param:
                startActivity(new Intent(this, MediaParamActivity.class));
                break;
            case R.id.tv_ping:
                startActivity(new Intent(this, PingActivity.class));
                break;
            case R.id.tv_upload_log:
                uploadLog();
                break;
            default:
                break;
        }
    }

    /** Uploads the call logs on a timer thread, with the progress dialog. */
    private void uploadLog() {
        FtpUploadLogThread.getInstance().isInterruptUpload(false);
        FtpUploadLogThread.getInstance().setHasFinished(false);
        FtpUploadLogTask task = new FtpUploadLogTask();
        if (uploadTimer == null) {
            uploadTimer = new Timer("upload_log");
        }
        uploadTimer.schedule(task, 0);
        UploadLogDialog dialog = new UploadLogDialog();
        dialog.setTimer(task);
        dialog.show(getSupportFragmentManager(), DIALOG_UPLOAD);
    }

    private void dismissUploadDialog() {
        UploadLogDialog dialog = (UploadLogDialog) getSupportFragmentManager().findFragmentByTag(DIALOG_UPLOAD);
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
