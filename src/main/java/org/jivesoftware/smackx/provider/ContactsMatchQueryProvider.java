/*
 * Turns an IQ's x child into a ContactsMatchQuery with nested pull-parser loops. parseIQ scans to
 * the closing x tag and passes each items start tag to parseItems. parseItems reads that tag's
 * four attributes and passes each item start tag to parseItem, which collects group names until
 * its closing item tag. Each helper consumes events up to and including its own end tag, so the
 * caller's loop resumes just after that element.
 */
package org.jivesoftware.smackx.provider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.Item;
import org.jivesoftware.smackx.Items;
import org.jivesoftware.smackx.packet.ContactsMatchQuery;
import org.xmlpull.v1.XmlPullParser;

public class ContactsMatchQueryProvider implements IQProvider {
    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        ContactsMatchQuery contactsMatchQuery = new ContactsMatchQuery();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("items")) {
                    // If several items elements appear, each replaces the last and only the final
                    // one is kept.
                    contactsMatchQuery.setItems(parseItems(parser));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("x")) {
                    done = true;
                }
            }
        }
        return contactsMatchQuery;
    }

    private Items parseItems(XmlPullParser parser) throws Exception {
        boolean done = false;
        // Attributes missing from the tag come back as null, which Items.toXML then leaves out.
        String services = parser.getAttributeValue("", "services");
        String type = parser.getAttributeValue("", "type");
        String bind_jid = parser.getAttributeValue("", "bind_jid");
        String external_jid = parser.getAttributeValue("", "external_jid");
        List<Item> items = new CopyOnWriteArrayList<Item>();
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("item")) {
                    items.add(parseItem(parser));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("items")) {
                    done = true;
                }
            }
        }
        // The parsed list is handed to Items as is, so the result holds this CopyOnWriteArrayList.
        return new Items(services, type, bind_jid, external_jid, items);
    }

    private Item parseItem(XmlPullParser parser) throws Exception {
        boolean done = false;
        String action = parser.getAttributeValue("", "action");
        String key = parser.getAttributeValue("", "key");
        String jid = parser.getAttributeValue("", "jid");
        String nick = parser.getAttributeValue("", "nick");
        parser.getAttributeValue("", "value");
        // Item's constructor takes key before action, which differs from the order the attributes
        // were read above.
        Item item = new Item(key, action, jid, nick);
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("group")) {
                    // nextText leaves the parser on the group end tag, so the loop continues with
                    // the next sibling. Several group elements are added in document order.
                    item.addGroupName(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("item")) {
                    done = true;
                }
            }
        }
        return item;
    }

}
