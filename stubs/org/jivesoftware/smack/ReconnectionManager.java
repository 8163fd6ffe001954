// Stand-in for the aSmack-style org.jivesoftware.smack.ReconnectionManager (getInstanceFor,
// disableAutomaticReconnection, setAutomaticReconnectEnabled), which Smack 3.2.1 lacks; it shadows
// Smack 3.2.1's own class, keeping its job: each new connection gets a manager that reconnects it
// after it closes on an error, unless the connection or the app turned reconnection off.
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.StreamError;

import java.util.Map;
import java.util.WeakHashMap;

public class ReconnectionManager implements ConnectionListener {

    private static final Map<Connection, ReconnectionManager> INSTANCES = new WeakHashMap<Connection, ReconnectionManager>();

    // Smack 3.2.1 loads this class at start-up (smack-config.xml), so every connection gets one.
    static {
        Connection.addConnectionCreationListener(new ConnectionCreationListener() {
            public void connectionCreated(Connection connection) {
                getInstanceFor(connection).listen();
            }
        });
    }

    private final Connection connection;
    private volatile boolean enabled = true;
    private Thread reconnectionThread;
    private boolean listening;

    private ReconnectionManager(Connection connection) {
        this.connection = connection;
    }

    // Smack 3.2.1 takes connection listeners only once connected; the creation listener above
    // calls this on the first connect.
    private synchronized void listen() {
        if (!listening) {
            listening = true;
            connection.addConnectionListener(this);
        }
    }

    public static synchronized ReconnectionManager getInstanceFor(Connection connection) {
        ReconnectionManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new ReconnectionManager(connection);
            INSTANCES.put(connection, manager);
        }
        if (connection.isConnected()) {
            manager.listen();
        }
        return manager;
    }

    public void disableAutomaticReconnection() {
        enabled = false;
    }

    public void setAutomaticReconnectEnabled(boolean enable) throws XMPPException {
        enabled = enable;
    }

    private boolean isReconnectionAllowed() {
        return enabled && !connection.isConnected() && connection.isReconnectionAllowed();
    }

    private synchronized void reconnect() {
        if (reconnectionThread != null && reconnectionThread.isAlive()) {
            return;
        }
        reconnectionThread = new Thread("Smack Reconnection Manager") {
            public void run() {
                int attempts = 0;
                while (isReconnectionAllowed()) {
                    attempts++;
                    int seconds = attempts <= 7 ? 10 : attempts <= 13 ? 60 : 300;
                    try {
                        Thread.sleep(seconds * 1000L);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (!isReconnectionAllowed()) {
                        return;
                    }
                    try {
                        connection.connect();
                    } catch (XMPPException e) {
                        // tried again after the next wait
                    }
                }
            }
        };
        reconnectionThread.setDaemon(true);
        reconnectionThread.start();
    }

    public void connectionClosed() {
    }

    public void connectionClosedOnError(Exception e) {
        if (e instanceof XMPPException) {
            StreamError error = ((XMPPException) e).getStreamError();
            // Logged in elsewhere: coming back would throw the other session out.
            if (error != null && "conflict".equals(error.getCode())) {
                return;
            }
        }
        if (isReconnectionAllowed()) {
            reconnect();
        }
    }

    public void reconnectingIn(int seconds) {
    }

    public void reconnectionFailed(Exception e) {
    }

    public void reconnectionSuccessful() {
    }
}
