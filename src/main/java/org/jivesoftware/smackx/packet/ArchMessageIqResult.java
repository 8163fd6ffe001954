package org.jivesoftware.smackx.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * The IQ result closing a message archive query; end is the last archived item the page reached.
 */
public class ArchMessageIqResult extends IQ {

    private String end;

    public ArchMessageIqResult(String end) {
        this.end = end;
    }

    public String getEnd() {
        return end;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns=\"urn:xmpp:mam:tmp\">");
        if (end != null) {
            buf.append("<end>").append(end).append("</end>");
        }
        buf.append("</query>");
        return buf.toString();
    }
}
