package ixsarex.com.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import ixsarex.com.circle.activity.SendShuoshuoActivity;
import ixsarex.com.circle.bean.PublicMessageData;
import ixsarex.com.circle.dao.DaoMaster;
import ixsarex.com.circle.utils.BASE64Util;
import ixsarex.com.circle.utils.DatabaseManager;
import ixsarex.com.circle.utils.UserSessionCache;
import stubs.appserver.AppServer;
import stubs.appserver.CircleService;

/**
 * Publishing a moment with text and a picture: the picture goes to the file server, the moment to
 * the app server, and the moment is kept in the user's circle database and handed back to the
 * feed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendShuoshuoActivityTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start();
        String base = server.getOrigin();
        UserSessionCache session = UserSessionCache.getInstance();
        session.init(RuntimeEnvironment.getApplication());
        session.setUserTel("13800000001");
        session.setUseNickname("Al");
        session.setAppServer(base);
        session.setFileServer(base);
    }

    @After
    public void tearDown() {
        server.stop();
        if (DatabaseManager.getInstance() != null) {
            DatabaseManager.getInstance().reset();
        }
    }

    @Test
    public void publishesTextAndPicture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "beach.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        final SendShuoshuoActivity activity = Robolectric.setupActivity(SendShuoshuoActivity.class);
        ((EditText) activity.findViewById(R.id.et_content)).setText("At the beach");
        activity.findViewById(R.id.btn_add_picture).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        activity.findViewById(R.id.btn_send).performClick();

        WifiShareTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        PublicMessageData sent = shadow.getResultIntent().getParcelableExtra("new_public_message");
        assertNotNull(sent);
        assertEquals(1, sent.getType());

        CircleService.Moment moment = server.circle.getMoment(sent.getMsgId());
        assertEquals("13800000001", moment.userId);
        JsonObject body = JsonParser.parseString(moment.body).getAsJsonObject();
        assertEquals(1, body.get("encode").getAsInt());
        assertEquals("At the beach", new String(BASE64Util.decode(body.get("body").getAsString())));
        String url = body.getAsJsonArray("pictures").get(0).getAsString();
        String fileId = url.split("/files/")[1].split("/")[0];
        assertNotNull(server.getFile(fileId));

        // Kept locally, with the picture's own file for the poster.
        JsonObject stored = JsonParser.parseString(new DaoMaster(DatabaseManager.getInstance().openDatabase())
                .newSession().getPublicMessageDao().loadAll().get(0).getBody()).getAsJsonObject();
        DatabaseManager.getInstance().closeDatabase();
        assertEquals(picture.getAbsolutePath(), stored.getAsJsonArray("localPaths").get(0).getAsString());
        assertTrue(sent.getBody().contains("localPaths"));
    }
}
