/*
 * Models an XMPP packet extension that carries one text value inside an info element in the
 * jabber:client namespace. Smack uses the element name and namespace to match it, and toXML wraps
 * the value in that element for sending.
 */
package com.ixsarex.cootalk.pushsdk.module.xmpp.extension;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * <info xmlns = "jabber:client" />
 * 服务器定义的用户或设备信息扩展协议
 */
public class InfoExtension implements PacketExtension {

    public static final String NAMESPACE = "jabber:client";
    public static final String NAME = "info";
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public String getElementName() {
        return NAME;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(NAME).append(" xmlns=\"").append(
                NAMESPACE).append("\">");
        // A null value serializes as an empty element body. A non-null value is appended verbatim
        // between the tags.
        buf.append(info == null ? "" : info);
        buf.append("</").append(NAME).append(">");
        return buf.toString();
    }

}
