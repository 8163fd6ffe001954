// Stand-in for the app's IM server: a small XMPP server on a loopback socket. It authenticates
// the app's users (SASL PLAIN, password "<token>##<deviceId>##android" checked against the token
// given to addAccount, by the app server it is joined with or by a test), binds one session per user,
// routes chat messages (and group messages to the members set with setGroupMembers, likewise),
// answers the sender with the server's ack (a headline whose body is the message id, with
// {"serverTime":..} in an info element), pushes to the receiver {"isOffline":0|1,"bodies":[..]}
// and keeps each message until the receiver's headline ack, answers XEP-0199 pings, and ends the
// older session with a conflict stream error when the same user logs in elsewhere. It offers no STARTTLS.
package stubs.imserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ImServer {

    private static final String NS_SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
    private static final String NS_BIND = "urn:ietf:params:xml:ns:xmpp-bind";
    private static final String NS_SESSION = "urn:ietf:params:xml:ns:xmpp-session";

    /** user (JID local part, lower case) to token. */
    private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
    /** group (local part) to member users. */
    private final Map<String, List<String>> groups = new ConcurrentHashMap<String, List<String>>();
    /** user to the session bound for it. */
    private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    /** every open session, bound or not. */
    private final Set<Session> open = Collections.newSetFromMap(new ConcurrentHashMap<Session, Boolean>());
    /** user to the messages (id to body item) it has not acked yet. */
    private final Map<String, LinkedHashMap<String, String>> store = new HashMap<String, LinkedHashMap<String, String>>();
    /** push id to the user and message ids it carried. */
    private final Map<String, Object[]> pushes = new HashMap<String, Object[]>();
    private final AtomicLong ids = new AtomicLong();

    private ServerSocket serverSocket;

    /** Listens on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public synchronized int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        final ServerSocket listening = serverSocket;
        Thread acceptor = new Thread("im-server-accept") {
            @Override
            public void run() {
                while (!listening.isClosed()) {
                    try {
                        final Socket socket = listening.accept();
                        Thread reader = new Thread("im-server-session") {
                            @Override
                            public void run() {
                                new Session(socket).run();
                            }
                        };
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
        return serverSocket.getLocalPort();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public synchronized void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Session session : new ArrayList<Session>(open)) {
            session.send("</stream:stream>");
            session.close();
        }
    }

    public void addAccount(String user, String token) {
        accounts.put(user.toLowerCase(), token);
    }

    public void setGroupMembers(String group, String... members) {
        List<String> list = new ArrayList<String>();
        for (String member : members) {
            list.add(member.toLowerCase());
        }
        groups.put(group.toLowerCase(), list);
    }

    /** True once the user's session has sent its initial presence, which ends the client's login. */
    public boolean isOnline(String user) {
        Session session = sessions.get(user.toLowerCase());
        return session != null && session.available;
    }

    /** Messages kept for the user until it acks them. */
    public synchronized int pendingFor(String user) {
        LinkedHashMap<String, String> items = store.get(user.toLowerCase());
        return items == null ? 0 : items.size();
    }

    private static String localPart(String jid) {
        if (jid == null) {
            return null;
        }
        int at = jid.indexOf('@');
        String node = at < 0 ? jid : jid.substring(0, at);
        return node.toLowerCase();
    }

    private static String escape(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** A stanza read from the stream. */
    private static class Element {
        final String name;
        final String namespace;
        final Map<String, String> attributes = new HashMap<String, String>();
        final List<Element> children = new ArrayList<Element>();
        final StringBuilder text = new StringBuilder();

        Element(String name, String namespace) {
            this.name = name;
            this.namespace = namespace;
        }

        String attr(String key) {
            return attributes.get(key);
        }

        Element child(String childName, String childNamespace) {
            for (Element c : children) {
                if (c.name.equals(childName) && (childNamespace == null || childNamespace.equals(c.namespace))) {
                    return c;
                }
            }
            return null;
        }

        Element firstChild() {
            return children.isEmpty() ? null : children.get(0);
        }

        static Element read(XmlPullParser parser) throws Exception {
            Element e = new Element(parser.getName(), parser.getNamespace());
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                e.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.START_TAG) {
                    e.children.add(read(parser));
                } else if (event == XmlPullParser.TEXT) {
                    e.text.append(parser.getText());
                } else if (event == XmlPullParser.END_TAG || event == XmlPullParser.END_DOCUMENT) {
                    return e;
                }
            }
        }
    }

    private class Session {
        private final Socket socket;
        private Writer writer;
        private Reader reader;
        private XmlPullParser parser;
        private String domain = "localhost";
        private String user;
        private String jid;
        private boolean authenticated;
        private volatile boolean available;
        private volatile boolean closed;

        Session(Socket socket) {
            this.socket = socket;
            open.add(this);
        }

        void run() {
            try {
                reader = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
                writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                newParser();
                while (!closed) {
                    int event = parser.next();
                    if (event == XmlPullParser.START_TAG) {
                        if ("stream".equals(parser.getName())) {
                            openStream();
                        } else {
                            handle(Element.read(parser));
                        }
                    } else if (event == XmlPullParser.END_TAG && "stream".equals(parser.getName())) {
                        send("</stream:stream>");
                        break;
                    } else if (event == XmlPullParser.END_DOCUMENT) {
                        break;
                    }
                }
            } catch (Exception e) {
                // the peer went away
            } finally {
                close();
            }
        }

        private void newParser() throws Exception {
            parser = new MXParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(reader);
        }

        private void openStream() {
            String to = parser.getAttributeValue("", "to");
            if (to != null) {
                domain = to;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("<?xml version='1.0' encoding='UTF-8'?>");
            sb.append("<stream:stream xmlns:stream=\"http://etherx.jabber.org/streams\" xmlns=\"jabber:client\" from=\"")
                    .append(escape(domain)).append("\" id=\"").append(Long.toHexString(System.nanoTime()))
                    .append("\" version=\"1.0\">");
            sb.append("<stream:features>");
            if (!authenticated) {
                sb.append("<mechanisms xmlns=\"" + NS_SASL + "\"><mechanism>PLAIN</mechanism></mechanisms>");
            } else {
                sb.append("<bind xmlns=\"" + NS_BIND + "\"/><session xmlns=\"" + NS_SESSION + "\"/>");
            }
            sb.append("</stream:features>");
            send(sb.toString());
        }

        private void handle(Element e) throws Exception {
            if ("auth".equals(e.name)) {
                authenticate(e);
            } else if (!authenticated) {
                close();
            } else if ("iq".equals(e.name)) {
                handleIq(e);
            } else if ("message".equals(e.name)) {
                handleMessage(e);
            } else if ("presence".equals(e.name)) {
                if (e.attr("type") == null && e.attr("to") == null && jid != null) {
                    available = true;
                    deliverStored(user);
                }
            }
        }

        private void authenticate(Element e) throws Exception {
            boolean ok = false;
            if ("PLAIN".equals(e.attr("mechanism"))) {
                String[] parts = new String(Base64.getDecoder().decode(e.text.toString().trim()), StandardCharsets.UTF_8).split("\u0000", -1);
                if (parts.length == 3) {
                    String name = parts[1].toLowerCase();
                    String token = parts[2].split("##")[0];
                    String expected = accounts.get(name);
                    if (expected != null && expected.equals(token)) {
                        user = name;
                        ok = true;
                    }
                }
            }
            if (ok) {
                authenticated = true;
                send("<success xmlns=\"" + NS_SASL + "\"/>");
                // the client opens a new stream on the same socket
                newParser();
            } else {
                send("<failure xmlns=\"" + NS_SASL + "\"/>");
            }
        }

        private void handleIq(Element e) {
            String id = e.attr("id") == null ? "" : e.attr("id");
            String type = e.attr("type");
            Element query = e.firstChild();
            if (!"get".equals(type) && !"set".equals(type)) {
                return;
            }
            String head = "<iq type=\"result\" id=\"" + escape(id) + "\" from=\"" + escape(domain) + "\""
                    + (jid != null ? " to=\"" + escape(jid) + "\"" : "") + ">";
            if (query != null && "bind".equals(query.name) && NS_BIND.equals(query.namespace)) {
                Element resource = query.child("resource", null);
                String res = resource == null || resource.text.toString().trim().isEmpty()
                        ? Long.toHexString(ids.incrementAndGet()) : resource.text.toString().trim();
                jid = user + "@" + domain + "/" + res;
                Session old = sessions.put(user, this);
                if (old != null && old != this) {
                    old.kick();
                }
                send("<iq type=\"result\" id=\"" + escape(id) + "\"><bind xmlns=\"" + NS_BIND + "\"><jid>"
                        + escape(jid) + "</jid></bind></iq>");
            } else if (query != null && "session".equals(query.name)) {
                send(head + "</iq>");
            } else if (query != null && "query".equals(query.name) && "jabber:iq:roster".equals(query.namespace)) {
                send(head + "<query xmlns=\"jabber:iq:roster\"/></iq>");
            } else if (query != null && "ping".equals(query.name) && "urn:xmpp:ping".equals(query.namespace)) {
                send(head + "</iq>");
            } else {
                send("<iq type=\"error\" id=\"" + escape(id) + "\" from=\"" + escape(domain) + "\"><error type=\"cancel\">"
                        + "<service-unavailable xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error></iq>");
            }
        }

        private void handleMessage(Element e) {
            String type = e.attr("type");
            Element bodyElement = e.child("body", null);
            String body = bodyElement == null ? null : bodyElement.text.toString();
            if ("headline".equals(type)) {
                // the client's ack of a push: its body is the push id
                if (body != null) {
                    acked(body.trim());
                }
                return;
            }
            if ((!"chat".equals(type) && !"groupchat".equals(type)) || body == null) {
                return;
            }
            String messageId = e.attr("id");
            long serverTime = System.currentTimeMillis();
            String item;
            try {
                JsonObject json = new JsonParser().parse(body).getAsJsonObject();
                json.addProperty("time", serverTime);
                if (messageId == null && json.has("messageId")) {
                    messageId = json.get("messageId").getAsString();
                }
                item = json.toString();
            } catch (RuntimeException notJson) {
                return;
            }
            if (messageId == null) {
                return;
            }
            List<String> receivers;
            String to = localPart(e.attr("to"));
            if ("groupchat".equals(type)) {
                List<String> members = groups.get(to);
                receivers = members == null ? Collections.<String>emptyList() : members;
            } else {
                receivers = Collections.singletonList(to);
            }
            for (String receiver : receivers) {
                if (receiver != null && !receiver.equals(user)) {
                    keep(receiver, messageId, item);
                }
            }
            send("<message type=\"headline\" id=\"" + escape(messageId) + "\" from=\"" + escape(domain) + "\" to=\""
                    + escape(jid) + "\"><body>" + escape(messageId) + "</body><info xmlns=\"jabber:client\">"
                    + escape("{\"serverTime\":" + serverTime + "}") + "</info></message>");
            for (String receiver : receivers) {
                if (receiver != null && !receiver.equals(user)) {
                    Session session = sessions.get(receiver);
                    if (session != null) {
                        session.push(Collections.singletonList(item), Collections.singletonList(messageId), false);
                    }
                }
            }
        }

        void push(List<String> items, List<String> messageIds, boolean offline) {
            String pushId = "push" + ids.incrementAndGet();
            synchronized (ImServer.this) {
                pushes.put(pushId, new Object[]{user, new ArrayList<String>(messageIds)});
            }
            StringBuilder body = new StringBuilder("{\"isOffline\":").append(offline ? 1 : 0).append(",\"bodies\":[");
            for (int i = 0; i < items.size(); i++) {
                body.append(i == 0 ? "" : ",").append(items.get(i));
            }
            body.append("]}");
            send("<message type=\"chat\" id=\"" + pushId + "\" from=\"" + escape(domain) + "\" to=\"" + escape(jid)
                    + "\"><body>" + escape(body.toString()) + "</body></message>");
        }

        void kick() {
            send("<stream:error><conflict xmlns=\"urn:ietf:params:xml:ns:xmpp-streams\"/></stream:error></stream:stream>");
            close();
        }

        synchronized void send(String xml) {
            if (closed) {
                return;
            }
            try {
                writer.write(xml);
                writer.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            closed = true;
            open.remove(this);
            if (user != null) {
                sessions.remove(user, this);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private synchronized void keep(String receiver, String messageId, String item) {
        LinkedHashMap<String, String> items = store.get(receiver);
        if (items == null) {
            items = new LinkedHashMap<String, String>();
            store.put(receiver, items);
        }
        items.put(messageId, item);
    }

    private synchronized void acked(String pushId) {
        Object[] push = pushes.remove(pushId);
        if (push == null) {
            return;
        }
        LinkedHashMap<String, String> items = store.get((String) push[0]);
        if (items != null) {
            for (Object messageId : (List<?>) push[1]) {
                items.remove(messageId);
            }
        }
    }

    /** On a new session, everything the user has not acked goes out as one offline push. */
    private void deliverStored(String receiver) {
        List<String> items;
        List<String> messageIds;
        synchronized (this) {
            LinkedHashMap<String, String> kept = store.get(receiver);
            if (kept == null || kept.isEmpty()) {
                return;
            }
            items = new ArrayList<String>(kept.values());
            messageIds = new ArrayList<String>(kept.keySet());
        }
        Session session = sessions.get(receiver);
        if (session != null) {
            session.push(items, messageIds, true);
        }
    }
}
