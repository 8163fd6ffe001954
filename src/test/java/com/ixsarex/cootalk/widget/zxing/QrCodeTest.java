package com.ixsarex.cootalk.widget.zxing;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.Result;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Make a QR code (with a logo, framed for saving) and read it back from the saved picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String save(Bitmap bitmap) throws Exception {
        File file = folder.newFile("qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void makeThenDecodeGroupCode() throws Exception {
        String content = "Talk_Group:g-42:群聊";
        Bitmap logo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        Bitmap qr = com.ixsarex.cootalk.card.zxing.MakeQRCodeUtil.makeQRImage(logo, content, 300, 300);
        Bitmap framed = MakeQRCodeUtil.addBackground(qr);

        Result result = QRCodeDecoder.scanningImage(save(framed));

        assertEquals(content, result.getText());
    }

    @Test
    public void pictureWithoutCodeGivesNothing() throws Exception {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);

        assertNull(QRCodeDecoder.scanningImage(save(blank)));
    }
}
