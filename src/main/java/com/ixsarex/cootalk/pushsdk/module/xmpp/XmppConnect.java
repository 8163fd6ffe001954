/*
 * Wraps one Smack XMPPConnection, built in the constructor with reconnection off and shared by the
 * send and receive helpers. login runs disconnect, connect, listener re-registration and
 * authentication on a cached thread pool, guarded by isLoggingIn so an overlapping call returns at
 * once through onReturn. registerPingListener only builds a ConnectionListener, which login
 * attaches after each connect, so it must run before a login for that login to use it. logout
 * disconnects on the same pool.
 */
package com.ixsarex.cootalk.pushsdk.module.xmpp;

import android.os.Build;

import com.ixsarex.cootalk.pushsdk.module.Connect;
import com.ixsarex.cootalk.pushsdk.module.Receive;
import com.ixsarex.cootalk.pushsdk.module.Send;
import com.ixsarex.cootalk.pushsdk.module.base.BaseConnect;
import com.ixsarex.cootalk.pushsdk.util.PushLog;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StreamError;

class XmppConnect extends BaseConnect<Message> {

    /**
     * Compared exactly with the exception message in login to tell a rejected password
     * (authenticateFailed) from other failures (onFailed).
     */
    private static final String LOGIN_ERROR = "SASL authentication failed using mechanism PLAIN";

    private XMPPConnection xmppConnection;
    private Send<Message> send;
    private Receive<Message> receive;
    private Executor threadPool;
    /**
     * Latest non-null connection ID, starting empty; it is only logged, and a connect that yields
     * null keeps the previous value.
     */
    private String connectId;

    private String url;
    private String user;
    private String password;
    private String deviceId;

    /**
     * Guarded by this: set when a login task is queued and cleared in that task's finally block.
     */
    private boolean isLoggingIn = false;

    private ConnectionListener connectionListener;

    /**
     * When isLoggingIn was last set, in milliseconds; a flag older than 600000 ms (ten minutes) no
     * longer blocks a new login.
     */
    private long timeLoggingIn = 0;


    XmppConnect(String url, String user, String password, String deviceId) {
        this.url = url;
        this.user = user;
        this.password = password;
        this.deviceId = deviceId;

        // Sets the static service name that getConfig, XmppManager.parse and XmppSend.sendAck all
        // read, so it is shared by every instance.
        XmppConfig.setServiceName(url);

        connectId = "";

        // A static Smack setting, so the five-second reply timeout applies process-wide.
        SmackConfiguration.setPacketReplyTimeout(5000);
        xmppConnection = new XMPPConnection(getConfig());
        send = new XmppSend(xmppConnection, user);
        receive = new XmppReceive(xmppConnection);
        threadPool = Executors.newCachedThreadPool();

        // Together with setReconnectionAllowed(false) in getConfig, this leaves login as the only
        // way the connection is reopened.
        try {
            ReconnectionManager.getInstanceFor(xmppConnection).disableAutomaticReconnection();
            ReconnectionManager.getInstanceFor(xmppConnection).setAutomaticReconnectEnabled(false);
        } catch (XMPPException e) {

        }
    }

