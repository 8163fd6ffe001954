package com.ixsarex.xwhttpclient;

import org.apache.http.Header;

/**
 * The outcome of an XWHttpClient call, told on the thread that made the call.
 */
public abstract class HttpResponseHandler {

    /** The server answered with a 2xx status. */
    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    /** Another status (with its headers and body), or no answer (status 0, the error). */
    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
