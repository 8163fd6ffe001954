// Stand-in for the aSmack/Smack 3.3 org.jivesoftware.smackx.ping.PingManager (getInstanceFor,
// pingMyServer), which smackx 3.2.1 lacks: sends an XEP-0199 ping to the server and waits for
// the answer.
package org.jivesoftware.smackx.ping;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

import java.util.Map;
import java.util.WeakHashMap;

public class PingManager {

    private static final Map<Connection, PingManager> INSTANCES = new WeakHashMap<Connection, PingManager>();

    private final Connection connection;

    private PingManager(Connection connection) {
        this.connection = connection;
    }

    public static synchronized PingManager getInstanceFor(Connection connection) {
        PingManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new PingManager(connection);
            INSTANCES.put(connection, manager);
        }
        return manager;
    }

    /**
     * True when the server answers the ping with a result within pingTimeout milliseconds.
     */
    public boolean pingMyServer(long pingTimeout) {
        if (!connection.isAuthenticated()) {
            return false;
        }
        Ping ping = new Ping(connection.getServiceName());
        PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(ping.getPacketID()));
        try {
            connection.sendPacket(ping);
            Packet reply = collector.nextResult(pingTimeout);
            return reply instanceof IQ && ((IQ) reply).getType() == IQ.Type.RESULT;
        } catch (IllegalStateException e) {
            return false;
        } finally {
            collector.cancel();
        }
    }

    private static class Ping extends IQ {
        Ping(String to) {
            setType(IQ.Type.GET);
            setTo(to);
        }

        @Override
        public String getChildElementXML() {
            return "<ping xmlns=\"urn:xmpp:ping\"/>";
        }
    }
}
