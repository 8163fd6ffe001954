/*
 * Holds the attributes of an items element (services, type, bind_jid, external_jid) together with
 * its Item children, and rebuilds that element as XML in toXML, which toString also returns.
 * ContactsMatchQuery embeds this XML in its child element, and ContactsMatchQueryProvider creates
 * instances from parsed replies.
 */
package org.jivesoftware.smackx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Items {

    private String services = null;

    private String type = null;

    private String bind_jid = null;

    private String external_jid = null;

    /**
     * The four-argument constructor keeps this empty CopyOnWriteArrayList. The five-argument
     * constructor and setitemlist replace it with the caller's list, which may be null.
     */
    private List<Item> itemlist = new CopyOnWriteArrayList<Item>();

    public Items(String services, String type, String bind_jid, String external_jid) {
        super();
        this.services = services;
        this.type = type;
        this.bind_jid = bind_jid;
        this.external_jid = external_jid;
    }

    public Items(String services, String type, String bind_jid, String external_jid, List<Item> items) {
        super();
        this.services = services;
        this.type = type;
        this.bind_jid = bind_jid;
        this.external_jid = external_jid;
        // Stores the caller's list reference itself, so later changes the caller makes to it
        // appear in toXML.
        itemlist = items;
    }

    public String getServices() {
        return services;
    }

    public void setServices(String services) {
        this.services = services;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBind_jid() {
        return bind_jid;
    }

    public void setBind_jid(String bind_jid) {
        this.bind_jid = bind_jid;
    }

    public String getExternal_jid() {
        return external_jid;
    }

    public void setExternal_jid(String external_jid) {
        this.external_jid = external_jid;
    }

    /**
     * Returns the live list, so adding to it changes what toXML produces.
     */
    public List<Item> getitemlist() {
        return itemlist;
    }

    public void setitemlist(List<Item> itemlist) {
        this.itemlist = itemlist;
    }

    /**
     * Only non-null attributes are written. Example: services "x", the rest null and no items
     * gives <items  services="x" ></items>, with the double space coming from "<items " followed
     * by " services".
     */
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<items ");
        if (getServices() != null) {
            buf.append(" services=\"").append(getServices()).append("\"");
        }
        if (getType() != null) {
            buf.append(" type=\"").append(getType()).append("\"");
        }
        if (getBind_jid() != null) {
            buf.append(" bind_jid=\"").append(getBind_jid()).append("\"");
        }
        if (getExternal_jid() != null) {
            buf.append(" external_jid=\"").append(getExternal_jid()).append("\"");
        }
        buf.append(" >");
        // A null list, possible through the setter or constructor, produces an element with no
        // children instead of throwing.
        if (itemlist != null) {
            for (Item item : itemlist) {
                buf.append(item.toXML());
            }
        }
        buf.append("</items>");
        return buf.toString();
    }

    @Override
    public String toString() {
        return toXML();
    }

}
