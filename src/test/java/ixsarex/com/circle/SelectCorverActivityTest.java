package ixsarex.com.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import ixsarex.com.circle.activity.SelectCorverActivity;

/**
 * Choosing a new cover: from the album (the picture's Uri comes back as the data, request 2) or
 * with the camera (the file written comes back as mNewPhotoUri, request 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectCorverActivityTest {

    @Test
    public void albumPictureComesBackAsRequestTwo() {
        SelectCorverActivity activity = Robolectric.setupActivity(SelectCorverActivity.class);
        activity.findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri picture = Uri.parse("file:///sdcard/DCIM/cover.jpg");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(2, shadow.getResultIntent().getIntExtra("request", 0));
        assertEquals(picture, shadow.getResultIntent().getData());
    }

    @Test
    public void photoTakenComesBackAsRequestOne() throws Exception {
        SelectCorverActivity activity = Robolectric.setupActivity(SelectCorverActivity.class);
        activity.findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // The camera writes the picture into the file the screen chose.
        File dir = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(dir, output.getLastPathSegment());
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{1, 2, 3});
        out.close();
        shadow.receiveResult(capture, Activity.RESULT_OK, null);

        assertEquals(1, shadow.getResultIntent().getIntExtra("request", 0));
        Uri fileUri = shadow.getResultIntent().getParcelableExtra("mNewPhotoUri");
        assertEquals(photo.getAbsolutePath(), fileUri.getPath());
    }
}
