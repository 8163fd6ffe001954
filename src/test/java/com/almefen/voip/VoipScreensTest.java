package com.almefen.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.almefen.tools.Utils;
import com.almefen.tools.VoIP;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.normetix.api.SipManager;
import com.normetix.service.SipService;
import com.normetix.utils.SipCacheManager;
import com.solmevan.start.R;

import com.ixsarex.cootalk.StartTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.pjsip.pjsua.pjsua;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The VoIP screens: dialling to the call screen, the engineering menu's screens and log upload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = com.normetix.service.SynchronizedWakeLockShadow.class)
public class VoipScreensTest {
    private static final String OWN = "8613800000001";
    private static final String PEER = "8613900000002";

    private Application app;
    private SharedPreferences prefs;
    private ServiceController<SipService> sip;
    private FakeFtpServer ftp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        VoIP.initContext(app);
        SipCacheManager.getInstance().setSipServer("127.0.0.1:5060");
        prefs.edit().putString("VOIP_ACCOUNTS", OWN).putString("VOIP_PASSWORD", "secret").commit();
        // the call screen is launched at most once per 2 s of uptime
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
    }

    @After
    public void tearDown() throws Exception {
        if (sip != null) {
            Thread traceWriter = sip.get().getWriteThread();
            sip.destroy();
            pjsua.destroy();
            // the trace writer ends on its own after the service stops: let it finish inside this test
            traceWriter.join(10000);
        }
        if (ftp != null) {
            ftp.stop();
        }
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idle();
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dialsFromCallOneToTheCallScreenAndHangsUp() throws Exception {
        SharedPreferenceUtil.initialize(app);
        VoIP.getVoIPInstance().initCallPhoneInOnCreate();
        sip = Robolectric.buildService(SipService.class).create();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VoIP.getVoIPInstance().checkRegStatus() == 2;
            }
        });

        // the line chooser offers the VoIP line, registered
        Activity host = Robolectric.setupActivity(ProjectParamActivity.class);
        Utils.callOne(host, PEER);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        chooser.findViewById(R.id.tv_voip).performClick();

        final Intent[] ui = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null
                        && CallInForSDCardActivity.class.getName().equals(next.getComponent().getClassName())) {
                    ui[0] = next;
                }
                return ui[0] != null;
            }
        });
        final ActivityController<CallInForSDCardActivity> screen =
                Robolectric.buildActivity(CallInForSDCardActivity.class, ui[0]).setup();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.getString(R.string.call_state_connected).equals(text(screen.get(), R.id.tv_call_state));
            }
        });

        screen.get().findViewById(R.id.btn_hangup).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.get().isFinishing() && prefs.getString("LAST_ICP__MEDIA_CALL_MESSAGE", "").length() > 0;
            }
        });

        // the engineering menu shows that call's signalling and media statistics
        Activity menu = Robolectric.setupActivity(ProjectParamActivity.class);
        menu.findViewById(R.id.tv_last_call_msg).performClick();
        Activity last = Robolectric.buildActivity(LastCallMessageActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        String signalling = text(last, R.id.tv_last_call_message);
        assertTrue(signalling, signalling.startsWith("SETUP(0)→"));
        assertTrue(signalling, signalling.contains("RELEASE(0)→NORMAL_CLEAR"));

        menu.findViewById(R.id.tv_last_media_call_msg).performClick();
        Activity media = Robolectric.buildActivity(LastMediaCallMessageActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        String stats = text(media, R.id.tv_media_last_call_message);
        assertTrue(stats, stats.contains("call_id=0") && stats.contains("codec="));
    }

    /** The choices are saved, and the SIP stack starts with them. */
    @Test
    public void codecAndOpusScreensSaveTheirSettings() throws Exception {
        Activity codec = Robolectric.setupActivity(MediaParamActivity.class);
        codec.findViewById(R.id.rl_codec_type).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        choice.getListView().performItemClick(null, 1, 1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs.getInt("C_CALL_CALL_TYPE", 0));
        assertEquals("G729", text(codec, R.id.tv_codec_type));

        codec.findViewById(R.id.rl_opus_media_set).performClick();
        Activity opus = Robolectric.buildActivity(OpusParamActivity.class,
                shadowOf(codec).getNextStartedActivity()).setup().get();
        opus.findViewById(R.id.rl_code_output_fec).performClick();
        AlertDialog fec = ShadowAlertDialog.getLatestAlertDialog();
        fec.getListView().performItemClick(null, 0, 0);
        fec.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs.getInt(OpusParamActivity.OUTPUT_FEC_STATUS, 1));
        assertEquals(app.getString(R.string.icp_call_msg_show_no), text(opus, R.id.tv_code_output_fec));

        sip = Robolectric.buildService(SipService.class).create();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pjsua.icpua_get_codec_type() == 1
                        && java.util.Arrays.equals(new int[]{0, 50, 16000, 1}, pjsua.icpua_get_opus_param());
            }
        });
    }

    @Test
    public void pingScreenPingsTheCurrentCag() throws Exception {
        final Activity ping = Robolectric.setupActivity(PingActivity.class);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(ping, R.id.tv_ping_results).contains("bytes from 127.0.0.1");
            }
        });
        // the reader thread posts each line until ping ends: let it end inside this test
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(ping, R.id.tv_ping_results).contains("packet loss");
            }
        });
    }

    @Test
    public void uploadsTheCallLogsByFtpWithItsDialogs() throws Exception {
        UnixFakeFileSystem files = new UnixFakeFileSystem();
        ftp = StartTest.startLogFtp(files);
        File logDir = new File(Environment.getExternalStorageDirectory(), "IXSAREX/log");
        logDir.mkdirs();
        File log = new File(logDir, "voice_1.txt");
        FileWriter w = new FileWriter(log);
        w.write("call log");
        w.close();

        final FragmentActivity menu = Robolectric.setupActivity(ProjectParamActivity.class);
        menu.findViewById(R.id.tv_upload_log).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(menu.getSupportFragmentManager().findFragmentByTag("upload_log"));

        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menu.getSupportFragmentManager().findFragmentByTag("upload_log_count") != null;
            }
        });
        assertTrue(files.exists(SipManager.CAMTALK_LOG_SERVER_PATH + OWN + "/calllog_voice_1.txt"));
        assertTrue(!log.exists());
        assertEquals(null, menu.getSupportFragmentManager().findFragmentByTag("upload_log"));
        DialogFragment count = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("upload_log_count");
        assertTrue(count.getDialog().isShowing());
    }

    @Test
    public void unreachableFtpServerShowsTheErrorDialog() throws Exception {
        SipManager.FTP_SERVER_HOST = "127.0.0.1";
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        SipManager.FTP_SERVER_PORT = closed.getLocalPort();
        closed.close();

        final FragmentActivity menu = Robolectric.setupActivity(ProjectParamActivity.class);
        menu.findViewById(R.id.tv_upload_log).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menu.getSupportFragmentManager().findFragmentByTag("upload_log_error") != null;
            }
        });
        assertEquals(null, menu.getSupportFragmentManager().findFragmentByTag("upload_log"));
    }
}
