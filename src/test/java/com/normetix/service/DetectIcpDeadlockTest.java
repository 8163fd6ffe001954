package com.normetix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.almefen.tools.VoIP;
import com.normetix.api.SipManager;

import com.ixsarex.cootalk.StartTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.pjsip.pjsua.Callback;
import org.pjsip.pjsua.pjsua;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The ICP deadlock watchdog: DetectIcpDeadlock with its receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetectIcpDeadlockTest {
    private FakeFtpServer ftp;
    private UnixFakeFileSystem ftpFiles;

    @Before
    public void setUp() {
        ftpFiles = new UnixFakeFileSystem();
        ftp = StartTest.startLogFtp(ftpFiles);
    }

    @After
    public void tearDown() {
        ftp.stop();
        pjsua.destroy();
    }

    @Test
    public void stuckStackUploadsLogsAndRestartsTheApp() throws Exception {
        File logDir = new File(Environment.getExternalStorageDirectory(), "IXSAREX/log");
        logDir.mkdirs();
        File log = new File(logDir, "voice_1.txt");
        FileWriter w = new FileWriter(log);
        w.write("call log");
        w.close();

        // the stack thread hangs inside a callback
        final CountDownLatch hang = new CountDownLatch(1);
        pjsua.create();
        pjsua.setCallbackObject(new Callback() {
            @Override
            public void on_icp_reg_event(int type, int state, String uid, int mon_flag) {
                try {
                    hang.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        pjsua.icp_login("8613800000001", "secret", "127.0.0.1:5060");
        // the account the call side was started with (VoIP.initCallPhoneInOnCreate)
        VoIP.initContext(RuntimeEnvironment.getApplication());
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("VOIP_ACCOUNTS", "8613800000001").commit();

        Robolectric.buildService(DetectIcpDeadlock.class).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 30000;
        while (!ShadowProcess.wasKilled(android.os.Process.myPid()) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        hang.countDown();

        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(ftpFiles.exists(SipManager.CAMTALK_LOG_SERVER_PATH + "8613800000001/restart-camtalk-log_voice_1.txt"));
        assertFalse(log.exists());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(restart);
    }

    @Test
    public void checksAgainTenMinutesLater() {
        Application app = RuntimeEnvironment.getApplication();
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("HASSIPCALL", true).commit();
        Robolectric.buildService(DetectIcpDeadlock.class).create().startCommand(0, 1);

        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MINUTES);

        Intent next = shadowOf(app).getNextStartedService();
        assertNotNull(next);
        assertEquals(DetectIcpDeadlock.class.getName(), next.getComponent().getClassName());
    }
}
