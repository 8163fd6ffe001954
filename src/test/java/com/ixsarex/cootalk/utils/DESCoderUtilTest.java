package com.ixsarex.cootalk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.ixsarex.cootalk.wallet.cache.VersionKeyCache;
import com.ixsarex.cootalk.wallet.util.DESUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DESCoderUtilTest {

    /**
     * The password the login request carries (new DESCoderUtil().encryptToStr) is what
     * SessionCache.getUserLoginPassWord reads back with decryptStr.
     */
    @Test
    public void loginPasswordRoundTrip() {
        String sent = new DESCoderUtil().encryptToStr("pässwörd-123");
        assertNotEquals("pässwörd-123", sent);
        assertEquals("pässwörd-123", new DESCoderUtil().decryptStr(sent));
    }

    /**
     * QrResultUtil decrypts any scanned text and then tests its prefix, so text that is no
     * cipher must give "" rather than null or an exception.
     */
    @Test
    public void foreignTextDecryptsToEmpty() {
        assertEquals("", new DESCoderUtil().decryptStr("http://not.a.cipher/?x=1"));
    }

    /**
     * A collection code is encrypted with a random key and version "1"; the scanner decrypts it
     * with random + the version's key (QrResultUtil.handleResult).
     */
    @Test
    public void collectionCodeRoundTrip() throws Exception {
        String random = DESUtils.createRandom(8);
        String cipher = DESUtils.encrypt("1001|USD|12.5", random, "1");
        String versionKey = VersionKeyCache.getInstance().getVersionCodeKeyByVersionCode("1");
        assertEquals("1001|USD|12.5", new String(DESUtils.decrypt(cipher, random + versionKey), "UTF-8"));
    }
}