    @Override
    public void login(Connect.OnLoginListener listener, boolean doCallBack) {
        super.login(listener, doCallBack);
        boolean value = false;
        synchronized (this) {
            // Example: a login queued at t and still running at t+5 min makes value true; at t+11
            // min the stale flag is overwritten and a new task starts.
            if (isLoggingIn && System.currentTimeMillis() - timeLoggingIn < 600000) {
                value = true;
            }
            if (!value) {
                timeLoggingIn = System.currentTimeMillis();
                isLoggingIn = true;
            }
        }

        if (value) {
            getLoginListener().onReturn();
        } else {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        PushLog.e("old connect id: " + connectId);
                        try {
                            PushLog.d("try to disconnect.");
                            // Each attempt starts from a closed stream; a disconnect failure is
                            // only logged so the connect still runs.
                            xmppConnection.disconnect();
                        } catch (Exception e) {
                            PushLog.d("disconnect exception:" + e.getMessage());
                        }

                        PushLog.d("Connect is connecting.");
                        xmppConnection.connect();
                        // Smack 3.2.1 takes connection listeners only while connected and drops
                        // packet listeners on disconnect, so both are added after each connect.
                        if (connectionListener != null) {
                            xmppConnection.addConnectionListener(connectionListener);
                        }
                        ((XmppReceive) receive).listen();
                        String newConnectId = xmppConnection.getConnectionID();
                        if (newConnectId != null) {
                            connectId = newConnectId;
                        }
                        PushLog.e("new connect id: " + newConnectId);
                        // Skipped if already authenticated. The user name gets XmppConfig.head in
                        // front, and the password sent joins password, device ID and android with
                        // ##, e.g. pw##d1##android.
                        if (!xmppConnection.isAuthenticated()) {
                            xmppConnection.login(
                                    XmppConfig.head + user, password + "##" + deviceId + "##" + "android",
                                    XmppConfig.resource);
                        }
                        getLoginListener().onSucceed();
                    } catch (Exception e) {
                        try {
                            // getMessage may return null; equals then throws and the inner catch
                            // reports onFailed.
                            String msg = e.getMessage();
                            if (msg.equals(LOGIN_ERROR)) {
                                getLoginListener().authenticateFailed();
                            } else {
                                getLoginListener().onFailed();
                            }
                            e.printStackTrace();
                            PushLog.v("login error:" + msg);
                        } catch (Exception ex) {
                            getLoginListener().onFailed();
                            ex.printStackTrace();
                        }
                    } finally {
                        // Cleared under the same lock as the check, whether login succeeded or
                        // threw, so the next call can start a new attempt.
                        synchronized (XmppConnect.this) {
                            isLoggingIn = false;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void logout() {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (XmppConnect.this) {
                    PushLog.d("Connect is logging out.");
                    // Only an open connection is disconnected, so logout on a closed one does
                    // nothing beyond the log line.
                    if (xmppConnection.isConnected()) {
                        xmppConnection.disconnect();
                    }
                }
            }
        });
    }

    @Override
    public void registerPingListener(Connect.OnPingListener listener) {
        super.registerPingListener(listener);
        // Only stored here; login adds it after its next connect, so registering after a login
        // affects later logins only.
        connectionListener = new ConnectionListener() {

            @Override
            public void connectionClosed() {
                // Normal closes map to onDisconnected; closes with an error go to
                // connectionClosedOnError instead.
                getPingListener().onDisconnected();
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                PushLog.e(e.getMessage());
                // In XMPP a conflict stream error means another session took over this resource,
                // reported as onKicked; other errors are only logged.
                if (e instanceof XMPPException) {
                    XMPPException xe = (XMPPException) e;
                    StreamError error = xe.getStreamError();
                    if (null != error) {
                        PushLog.d("Connect disconnect with error which code is " + error.getCode());
                        if (error.getCode().equalsIgnoreCase("conflict")) {
                            getPingListener().onKicked();
                        }
                    }
                }
            }

            // Left empty since automatic reconnection is off.
            @Override
            public void reconnectingIn(int i) {

            }

            @Override
            public void reconnectionSuccessful() {

            }

            @Override
            public void reconnectionFailed(Exception e) {

            }
        };
    }

    @Override
    public Send<Message> getSend() {
        return send;
    }

    @Override
    public Receive<Message> getReceive() {
        return receive;
    }

    @Override
    public Connection getXmppConnection() {
        return xmppConnection;
    }

    @Override
    public Executor getThreadExecutor() {
        return threadPool;
    }

    /**
     * The host and the service name are both the scheme-stripped form set in the
     * constructor, which must run before this.
     */
    private ConnectionConfiguration getConfig() {

        ConnectionConfiguration config = new ConnectionConfiguration(XmppConfig.serviceName, XmppConfig.port, XmppConfig.serviceName);
        config.setReconnectionAllowed(false);
        config.setCompressionEnabled(false);
        config.setDebuggerEnabled(false);

        // API 14 and later use the system CA store via the AndroidCAStore keystore type; older
        // releases load a BKS file from javax.net.ssl.trustStore, or
        // java.home/etc/security/cacerts.bks when that property is unset.
        if (Build.VERSION.SDK_INT >= 14) {
            config.setTruststoreType("AndroidCAStore");
            config.setTruststorePassword(null);
            config.setTruststorePath(null);
        } else {
            config.setTruststoreType("BKS");
            String path = System.getProperty("javax.net.ssl.trustStore");
            if (path == null) {
                path = System.getProperty("java.home") + File.separator + "etc" + File.separator
                        + "security" + File.separator + "cacerts.bks";
            }
            config.setTruststorePath(path);
        }
        return config;
    }
}
