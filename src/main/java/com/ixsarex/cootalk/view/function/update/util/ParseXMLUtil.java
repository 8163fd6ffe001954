package com.ixsarex.cootalk.view.function.update.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads the server's version file, e.g.
 * {@code <update><versionCode>401</versionCode><forced_update>0</forced_update><loadUrl>…</loadUrl>
 * <loadUrl_google>…</loadUrl_google><fileName>…</fileName></update>}: every element that holds
 * text is put in the map under its own name (versionCode, forced_update, loadUrl, loadUrl_google,
 * fileName), trimmed. The stream is closed when done.
 */
public class ParseXMLUtil {

    public HashMap<String, String> parseXml(InputStream inputStream) throws Exception {
        HashMap<String, String> result = new HashMap<String, String>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            String name = null;
            StringBuilder text = new StringBuilder();
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        text.setLength(0);
                        break;
                    case XmlPullParser.TEXT:
                        text.append(parser.getText());
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals(name)) {
                            result.put(name, text.toString().trim());
                        }
                        name = null;
                        text.setLength(0);
                        break;
                    default:
                        break;
                }
                event = parser.next();
            }
        } finally {
            inputStream.close();
        }
        return result;
    }
}
