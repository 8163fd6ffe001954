package org.jivesoftware.smackx.packet;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The result element of an archived message (urn:xmpp:mam:tmp), naming the query it answers.
 */
public class MamResultExtension implements PacketExtension {

    private String queryid;

    private String id;

    public MamResultExtension(String queryid, String id) {
        this.queryid = queryid;
        this.id = id;
    }

    public String getQueryid() {
        return queryid;
    }

    @Override
    public String getElementName() {
        return "result";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:mam:tmp";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<result xmlns=\"urn:xmpp:mam:tmp\"");
        if (queryid != null) {
            buf.append(" queryid=\"").append(queryid).append("\"");
        }
        if (id != null) {
            buf.append(" id=\"").append(id).append("\"");
        }
        buf.append("/>");
        return buf.toString();
    }
}
