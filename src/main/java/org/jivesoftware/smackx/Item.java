package org.jivesoftware.smackx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.util.StringUtils;

/**
 * One item of a contactsmatch items element: its attributes and group names, written back as XML.
 */
public class Item {

    private String key;

    private String action;

    private String jid;

    private String nick;

    private List<String> groupNames = new CopyOnWriteArrayList<String>();

    public Item(String key, String action, String jid, String nick) {
        this.key = key;
        this.action = action;
        this.jid = jid;
        this.nick = nick;
    }

    public void addGroupName(String groupName) {
        groupNames.add(groupName);
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<item");
        if (key != null) {
            buf.append(" key=\"").append(key).append("\"");
        }
        if (action != null) {
            buf.append(" action=\"").append(action).append("\"");
        }
        if (jid != null) {
            buf.append(" jid=\"").append(jid).append("\"");
        }
        if (nick != null) {
            buf.append(" nick=\"").append(StringUtils.escapeForXML(nick)).append("\"");
        }
        buf.append(">");
        for (String groupName : groupNames) {
            buf.append("<group>").append(StringUtils.escapeForXML(groupName)).append("</group>");
        }
        buf.append("</item>");
        return buf.toString();
    }
}
