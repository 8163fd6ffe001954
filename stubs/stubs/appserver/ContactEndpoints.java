// Stand-in for the app server's address-book and friend endpoints (part of the app-server stand-in):
// each user's server address book (upload, add, modify, delete, with a version that rises on each
// change), matching of contacts' numbers against registered users, the user lookup by number or cid,
// friend add / status change, the friend list and invitations of non-users (kept per inviter), and the
// caller's own cid by number (selectCidByTel, signed with the session token). A backup that adds the
// phone book again updates the contacts it holds (same phone contact) instead of adding copies.
// State is in memory; install(server) adds the routes.
package stubs.appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ContactEndpoints {

    public static final String ROUTE_UPLOAD = "uploadContactsListByCid";
    public static final String ROUTE_QUERY = "queryContactsListByCid";
    public static final String ROUTE_ADD = "addContactsListByCid";
    public static final String ROUTE_MODIFY = "modifyContactsListByCid";
    public static final String ROUTE_REMOVE = "removeContactsListByCid";
    public static final String ROUTE_MATCH = "queryCooTalkByContacts";
    public static final String ROUTE_SEARCH_USER = "searchUser";
    public static final String ROUTE_USER_BY_CID = "selectUserInfoByCid";
    public static final String ROUTE_ADD_FRIENDS = "addFriends";
    public static final String ROUTE_MODIFY_FRIENDS = "modifyFriends";
    public static final String ROUTE_FRIEND_LIST = "queryFriendList";
    public static final String ROUTE_INVITE = "inviteContact";
    public static final String ROUTE_SELECT_CID = "selectCidByTel";

    /** One user's server address book: contactId -> contact, and its version. */
    public static class Book {
        public final Map<String, JsonObject> contacts = new ConcurrentHashMap<>();
        public volatile long version;
    }

    private final AppServer server;
    private final Map<Long, Book> books = new ConcurrentHashMap<>();
    /** cid -> (friend cid -> status, in the app's codes: "200" friend, "201" blacklisted, "100" not (yet) a friend). */
    private final Map<Long, Map<Long, String>> friends = new ConcurrentHashMap<>();
    private final AtomicLong nextContactId = new AtomicLong(1);
    /** inviter's number -> the numbers invited (each would get an SMS from the real server). */
    private final Map<String, List<String>> invites = new ConcurrentHashMap<>();

    private ContactEndpoints(AppServer server) {
        this.server = server;
    }

    public static ContactEndpoints install(AppServer server) {
        final ContactEndpoints c = new ContactEndpoints(server);
        server.addHandler(ROUTE_UPLOAD, (request, reply) -> c.upload(request, reply));
        server.addHandler(ROUTE_QUERY, (request, reply) -> c.query(request, reply));
        server.addHandler(ROUTE_ADD, (request, reply) -> c.change(request, reply, ROUTE_ADD));
        server.addHandler(ROUTE_MODIFY, (request, reply) -> c.change(request, reply, ROUTE_MODIFY));
        server.addHandler(ROUTE_MATCH, (request, reply) -> c.change(request, reply, ROUTE_MATCH));
        server.addHandler(ROUTE_REMOVE, (request, reply) -> c.remove(request, reply));
        server.addHandler(ROUTE_SEARCH_USER, (request, reply) -> c.friendInfo(server.getUser(request.param("fields")), reply));
        server.addHandler(ROUTE_USER_BY_CID, (request, reply) -> c.friendInfo(c.user(request.param("cid")), reply));
        server.addHandler(ROUTE_ADD_FRIENDS, (request, reply) -> c.addFriend(request, reply));
        server.addHandler(ROUTE_MODIFY_FRIENDS, (request, reply) -> c.modifyFriend(request, reply));
        server.addHandler(ROUTE_FRIEND_LIST, (request, reply) -> c.friendList(request, reply));
        server.addHandler(ROUTE_INVITE, (request, reply) -> c.invite(request, reply));
        server.addHandler(ROUTE_SELECT_CID, (request, reply) -> c.selectCid(request, reply));
        return c;
    }

    // ----- state, for tests -----

    public Book book(long cid) {
        Book book = books.get(cid);
        if (book == null) {
            books.putIfAbsent(cid, new Book());
            book = books.get(cid);
        }
        return book;
    }

    /** The friend status of friendCid in cid's list, or null. */
    public String friendStatus(long cid, long friendCid) {
        Map<Long, String> list = friends.get(cid);
        return list == null ? null : list.get(friendCid);
    }

    /** The numbers telNo has invited, in order. */
    public List<String> invited(String telNo) {
        List<String> list = invites.get(telNo);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    /** The numbers of a stored contact (its "contactPhoneno" JSON array text). */
    public static List<String> numbers(JsonObject contact) {
        List<String> result = new ArrayList<>();
        JsonElement phones = contact.get("contactPhoneno");
        if (phones == null || phones.isJsonNull()) return result;
        try {
            JsonElement parsed = phones.isJsonArray() ? phones : new JsonParser().parse(phones.getAsString());
            if (!parsed.isJsonArray()) return result;
            for (JsonElement phone : parsed.getAsJsonArray()) {
                if (phone.isJsonObject() && phone.getAsJsonObject().has("phoneno"))
                    result.add(phone.getAsJsonObject().get("phoneno").getAsString());
            }
        } catch (RuntimeException ignored) {
        }
        return result;
    }

    // ----- endpoints -----

    private AppServer.User user(String cid) {
        try {
            return cid == null ? null : server.getUser(Long.parseLong(cid));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The caller: the token's user, else the "cid" parameter. Null when a reply was sent. */
    private AppServer.User caller(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User user = server.authorize(request, reply);
        if (reply.isSent()) return null;
        if (user == null) user = user(request.param("cid"));
        if (user == null) reply.code(AppServer.FAILED, "no such user");
        return user;
    }

    private JsonArray contactList(AppServerRequest request) {
        JsonElement list = request.parameter() == null ? null : request.parameter().get("contactList");
        return list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
    }

    /**
     * Stores a contact sent by the app, giving it a server contactId if it has none (or an unknown one):
     * the id of the stored contact made from the same phone contact (clientId), else a new one.
     */
    private JsonObject store(Book book, JsonObject sent) {
        JsonObject contact = sent.deepCopy();
        String id = contact.has("contactId") ? contact.get("contactId").getAsString() : "";
        if (id.isEmpty() || !book.contacts.containsKey(id)) id = sameClient(book, contact);
        if (id == null) id = String.valueOf(nextContactId.getAndIncrement());
        contact.addProperty("contactId", id);
        book.contacts.put(id, contact);
        return contact;
    }

    /** The contactId of the stored contact with the same clientId as contact, or null. */
    private static String sameClient(Book book, JsonObject contact) {
        JsonElement client = contact.get("clientId");
        if (client == null || client.isJsonNull() || client.getAsString().isEmpty()) return null;
        for (Map.Entry<String, JsonObject> stored : book.contacts.entrySet()) {
            if (client.equals(stored.getValue().get("clientId"))) return stored.getKey();
        }
        return null;
    }

    /** The registered user one of the contact's numbers belongs to, if any (not the owner). */
    private AppServer.User registeredUser(JsonObject contact, long owner) {
        for (String number : numbers(contact)) {
            AppServer.User user = server.getUser(number);
            if (user != null && user.cid != owner) return user;
        }
        return null;
    }

    JsonObject profile(AppServer.User user, long viewer) {
        JsonObject info = new JsonObject();
        info.addProperty("cid", user.cid);
        info.addProperty("telNo", user.telNo);
        info.addProperty("countryCode", user.countryCode);
        info.addProperty("nick", user.nick);
        info.addProperty("subTelNos", "[" + String.join(",", user.subTelNos) + "]");
        if (server.me != null) server.me.addProfile(info, user.cid);
        String status = viewer == 0 ? null : friendStatus(viewer, user.cid);
        if (status != null) info.addProperty("status", status);
        return info;
    }

    /** Marks the contact as belonging to an app user (orderId = the user's cid) and lists the user. */
    private JsonObject match(JsonObject contact, long owner, JsonArray users) {
        AppServer.User found = registeredUser(contact, owner);
        if (found != null) {
            contact.addProperty("orderId", String.valueOf(found.cid));
            users.add(profile(found, owner));
        }
        return contact;
    }

    private void upload(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User me = caller(request, reply);
        if (me == null) return;
        Book book = book(me.cid);
        book.contacts.clear();
        JsonArray stored = new JsonArray();
        JsonArray users = new JsonArray();
        for (JsonElement sent : contactList(request)) {
            stored.add(match(store(book, sent.getAsJsonObject()), me.cid, users));
        }
        book.version++;
        JsonObject data = new JsonObject();
        data.addProperty("addrBookVersionSeq", book.version);
        data.add("addBookServerList", stored);
        data.add("talkServerList", users);
        reply.ok(data);
    }

    private void query(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User me = caller(request, reply);
        if (me == null) return;
        Book book = book(me.cid);
        JsonArray list = new JsonArray();
        JsonArray users = new JsonArray();
        for (JsonObject contact : book.contacts.values()) list.add(match(contact.deepCopy(), me.cid, users));
        JsonObject data = new JsonObject();
        data.addProperty("addrBookVersionSeq", book.version);
        data.add("addBookServerList", list);
        data.add("talkServerList", users);
        reply.ok(data);
    }

    /** add and modify store the contacts; match only looks them up. Each answers the changed lists. */
    private void change(AppServerRequest request, AppServer.Reply reply, String route) throws IOException {
        AppServer.User me = caller(request, reply);
        if (me == null) return;
        Book book = book(me.cid);
        JsonArray insert = new JsonArray();
        JsonArray update = new JsonArray();
        JsonArray matched = new JsonArray();
        JsonArray users = new JsonArray();
        for (JsonElement element : contactList(request)) {
            JsonObject sent = element.getAsJsonObject();
            if (ROUTE_MATCH.equals(route)) {
                JsonObject contact = match(sent.deepCopy(), me.cid, users);
                if (contact.has("orderId")) matched.add(contact);
                continue;
            }
            boolean known = sent.has("contactId") && book.contacts.containsKey(sent.get("contactId").getAsString());
            AppServer.User added = ROUTE_ADD.equals(route) ? registeredUser(sent, me.cid) : null;
            // a user added to the book (as the app adds and accepts friends) is a friend, unless blacklisted
            if (added != null && !"201".equals(friendsOf(me.cid).get(added.cid))) friendsOf(me.cid).put(added.cid, "200");
            JsonObject contact = match(store(book, sent), me.cid, users);
            (known ? update : insert).add(contact);
        }
        if (!ROUTE_MATCH.equals(route)) book.version++;
        JsonObject data = new JsonObject();
        data.addProperty("addrBookVersionSeq", book.version);
        data.add("insert", insert);
        data.add("update", update);
        data.add("addBookServerList", matched);
        data.add("talkServerList", users);
        if (ROUTE_ADD.equals(route)) data.add("talkInsert", users);
        reply.ok(data);
    }

    private void remove(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User me = caller(request, reply);
        if (me == null) return;
        Book book = book(me.cid);
        JsonArray deleted = new JsonArray();
        JsonElement ids = request.parameter() == null ? null : request.parameter().get("contactIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject contact = book.contacts.remove(id.getAsString());
                if (contact != null) deleted.add(contact);
            }
        }
        book.version++;
        JsonObject data = new JsonObject();
        data.addProperty("addrBookVersionSeq", book.version);
        data.add("delete", deleted);
        reply.ok(data);
    }

    private void friendInfo(AppServer.User user, AppServer.Reply reply) throws IOException {
        if (user == null) {
            reply.code(AppServer.FAILED, "no such user");
            return;
        }
        JsonObject data = new JsonObject();
        data.add("friend", profile(user, 0));
        reply.ok(data);
    }

    private Map<Long, String> friendsOf(long cid) {
        Map<Long, String> list = friends.get(cid);
        if (list == null) {
            friends.putIfAbsent(cid, new ConcurrentHashMap<Long, String>());
            list = friends.get(cid);
        }
        return list;
    }

    /** A friend request: the asker lists the friend as added, the friend sees a pending request. */
    private void addFriend(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User me = caller(request, reply);
        AppServer.User friend = user(request.param("friendCid"));
        if (me == null) return;
        if (friend == null) {
            reply.code(AppServer.FAILED, "no such user");
            return;
        }
        friendsOf(me.cid).put(friend.cid, "200");
        if (!"200".equals(friendsOf(friend.cid).get(me.cid))) friendsOf(friend.cid).put(me.cid, "100");
        JsonObject contact = new JsonObject();
        contact.addProperty("contactId", String.valueOf(nextContactId.getAndIncrement()));
        contact.addProperty("orderId", String.valueOf(friend.cid));
        contact.addProperty("contactDispalyName", friend.nick);
        JsonArray phones = new JsonArray();
        JsonObject phone = new JsonObject();
        phone.addProperty("phoneno", friend.telNo);
        phone.addProperty("type", "2");
        phones.add(phone);
        contact.addProperty("contactPhoneno", phones.toString());
        JsonObject data = new JsonObject();
        data.add("contacts", contact);
        reply.ok(data);
    }

    private void modifyFriend(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User me = caller(request, reply);
        AppServer.User friend = user(request.param("friendCid"));
        if (me == null) return;
        if (friend == null || !friendsOf(me.cid).containsKey(friend.cid)) {
            reply.code(AppServer.FAILED, "not in the friend list");
            return;
        }
        friendsOf(me.cid).put(friend.cid, request.param("status"));
        reply.ok(null);
    }

    private void friendList(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User me = caller(request, reply);
        if (me == null) return;
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, String> entry : friendsOf(me.cid).entrySet()) {
            AppServer.User friend = server.getUser(entry.getKey());
            if (friend != null) list.add(profile(friend, me.cid));
        }
        JsonObject data = new JsonObject();
        data.add("friendList", list);
        reply.ok(data);
    }

    /** An invitation from the caller to each listed non-user ("friends": telno and name). */
    private void invite(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User me = server.authorize(request, reply);
        if (reply.isSent()) return;
        String from = me != null ? me.telNo : request.param("telno");
        JsonElement friends = request.parameter() == null ? null : request.parameter().get("friends");
        if (from == null || friends == null || !friends.isJsonArray() || friends.getAsJsonArray().size() == 0) {
            reply.code(AppServer.FAILED, "nobody to invite");
            return;
        }
        List<String> list = invites.computeIfAbsent(from, k -> new java.util.concurrent.CopyOnWriteArrayList<String>());
        for (JsonElement friend : friends.getAsJsonArray()) {
            String telNo = friend.getAsJsonObject().get("telno").getAsString();
            if (server.getUser(telNo) == null) list.add(telNo);
        }
        reply.ok(null);
    }

    /** The caller's cid by their number, if "fields" is the MD5 of the cid and the session token. */
    private void selectCid(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User me = server.authorize(request, reply);
        if (reply.isSent()) return;
        AppServer.User user = server.getUser(String.valueOf(request.param("remarkTelno")));
        if (me == null || user != me || !CardEndpoints.md5(me.cid + request.header("token")).equals(request.param("fields"))) {
            reply.code(AppServer.FAILED, "no such user");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("cid", me.cid);
        reply.ok(data);
    }
}
