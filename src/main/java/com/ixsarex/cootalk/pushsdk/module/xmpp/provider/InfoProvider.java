/*
 * Turns an incoming info element into an InfoExtension for Smack. parseExtension receives the
 * parser positioned on the element's start tag, and it stores the element's text as the
 * extension's value.
 */
package com.ixsarex.cootalk.pushsdk.module.xmpp.provider;

import com.ixsarex.cootalk.pushsdk.module.xmpp.extension.InfoExtension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 *后台返回的用户属性信息
 */
public class InfoProvider implements PacketExtensionProvider {
    @Override
    public PacketExtension parseExtension(XmlPullParser xmlPullParser) throws Exception {
        InfoExtension infoExtension = new InfoExtension();
        // XmlPullParser.nextText reads the text content and leaves the parser on the matching end
        // tag. An empty element gives an empty string, not null.
        String info = xmlPullParser.nextText();
        infoExtension.setInfo(info);

        return infoExtension;
    }
}
