package org.jivesoftware.smackx.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * Message archive query (urn:xmpp:mam:tmp): the peer, a time range and a result set of at most max
 * items.
 */
public class MessageArchiveQuery extends IQ {

    private String queryid;

    private String with;

    private String start;

    private String end;

    private Set set;

    public void setQueryid(String queryid) {
        this.queryid = queryid;
    }

    public void setWith(String with) {
        this.with = with;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setSet(Set set) {
        this.set = set;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns=\"urn:xmpp:mam:tmp\"");
        if (queryid != null) {
            buf.append(" queryid=\"").append(queryid).append("\"");
        }
        buf.append(">");
        if (with != null) {
            buf.append("<with>").append(with).append("</with>");
        }
        if (start != null) {
            buf.append("<start>").append(start).append("</start>");
        }
        if (end != null) {
            buf.append("<end>").append(end).append("</end>");
        }
        if (set != null) {
            buf.append(set.toXML());
        }
        buf.append(getExtensionsXML());
        buf.append("</query>");
        return buf.toString();
    }

    /**
     * Result set management (XEP-0059): the page size.
     */
    public static class Set {

        private long max;

        public Set(long max) {
            this.max = max;
        }

        public String toXML() {
            return "<set xmlns=\"http://jabber.org/protocol/rsm\"><max>" + max + "</max></set>";
        }
    }
}
