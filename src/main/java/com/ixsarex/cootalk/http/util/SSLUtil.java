package com.ixsarex.cootalk.http.util;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * SSL settings for the app's https requests: the context checks server certificates against the
 * platform's trusted ones, and the verifier is the platform's host name check.
 */
public class SSLUtil {

    public static final HostnameVerifier HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public static SSLContext getDefaultSLLContext() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, new SecureRandom());
            return context;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
