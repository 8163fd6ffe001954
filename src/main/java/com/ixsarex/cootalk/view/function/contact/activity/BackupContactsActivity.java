/*
 * Offers to back up the phone's contacts. The upload button starts a forced contact change check
 * and upload, while the close button runs the new-friends contact sync instead. Both jobs go to
 * the short thread pool, and both buttons close the screen at once without waiting for the work to
 * finish. The slide-unlock listener is attached with an empty body, so sliding triggers nothing
 * here.
 */
package com.ixsarex.cootalk.view.function.contact.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.manager.ThreadManager;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.manager.ServersContactsManager;
import com.ixsarex.cootalk.widget.SlideUnlockView;

/**
 * 备份通讯录
 */
public class BackupContactsActivity extends BaseActivity {

    private ImageView close;
    private TextView upload;
    private SlideUnlockView slideUnlockView;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_backup_contacts);
    }

    @Override
    protected void initView() {
        close = (ImageView) findViewById(R.id.activity_backup_close);
        slideUnlockView = (SlideUnlockView) findViewById(R.id.slideUnlockView);
        upload = (TextView) findViewById(R.id.upload);
    }

    @Override
    protected void setListener() {
        super.setListener();
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userChooseSyncContact();
                // The screen finishes right after the job is queued, so the upload goes on in the
                // background after the activity is gone and cannot report back to it.
                finish();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadManager.getShortPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Closing the screen still syncs contacts for the new-friends feature, so
                        // dismissing the backup offer does not skip that sync.
                        ServersContactsManager.getInstance().sysContactsForAppForNewFriends();
                    }
                });
                finish();
            }
        });
        slideUnlockView.setOnUnLockListener(new SlideUnlockView.OnUnLockListener() {
            @Override
            public void setUnLocked(boolean mUnlocked) {

            }
        });
    }

    /**
     * 手动同步通讯录
     */
    private void userChooseSyncContact() {
        // Runs off the UI thread, passing the same true flag that ContactsActivity passes when the
        // user confirms an upload from its title bar.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                ServersContactsManager.getInstance().checkIsContactChangeAndUpload(true);
            }
        });
    }

}
