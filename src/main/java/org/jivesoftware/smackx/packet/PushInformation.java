package org.jivesoftware.smackx.packet;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Push information extension: msgtype and from attributes with one content child.
 */
public class PushInformation implements PacketExtension {

    private String msgtype;

    private String from;

    private PushContent pushContent;

    public PushInformation(String msgtype) {
        this.msgtype = msgtype;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setPushContent(PushContent pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public String getElementName() {
        return "push";
    }

    @Override
    public String getNamespace() {
        return "sytalor:cootalk:push";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\"");
        if (msgtype != null) {
            buf.append(" msgtype=\"").append(msgtype).append("\"");
        }
        if (from != null) {
            buf.append(" from=\"").append(from).append("\"");
        }
        buf.append(">");
        if (pushContent != null) {
            buf.append(pushContent.toXML());
        }
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }

    public static class PushContent {

        private String content;

        public void setContent(String content) {
            this.content = content;
        }

        public String toXML() {
            return "<content>" + (content == null ? "" : StringUtils.escapeForXML(content)) + "</content>";
        }
    }
}
