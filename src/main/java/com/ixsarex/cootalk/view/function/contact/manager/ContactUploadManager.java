/*
 * Runs one upload of pending contact changes at a time. uploadContactToServer either starts an
 * upload at once through ContactExecuteManager or, while one is in progress, schedules itself
 * again after DELAY_TIME using DelayTimerTask. A transaction ID taken from the current time marks
 * each attempt, and completeUpload compares it with the value read when the upload began. An
 * in-progress flag older than DELAY_TIME is ignored, so an upload that never finishes blocks
 * others for two minutes at most.
 */
package com.ixsarex.cootalk.view.function.contact.manager;

import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.databasesdk.Database;

public class ContactUploadManager {
    private static String TAG = ContactUploadManager.class.getSimpleName();
    /**
     * 2 * 60 * 1000 = 120000 ms, used both as the retry delay and as how long an in-progress
     * upload blocks others.
     */
    private static int DELAY_TIME = 2 * 60 * 1000;
    private static ContactUploadManager instance = null;

    public static ContactUploadManager getInstance() {
        if (instance == null) {
            instance = new ContactUploadManager();
        }
        return instance;
    }

    /**
     * Latest transaction ID; replaced whenever an upload starts or a delayed upload is scheduled.
     */
    private long uploadTransID = 0;

    private long lastUploadTime = 0;

    private boolean isNeedUpload = false;

    private boolean isNowUploadIng = false;

    /**
     * Sets a new transaction ID and then has the shared DelayTimerTask call uploadContactToServer
     * again after DELAY_TIME.
     */
    private synchronized void startDelayUploadContact() {
        uploadTransID = System.currentTimeMillis();
        isNeedUpload = true;
        DelayTimerTask timerTask = DelayTimerTask.getInstance();
        timerTask.startTimer(DELAY_TIME, new DelayTimerTask.TimerCallBack() {
            @Override
            public void timerRun() {
                uploadContactToServer();
            }
        });
    }

    /**
     * 期望获得上传通讯录的权限，返回上传通讯录的校验码，正在上传时返回0
     */
    private synchronized long requestUploading() {
        // 尝试是否可以上传通讯录
        long tryUploadTransID;
        // 0 means another upload holds the slot; any other value is the new transaction ID.
        tryUploadTransID = isNowUploading() ? 0 : setNewUploadTransID();
        return tryUploadTransID;
    }


    private synchronized boolean isNowUploading() {
        // Example: an upload starts at t. A request at t+60000 sees it busy; at t+120001 the slot
        // counts as free even though the flag is still true.
        if (isNowUploadIng && System.currentTimeMillis() - lastUploadTime <= DELAY_TIME) {
            return true;
        }
        return false;
    }

    /**
     * 设置一个新的上传校验码
     */
    private synchronized long setNewUploadTransID() {
        uploadTransID = System.currentTimeMillis();
        isNeedUpload = true;
        isNowUploadIng = true;
        return uploadTransID;
    }

    /**
     * 完成一次上传操作
     *
     * @param transID
     * @param resultCode 0:上传成功 other:上传失败
     * @return 0 正常结束，校验码一致；1 上传成功但校验码不一致；2 上传失败
     */
    private synchronized int completeUpload(long transID, int resultCode, long uploadTransID) {
        // On success with a matching ID both flags are cleared. In every other case lastUploadTime
        // is moved three minutes back (DELAY_TIME plus one minute), so isNowUploading reports free
        // at once.
        if (resultCode == 0) {
            if (uploadTransID == transID) {
                isNeedUpload = false;
                isNowUploadIng = false;
                return 0;
            }
            lastUploadTime = System.currentTimeMillis() - DELAY_TIME - 60 * 1000;
            isNowUploadIng = false;
            return 1;
        } else {
            lastUploadTime = System.currentTimeMillis() - DELAY_TIME - 60 * 1000;
            isNowUploadIng = false;
            return 2;
        }
    }

    public void uploadContactToServer() {
        // Gets a transaction ID, or 0 when busy, in which case a retry is scheduled instead of
        // starting a second upload.
        long transID = requestUploading();
        LogCatUtil.i("正在上传", String.valueOf(transID));
        if (0 == transID) {
            startDelayUploadContact();
        } else {
            nowUploadContactToServer(transID);
        }
    }

    public void nowUploadContactToServer(final long transID) {
        // 上传的时候延长一点时间
        lastUploadTime = System.currentTimeMillis();
        // Captured now and passed to completeUpload with transID; the two differ only if
        // uploadTransID was changed between setNewUploadTransID and this line.
        final long currentTransID = uploadTransID;
        ContactExecuteManager.getInstance().execute(false, new IExecuteUploadContactListener() {
            // Starts at 0 and becomes 1 only in onUploadError, which completeUpload counts as a
            // failure.
            private int resultCode = 0;

            @Override
            public void onGetRequestVoIsNull() {
            }

            @Override
            public void onUploadSuccess(int uploadCount, boolean hasMore) {
            }

            @Override
            public void onUploadError() {
                resultCode = 1;
            }

            @Override
            public void onFinally() {
                // A failed upload is tried again after the delay.
                if (completeUpload(transID, resultCode, currentTransID) == 2) {
                    startDelayUploadContact();
                }
            }
        });
    }

    private void cancelDelayUploadTask(String errorContract) {
        // Removes the pending request row stored under the given key.
        Database.Tables.TABLE_SERVER_REQUEST_CACHE.deleteByKey(errorContract);
    }

}
