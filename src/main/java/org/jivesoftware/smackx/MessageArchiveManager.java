/*
 * Fetches archived messages: getHistoryMsg sends a MessageArchiveQuery IQ and collects the
 * forwarded messages that come back as normal messages whose result extension carries this query's
 * id. It finishes when the IQ result or error with the same packet ID arrives. Two temporary
 * listeners are registered before the send so no reply is missed, and both are removed before the
 * method returns or throws. flag, error, list and mamQueryExtension are fields shared between the
 * calling thread and the connection's listener callbacks.
 */
package org.jivesoftware.smackx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.IQTypeFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smackx.packet.ArchMessageIqResult;
import org.jivesoftware.smackx.packet.MamForwardExtension;
import org.jivesoftware.smackx.packet.MamResultExtension;
import org.jivesoftware.smackx.packet.MessageArchiveQuery;

public class MessageArchiveManager {

    private Connection connection;

    public MessageArchiveManager(Connection connection) {
        this.connection = connection;

    }

    /**
     * Shared across calls and reset, together with the list, at the start of each query.
     */
    volatile boolean flag = false;

    /** The error of an error reply to the current query, or null. */
    volatile XMPPError error = null;

    List<MamForwardExtension> list = new ArrayList<MamForwardExtension>();

    /**
     * Set only by a RESULT reply and never reset at the start of a query, so after an error or
     * timeout it still holds the previous successful result.
     */
    ArchMessageIqResult mamQueryExtension = null;

    public ArchMessageIqResult getArchMessageIqResult() {
        return mamQueryExtension;

    }

    /**
     * Blocks the calling thread until the server answers, for at most the packet reply timeout; an
     * error reply or no reply throws XMPPException.
     */
    public List<MamForwardExtension> getHistoryMsg(String with, String start,
                                                   String end, long max) throws XMPPException {
        MessageArchiveQuery mam = new MessageArchiveQuery();
        flag = false;
        error = null;
        // Synchronized because the message listener adds from the connection's thread while this
        // method waits. This same list object is what the method returns.
        list = Collections.synchronizedList(new ArrayList<MamForwardExtension>());

        // The IQ's packet ID doubles as the queryid, letting both the result messages and the
        // final IQ reply be matched to this request.
        final String queryid = mam.getPacketID();
        mam.setType(IQ.Type.GET);
        mam.setTo(connection.getServiceName());
        mam.setFrom(connection.getUser());

        mam.setQueryid(queryid);

        mam.setWith(with);
        mam.setStart(start);
        mam.setEnd(end);

        // The Set element carries max, the requested result page size.
        MessageArchiveQuery.Set set = new MessageArchiveQuery.Set(max);
        mam.setSet(set);

        // Archive results arrive as normal-type messages carrying a result element in
        // urn:xmpp:mam:tmp.
        PacketFilter msgfilter = new AndFilter(new MessageTypeFilter(
                Message.Type.normal), new PacketExtensionFilter("result",
                "urn:xmpp:mam:tmp"));
        PacketListener myMsgListener = new PacketListener() {

            @Override
            public void processPacket(Packet packet) {

                System.out.println("historymsg: " + packet.toXML());
                MamResultExtension mamResultExtension = (MamResultExtension) packet
                        .getExtension("result", "urn:xmpp:mam:tmp");
                // Results tagged with another query's id are ignored, so overlapping queries on
                // the connection do not mix.
                if (queryid.equals(mamResultExtension.getQueryid())) {
                    MamForwardExtension mamForwardExtension = (MamForwardExtension) packet
                            .getExtension("forwarded", "urn:xmpp:forward:0");
                    list.add(mamForwardExtension);
                }

            }
        };
        // Registered before sendPacket so results that arrive right after the send are not lost.
        connection.addPacketListener(myMsgListener, msgfilter);
        // The IQ that ends the query is matched by this request's packet ID and may be either
        // RESULT or ERROR.
        PacketFilter iqfilter = new AndFilter(new OrFilter(new IQTypeFilter(IQ.Type.RESULT),
                new IQTypeFilter(IQ.Type.ERROR)), new PacketIDFilter(mam.getPacketID()));
        PacketListener myIqListener = new PacketListener() {

            @Override
            public void processPacket(Packet packet) {
                // A result with this ID is parsed as ArchMessageIqResult; an error reply only
                // keeps its error.
                if (((IQ) packet).getType() == IQ.Type.ERROR) {
                    error = packet.getError();
                } else {
                    mamQueryExtension = (ArchMessageIqResult) packet;
                    System.out.println("last message data: "
                            + mamQueryExtension.getEnd());
                }
                // Set after error or mamQueryExtension is stored. Because flag is volatile, a
                // waiting thread that sees true also sees those writes.
                flag = true;

            }
        };
        connection.addPacketListener(myIqListener, iqfilter);
        connection.sendPacket(mam);

        // Busy-wait until the IQ reply arrives or the reply timeout passes
        long deadline = System.currentTimeMillis() + SmackConfiguration.getPacketReplyTimeout();
        // Spins on the CPU without sleeping until flag turns true or the deadline passes. With a
        // reply timeout of 5000 ms, it loops for at most about 5 seconds.
        while (!flag && System.currentTimeMillis() < deadline) {
            continue;
        }
        // Both listeners are removed before the outcome is checked, so neither stays attached when
        // an exception is thrown.
        connection.removePacketListener(myMsgListener);
        connection.removePacketListener(myIqListener);
        // A timeout is reported before an error reply, and a successful reply returns the messages
        // collected so far.
        if (!flag) {
            throw new XMPPException("No response from server.");
        }
        if (error != null) {
            throw new XMPPException(error);
        }
        return list;

    }

}
