package com.ixsarex.cootalk.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.wallet.collection.CollectionCodeActivity;
import com.ixsarex.cootalk.wallet.collection.ReceiveAmountActivity;
import com.ixsarex.cootalk.wallet.collection.ScanToTransferActivity;
import com.ixsarex.cootalk.widget.zxing.QRCodeDecoder;
import com.ixsarex.cootalk.widget.zxing.QrResultUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.coobill.CooBillServer;

/** Receiving money: the collection code with an amount, read back as a payer's scanner reads it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectionCodeTest {
    static final int UID = 41;
    CooBillServer server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        server = new CooBillServer();
        WalletScreensTest.signIn(server, UID, "85512000041");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The wallet's collection entry opens the collection code screen. */
    private CollectionCodeActivity openCollectionCode() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        wallet.findViewById(R.id.ll_collection).performClick();
        CollectionCodeActivity collection = WalletScreensTest.follow(wallet, CollectionCodeActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return collection;
    }

    /** Setting an amount: a bare decimal point is refused on the settlement tap, not a crash. */
    @Test
    public void bareDecimalPointIsRefusedOnTheSettlementTap() throws Exception {
        CollectionCodeActivity collection = openCollectionCode();

        collection.findViewById(R.id.tv_setamount).performClick();
        Intent ask = shadowOf(collection).getNextStartedActivityForResult().intent;
        ReceiveAmountActivity amount = Robolectric.buildActivity(ReceiveAmountActivity.class, ask).setup().get();
        WalletScreensTest.type(amount.getWindow().getDecorView(), R.id.local_amount, ".");
        amount.findViewById(R.id.receive_settlement_amount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) amount.findViewById(R.id.receive_settlement_amount)).getText().toString());
        assertTrue(!amount.isFinishing());
    }

    @Test
    public void codeWithAnAmountCarriesItToThePayersScanner() throws Exception {
        CollectionCodeActivity collection = openCollectionCode();

        collection.findViewById(R.id.tv_setamount).performClick();
        Intent ask = shadowOf(collection).getNextStartedActivityForResult().intent;
        ReceiveAmountActivity amount = Robolectric.buildActivity(ReceiveAmountActivity.class, ask).setup().get();
        WalletScreensTest.type(amount.getWindow().getDecorView(), R.id.local_amount, "20500");
        amount.findViewById(R.id.add_reason).performClick();
        WalletScreensTest.type(amount.getWindow().getDecorView(), R.id.reason_content, "lunch");
        amount.findViewById(R.id.set_amount_commit).performClick();
        assertTrue(amount.isFinishing());
        shadowOf(collection).receiveResult(ask, shadowOf(amount).getResultCode(), shadowOf(amount).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("KHR 20500.00", ((TextView) collection.findViewById(R.id.wallet_collection_amount)).getText().toString());

        Bitmap shown = ((BitmapDrawable) ((ImageView) collection.findViewById(R.id.iv_image)).getDrawable()).getBitmap();
        File png = folder.newFile("code.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            com.ixsarex.cootalk.widget.zxing.MakeQRCodeUtil.addBackground(shown).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String content = QRCodeDecoder.scanningImage(png.getPath()).getText();
        assertTrue(content, content.startsWith("http://collection.example/?CollectionCode:"));

        WalletActivity payer = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertTrue(QrResultUtil.getInstance(payer).handleResult(content, false));
        Intent pay = shadowOf(payer).getNextStartedActivity();
        assertEquals(ScanToTransferActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(String.valueOf(UID), pay.getStringExtra("desUid"));
        assertEquals("KHR", pay.getStringExtra("pay_localCurrency"));
        assertEquals("20500.00", pay.getStringExtra("pay_localAmount"));
        assertEquals("lunch", pay.getStringExtra("pay_Reason"));
    }
}
