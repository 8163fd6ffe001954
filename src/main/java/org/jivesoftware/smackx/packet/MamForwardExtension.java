package org.jivesoftware.smackx.packet;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The forwarded element (urn:xmpp:forward:0) of an archived message, holding the original stanza.
 */
public class MamForwardExtension implements PacketExtension {

    private Packet forwarded;

    public MamForwardExtension(Packet forwarded) {
        this.forwarded = forwarded;
    }

    @Override
    public String getElementName() {
        return "forwarded";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:forward:0";
    }

    @Override
    public String toXML() {
        return "<forwarded xmlns=\"urn:xmpp:forward:0\">" + (forwarded == null ? "" : forwarded.toXML()) + "</forwarded>";
    }
}
