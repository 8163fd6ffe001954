package com.ixsarex.imagesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.ixsarex.cootalk.constant.FilePathConstant;
import com.ixsarex.cootalk.view.function.person.group.GroupIconManager;
import com.ixsarex.cootalk.widget.groupIcon.CombineBitmap;
import com.ixsarex.databasesdk.bean.GroupMember;
import com.ixsarex.imagesdk.util.GroupBitmapUtil;
import com.ixsarex.imagesdk.compress.ImageCompressUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTest {

    private static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void groupAvatarPutsAShortFirstRowInTheMiddle() {
        Bitmap def = solid(10, 10, Color.BLUE);
        Bitmap avatar = CombineBitmap.combimeBitmap(def, 100, 100,
                Arrays.asList(solid(10, 10, Color.RED), solid(10, 10, Color.GREEN), null));
        assertEquals(100, avatar.getWidth());
        assertEquals(Color.RED, avatar.getPixel(50, 30));
        assertEquals(Color.GREEN, avatar.getPixel(25, 70));
        assertEquals(Color.BLUE, avatar.getPixel(75, 70));
        assertEquals(Color.rgb(225, 225, 225), avatar.getPixel(5, 30));
    }

    @Test
    public void groupIconIsBuiltFromTheMembersPicturesAndSaved() {
        Application app = RuntimeEnvironment.getApplication();
        Image.initialize(app);
        GroupIconManager.initialize(app);
        String dir = new File(app.getFilesDir(), "avatars").getAbsolutePath();
        SimpleImage.saveToLocalSync(solid(100, 100, Color.RED), "red.png", dir);
        SimpleImage.saveToLocalSync(solid(100, 100, Color.GREEN), "green.png", dir);

        String icon = GroupIconManager.getIconSync(Arrays.asList(
                new GroupMember("g1", "u1", "001", 1, null, dir + "/red.png"),
                new GroupMember("g1", "u2", "002", 2, null, dir + "/green.png")), "g1");

        assertTrue(icon.startsWith(FilePathConstant.GROUP_ICON_PATH + File.separator + "group_g1"));
        Bitmap combined = SimpleImage.getBitmapFromLocalSync(icon);
        assertEquals(GroupBitmapUtil.portraitBitmapWidth, combined.getWidth());
        // Saved as JPEG, so colours are compared loosely.
        int left = combined.getPixel(50, 100);
        int right = combined.getPixel(150, 100);
        assertTrue(Color.red(left) > 230 && Color.green(left) < 25);
        assertTrue(Color.green(right) > 230 && Color.red(right) < 25);
    }

    @Test
    public void savedPictureIsCompressedAndScaledDown() {
        Image.initialize(RuntimeEnvironment.getApplication());
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photos");
        assertTrue(SimpleImage.saveToLocalSync(solid(2000, 1500, Color.RED), "big.jpg", dir.getAbsolutePath()));

        File small = ImageCompressUtil.getInstance().compressFileSync(new File(dir, "big.jpg"));
        assertNotEquals(new File(dir, "big.jpg"), small);
        Bitmap compressed = SimpleImage.getBitmapFromLocalSync(small.getAbsolutePath());
        assertEquals(1000, compressed.getWidth());
        assertEquals(750, compressed.getHeight());
    }

    @Test
    public void savingAPictureIntoTheFolderItIsInKeepsIt() {
        Image.initialize(RuntimeEnvironment.getApplication());
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "saved");
        assertTrue(SimpleImage.saveToLocalSync(solid(20, 10, Color.RED), "sent.png", dir.getAbsolutePath()));
        File sent = new File(dir, "sent.png");
        long size = sent.length();

        assertTrue(SimpleImage.saveToLocalSync(sent.getAbsolutePath(), dir.getAbsolutePath()));
        assertEquals(size, sent.length());
        assertEquals(20, SimpleImage.getBitmapFromLocalSync(sent.getAbsolutePath()).getWidth());
    }
}
