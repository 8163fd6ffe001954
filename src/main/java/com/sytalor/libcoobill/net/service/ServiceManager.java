package com.sytalor.libcoobill.net.service;

import android.content.Context;

import com.sytalor.libcoobill.CooBillLibInstance;
import com.sytalor.libcoobill.SendRedPacketResult;
import com.sytalor.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Sends one request frame to the CooBill server (HTTP POST of the hex text to the URL given to
 * CooBillLibInstance.setURL) and returns the response frame under "operationDeliver".
 */
public class ServiceManager {
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    private static ServiceManager instance;

    private Context context;

    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public Context getContext() {
        return context;
    }

    public ProcessResult send(String requestFrame) {
        String url = CooBillLibInstance.getURL();
        if (url == null) {
            return new ProcessResult(SendRedPacketResult.OTHER_FAILED.toInt(), "CooBill URL not set");
        }
        HttpURLConnection conn = null;
        try {
            LogUtils.log("request = " + requestFrame);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(requestFrame.getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return new ProcessResult(SendRedPacketResult.OTHER_FAILED.toInt(), "HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            String response = buf.toString("UTF-8").trim();
            LogUtils.log("response = " + response);
            ProcessResult result = new ProcessResult(0, "");
            result.setReturnObject("operationDeliver", response);
            return result;
        } catch (SocketTimeoutException e) {
            return new ProcessResult(SendRedPacketResult.SOCKET_TIMEOUT_EXCEPTION.toInt(), e.getMessage());
        } catch (ConnectException e) {
            return new ProcessResult(SendRedPacketResult.HTTP_HOST_CONNECT_EXCEPTION.toInt(), e.getMessage());
        } catch (Exception e) {
            return new ProcessResult(SendRedPacketResult.OTHER_FAILED.toInt(), String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
