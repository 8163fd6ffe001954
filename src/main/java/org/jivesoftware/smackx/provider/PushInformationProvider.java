/*
 * Builds a PushInformation extension from the parser. The msgtype and from attributes come from
 * the start tag, then events are read until the end tag named by the extension's element name. The
 * text of a content element becomes its PushContent. Parsed values are written to the Android log
 * at error level.
 */
package org.jivesoftware.smackx.provider;

import android.util.Log;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smackx.packet.PushInformation;
import org.xmlpull.v1.XmlPullParser;

public class PushInformationProvider implements PacketExtensionProvider {
    public PushInformationProvider() {
        super();
    }

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        boolean done = false;
        String pushtype = parser.getAttributeValue("", "msgtype");
        PushInformation pushInformation = new PushInformation(pushtype);
        pushInformation.setFrom(parser.getAttributeValue("", "from"));
        Log.e("PushInformationProvider pushinfomation", pushInformation.toXML());
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("content")) {
                    pushInformation.setPushContent(parsePushContent(parser));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // The loop stops only at an end tag whose name equals
                // PushInformation.getElementName(), and any other end tag is skipped.
                if (parser.getName().equals(pushInformation.getElementName())) {
                    done = true;
                }
            }
        }
        return pushInformation;
    }

    private PushInformation.PushContent parsePushContent(XmlPullParser parser)
            throws Exception {
        PushInformation.PushContent content = new PushInformation.PushContent();
        // nextText reads the element's text and moves the parser to the content end tag. A later
        // content element replaces this one in the caller.
        content.setContent(parser.nextText());
        Log.e("PushInformationProvider content", content.toXML());
        return content;
    }
}
