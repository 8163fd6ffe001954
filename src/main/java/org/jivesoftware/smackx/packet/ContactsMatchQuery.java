/*
 * An IQ whose child is an x element in the sytalor:cootalk:contactsmatch namespace, wrapping the
 * XML of an optional Items and any packet extensions; ContactsMatchQueryProvider reads this same
 * shape back.
 */
package org.jivesoftware.smackx.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.Items;

public class ContactsMatchQuery extends IQ {

    private Items items = null;

    public Items getItems() {
        return items;
    }

    public void setItems(Items items) {
        this.items = items;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<x ");
        buf.append(" xmlns=\"sytalor:cootalk:contactsmatch\"");
        buf.append(">");
        // With no Items set, the x element holds only the extension XML.
        if (items != null) {
            buf.append(items.toXML());
        }

        buf.append(getExtensionsXML());
        buf.append("</x>");
        return buf.toString();
    }
}
