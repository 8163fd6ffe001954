/*
 * Static XMPP settings read across this package; setServiceName stores the host with any http or
 * https scheme removed.
 */
package com.ixsarex.cootalk.pushsdk.module.xmpp;

public class XmppConfig {
    public static int port = 5888;

    public static String resource = "mobile";

    public static String head = "weiquan#camtalk_";

    public static String serviceName = "im.example";

    public static String conference = "conference.";

    public static void setServiceName(String name){
        if(name.contains("http://")){
            name = name.substring(7);
        }else if(name.contains("https://")){
            name = name.substring(8);
        }
        XmppConfig.serviceName = name;
    }
}
