/*
 * Screen for exercising message sending, the log file and the message cache table. start builds
 * the static target from the text field and the radio choice, sets sendStatus and queues
 * SendRunnable on a single-thread executor. That loop posts SEND_MESSAGE to handler every 2
 * seconds until stop clears sendStatus or target, and MyHandler then sends a text and a voice
 * message on the main thread. From onCreate until onDestroy, FreshRunnable rereads the log every 2
 * seconds into logMessage and asks handler to show it. input refills the cache table with random
 * rows, and output times a query on it.
 */
package com.ixsarex.cootalk.view.function.call.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.manager.SendManager;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.util.FileLogUtils;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.MsgRecCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ValidateFunctionActivity extends BaseActivity {

    private static final String IMAGE_PATH1 = "file:///android_asset/test_image1.jpg";

    private static final int SEND_MESSAGE = 1;
    private static final int FRESH_TEXT = 2;

    /**
     * Static, like target, count and sendStatus, so a send loop and its numbering keep their state
     * when this screen is recreated.
     */
    private static Runnable sendRunnable = new SendRunnable();
    private static Executor sendThread = Executors.newSingleThreadExecutor();

    /**
     * Made anew by each instance's initView, so MyHandler touches the views and logMessage of the
     * screen that is open now.
     */
    private static Handler handler;

    private static Target target = Target.emptyTarget;
    private Runnable freshRunnable;
    private Executor freshThread;
    /**
     * Numbers the sent text messages; stop resets it to 0, so each new run starts again from "test
     * 0".
     */
    private static int count = 0;

    private static final int GROUP_ID = 1;
    private static final int TELEPHONE_NUM = 0;
    private static final int DATABASE_COUNT = 100000;
    private static int targetModel = TELEPHONE_NUM;

    private static boolean sendStatus;
    private static boolean freshStatus;

    private String logMessage;

    private EditText et_target;

    private TextView tv_logFile;

    private RadioGroup rb_targetModel;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.functiontest_layout);
    }

    @Override
    protected void initView() {
        et_target = (EditText) findViewById(R.id.target);
        tv_logFile = (TextView) findViewById(R.id.log_file);
        rb_targetModel = (RadioGroup) findViewById(R.id.target_model);

        handler = new MyHandler();

        freshRunnable = new FreshRunnable();

        freshThread = Executors.newSingleThreadExecutor();

        // Refills the field and radio button from the target of the last start, so a screen
        // recreated while sending shows what is being sent. OFFICIAL targets are shown by
        // telephone number, like CHAT.
        if (target != Target.emptyTarget) {
            switch (target.getChatType()) {
                case CHAT:
                    et_target.setText(target.getTelNo());
                    ((RadioButton)findViewById(R.id.tel_no)).setChecked(true);
                    break;
                case GROUP_CHAT:
                    et_target.setText(target.getUid());
                    ((RadioButton)findViewById(R.id.group_id)).setChecked(true);
                    break;
                case OFFICIAL:
                    et_target.setText(target.getTelNo());
                    ((RadioButton) findViewById(R.id.tel_no)).setChecked(true);
                    break;
            }
        }
    }

    @Override
    protected void setListener() {
        rb_targetModel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any id other than the two buttons falls back to TELEPHONE_NUM, so targetModel is
                // always one of the two values that start handles.
                switch (checkedId) {
                    case R.id.tel_no:
                        targetModel = TELEPHONE_NUM;
                        break;
                    case R.id.group_id:
                        targetModel = GROUP_ID;
                        break;
                    default:
                        targetModel = TELEPHONE_NUM;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // freshStatus must be true before the task runs, or FreshRunnable's loop exits at once.
        // freshThread and freshRunnable are only set in initView, so that must have run by this
        // point.
        freshStatus = true;
        freshThread.execute(freshRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ends FreshRunnable's loop within one 2-second sleep and makes MyHandler drop any
        // FRESH_TEXT still queued.
        freshStatus = false;
    }

    public void start(View v) {
        // While sendStatus is true, further presses are ignored, so only one send loop runs at a
        // time.
        if (!sendStatus) {
            String targetStr = et_target.getText().toString();
            // trim makes a field holding only spaces count as empty.
            if (targetStr.trim().equals("")) {
                Toast.makeText(this, "target is empty.", Toast.LENGTH_SHORT).show();
            } else {
                switch (targetModel) {
                    case TELEPHONE_NUM:
                        target = Target.obtain(null, targetStr, ChatType.CHAT);
                        break;
                    case GROUP_ID:
                        target = Target.obtain(targetStr, null, ChatType.GROUP_CHAT);
                        break;
                    default:
                        target = Target.emptyTarget;
                        break;
                }

                System.out.println(target.toString());

                sendStatus = true;
                // sendStatus is set before the task is queued, because SendRunnable's loop exits
                // at once if it is still false.
                sendThread.execute(sendRunnable);
            }
        }
    }

    public void stop(View v) {
        if (sendStatus) {
            // Either cleared flag stops SendRunnable's loop at its next check, so at most one more
            // SEND_MESSAGE may already be queued.
            target = Target.emptyTarget;
            sendStatus = false;
            count = 0;
        }
    }

    public void input(View v) {
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 初始化
                Database.Tables.TABLE_MSG_REC_CACHE.deleteAll();

                Random random = new Random(System.currentTimeMillis());
                List<MsgRecCache> list = new ArrayList<>(DATABASE_COUNT);
                for (int i = 0; i < DATABASE_COUNT; i++) {
                    // Each row's content joins 0 to 99 random numbers from 0 to 99; for example,
                    // count 3 drawing 7, 42 and 0 gives "7420". Row keys run from "0" to "99999".
                    int count = Math.abs(random.nextInt(100));
                    StringBuilder builder = new StringBuilder(i);
                    MsgRecCache msgRecCache;
                    for (int j = 0; j < count; j++) {
                        builder.append(Math.abs(random.nextInt(100)));
                    }
                    msgRecCache = new MsgRecCache(i + "", builder.toString(), 0);
                    list.add(msgRecCache);
                }
                // All 100000 rows go in one insertInTx call; the dialog is dismissed through
                // handler so that happens on the main thread.
                Database.Tables.TABLE_MSG_REC_CACHE.insertInTx(list);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
            }
        }).start();
    }

    public void output(View v) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                List<MsgRecCache> list = Database.Tables.TABLE_MSG_REC_CACHE.queryLike("19");
                long end = System.currentTimeMillis();
                // Integer division truncates to whole seconds, so a 1500 ms query shows "1s" and
                // anything under 1000 ms shows "0s".
                final long time = (end - start) / 1000;
                final int size = list.size();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.getInstance(getBaseContext()).showToast("list : " + size + "/" + DATABASE_COUNT + ", time : " + time + "s");
                    }
                });
            }
        }).start();
    }

    private class MyHandler extends Handler {

        @SuppressWarnings("deprecation")
        @SuppressLint("SimpleDateFormat")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEND_MESSAGE:
                    // The text is target.get() followed by " test ", the running count (first 0)
                    // and a timestamp to the millisecond.
                    SendManager.getInstance().sendTextMessage(target, target.getChatType(), target.get() + " test " + count++ + ": " + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss SSS").format(new Date(System.currentTimeMillis())), null);
                    SendManager.getInstance().sendVoiceMessage(target, target.getChatType(), Environment.getExternalStorageDirectory().getPath() + "/DCIM/test_voice" +".amr", 1, null);
                    break;
                case FRESH_TEXT:
                    // The freshStatus check keeps a FRESH_TEXT queued before onDestroy from
                    // touching the views of a destroyed screen.
                    if (logMessage != null && freshStatus) {
                        tv_logFile.setText(logMessage);
                    }
                    break;
            }
        }
    }

    private class FreshRunnable implements Runnable {

        @Override
        public void run() {
            while (freshStatus) {
                logMessage = FileLogUtils.readLog();
                handler.sendEmptyMessage(FRESH_TEXT);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    private static class  SendRunnable implements Runnable {

        @Override
        public void run() {
            // Runs on sendThread and only posts messages, so the sending itself happens on the
            // main thread in MyHandler.
            while (sendStatus && target != Target.emptyTarget) {
                handler.sendEmptyMessage(SEND_MESSAGE);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
