// Stand-in for the app server's group and chat-settings endpoints (part of the app-server stand-in):
// create a group from a member list, the group's info with its members, add / remove members (a
// member removing nobody leaves), rename / notice, each member's own settings in the group (nick,
// top, do-not-disturb, background) and the settings of a one-to-one chat (modifyChatSettings).
// State is in memory; install(server) adds the routes. Members are the server's registered users;
// each change of a group's members goes to the IM server the app server is joined with.
package stubs.appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class GroupEndpoints {

    public static final String ROUTE_CREATE = "createGroup";
    public static final String ROUTE_INFO = "queryGroupInfoById";
    public static final String ROUTE_ADD_MEMBER = "addGroupMember";
    public static final String ROUTE_DELETE_MEMBER = "deleteGroupMember";
    public static final String ROUTE_UPDATE = "updateGroupDetailById";
    public static final String ROUTE_UPDATE_MEMBER = "updateGroupMemberDetailById";
    public static final String ROUTE_CHAT_SETTINGS = "modifyChatSettings";

    /** One member's place and own settings in a group. */
    public static class Member {
        public final long cid;
        public final int role;
        public volatile String nickName;
        public volatile int topFlag;
        public volatile int lockFlag;
        public volatile String backGround;

        Member(long cid, int role) {
            this.cid = cid;
            this.role = role;
        }
    }

    public static class Group {
        public final String groupId;
        public volatile String groupName;
        public volatile String describe;
        /** cid -> member, in joining order. */
        public final Map<Long, Member> members = new LinkedHashMap<>();

        Group(String groupId) {
            this.groupId = groupId;
        }
    }

    /** The settings of one user's chat with a friend. */
    public static class ChatSettings {
        public volatile int topFlag;
        public volatile int lockFlag;
        public volatile String backGround;
    }

    private final AppServer server;
    private final Map<String, Group> groups = new ConcurrentHashMap<>();
    /** "cid:friendCid" -> settings. */
    private final Map<String, ChatSettings> chatSettings = new ConcurrentHashMap<>();
    private final AtomicLong nextGroupId = new AtomicLong(900001);

    private GroupEndpoints(AppServer server) {
        this.server = server;
    }

    public static GroupEndpoints install(AppServer server) {
        final GroupEndpoints g = new GroupEndpoints(server);
        server.addHandler(ROUTE_CREATE, (request, reply) -> g.create(request, reply));
        server.addHandler(ROUTE_INFO, (request, reply) -> g.info(request, reply));
        server.addHandler(ROUTE_ADD_MEMBER, (request, reply) -> g.addMembers(request, reply));
        server.addHandler(ROUTE_DELETE_MEMBER, (request, reply) -> g.deleteMembers(request, reply));
        server.addHandler(ROUTE_UPDATE, (request, reply) -> g.update(request, reply));
        server.addHandler(ROUTE_UPDATE_MEMBER, (request, reply) -> g.updateMember(request, reply));
        server.addHandler(ROUTE_CHAT_SETTINGS, (request, reply) -> g.modifyChatSettings(request, reply));
        return g;
    }

    // ----- state, for tests -----

    public Group group(String groupId) {
        return groups.get(groupId);
    }

    /** A group made by owner with these members, as createGroup makes it; returns its id. */
    public String create(long owner, long... memberCids) {
        Group group = new Group(String.valueOf(nextGroupId.getAndIncrement()));
        group.members.put(owner, new Member(owner, 1));
        for (long cid : memberCids) group.members.put(cid, new Member(cid, 2));
        groups.put(group.groupId, group);
        server.groupMembers(group.groupId, group.members.keySet());
        return group.groupId;
    }

    /** The member cids of a group, in joining order (empty for an unknown group). */
    public List<Long> members(String groupId) {
        Group group = groups.get(groupId);
        if (group == null) return new ArrayList<>();
        synchronized (group) {
            return new ArrayList<>(group.members.keySet());
        }
    }

    /** cid's settings for the chat with friendCid, or null when never set. */
    public ChatSettings chatSettings(long cid, long friendCid) {
        return chatSettings.get(cid + ":" + friendCid);
    }

    // ----- endpoints -----

    private AppServer.User user(String cid) {
        try {
            return cid == null ? null : server.getUser(Long.parseLong(cid));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The caller: the token's user, else the user named by this parameter. Null when a reply was sent. */
    private AppServer.User caller(AppServerRequest request, AppServer.Reply reply, String key) throws IOException {
        AppServer.User user = server.authorize(request, reply);
        if (reply.isSent()) return null;
        if (user == null) user = user(request.param(key));
        if (user == null) reply.code(AppServer.FAILED, "no such user");
        return user;
    }

    /** The group named by "groupId" with the caller in it; null when a reply was sent. */
    private Group memberGroup(AppServerRequest request, AppServer.Reply reply, AppServer.User caller) throws IOException {
        Group group = groups.get(String.valueOf(request.param("groupId")));
        if (group == null || !group.members.containsKey(caller.cid)) {
            reply.code(AppServer.FAILED, "not a member of the group");
            return null;
        }
        return group;
    }

    private List<AppServer.User> listedUsers(AppServerRequest request) {
        List<AppServer.User> users = new ArrayList<>();
        JsonElement list = request.parameter().get("memberList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement entry : list.getAsJsonArray()) {
                AppServer.User user = entry.isJsonObject() && entry.getAsJsonObject().has("cid")
                        ? user(entry.getAsJsonObject().get("cid").getAsString()) : null;
                if (user != null) users.add(user);
            }
        }
        return users;
    }

    private void create(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User creator = caller(request, reply, "creator");
        if (creator == null) return;
        Group group = new Group(String.valueOf(nextGroupId.getAndIncrement()));
        group.members.put(creator.cid, new Member(creator.cid, 1));
        for (AppServer.User user : listedUsers(request)) {
            if (!group.members.containsKey(user.cid)) group.members.put(user.cid, new Member(user.cid, 2));
        }
        if (group.members.size() < 2) {
            reply.code(AppServer.FAILED, "a group needs members");
            return;
        }
        groups.put(group.groupId, group);
        server.groupMembers(group.groupId, group.members.keySet());
        JsonObject data = new JsonObject();
        data.addProperty("groupId", group.groupId);
        reply.ok(data);
    }

    private void info(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User me = caller(request, reply, "cid");
        if (me == null) return;
        Group group = memberGroup(request, reply, me);
        if (group == null) return;
        JsonObject info = new JsonObject();
        JsonArray list = new JsonArray();
        synchronized (group) {
            Member mine = group.members.get(me.cid);
            info.addProperty("groupId", group.groupId);
            info.addProperty("groupName", group.groupName);
            info.addProperty("describe", group.describe);
            info.addProperty("topFlag", mine.topFlag);
            info.addProperty("lockFlag", mine.lockFlag);
            info.addProperty("backGround", mine.backGround);
            for (Member member : group.members.values()) {
                AppServer.User user = server.getUser(member.cid);
                JsonObject userInfo = new JsonObject();
                userInfo.addProperty("cid", user.cid);
                userInfo.addProperty("telNo", user.telNo);
                userInfo.addProperty("nick", user.nick);
                JsonObject entry = new JsonObject();
                entry.addProperty("cid", String.valueOf(member.cid));
                entry.addProperty("role", member.role);
                // a member's name in the group is their profile nick until they set one
                entry.addProperty("memberNickName", member.nickName != null ? member.nickName : user.nick);
                entry.add("userInfo", userInfo);
                list.add(entry);
            }
        }
        info.add("memberList", list);
        JsonObject data = new JsonObject();
        data.add("groupInfo", info);
        reply.ok(data);
    }

    private void addMembers(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User me = caller(request, reply, "cid");
        if (me == null) return;
        Group group = memberGroup(request, reply, me);
        if (group == null) return;
        synchronized (group) {
            for (AppServer.User user : listedUsers(request)) {
                if (!group.members.containsKey(user.cid)) group.members.put(user.cid, new Member(user.cid, 2));
            }
            server.groupMembers(group.groupId, group.members.keySet());
        }
        reply.ok(null);
    }

    /** The owner removes the listed members; with no list the caller leaves the group. */
    private void deleteMembers(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User me = caller(request, reply, "cid");
        if (me == null) return;
        Group group = memberGroup(request, reply, me);
        if (group == null) return;
        synchronized (group) {
            if (request.parameter().get("memberList") == null) {
                group.members.remove(me.cid);
            } else if (group.members.get(me.cid).role != 1) {
                reply.code(AppServer.FAILED, "only the owner removes members");
                return;
            } else {
                for (AppServer.User user : listedUsers(request)) {
                    if (user.cid != me.cid) group.members.remove(user.cid);
                }
            }
            if (group.members.isEmpty()) groups.remove(group.groupId);
            server.groupMembers(group.groupId, group.members.keySet());
        }
        reply.ok(null);
    }

    private JsonObject changes(AppServerRequest request) {
        JsonElement update = request.parameter().get("update");
        return update != null && update.isJsonObject() ? update.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private void update(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User me = caller(request, reply, "cid");
        if (me == null) return;
        Group group = memberGroup(request, reply, me);
        if (group == null) return;
        JsonObject update = changes(request);
        if (text(update, "groupName") != null) group.groupName = text(update, "groupName");
        if (text(update, "describe") != null) group.describe = text(update, "describe");
        reply.ok(null);
    }

    private void updateMember(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User me = caller(request, reply, "cid");
        if (me == null) return;
        Group group = memberGroup(request, reply, me);
        if (group == null) return;
        JsonObject update = changes(request);
        Member mine = group.members.get(me.cid);
        if (text(update, "memberNickName") != null) mine.nickName = text(update, "memberNickName");
        if (text(update, "topFlag") != null) mine.topFlag = Integer.parseInt(text(update, "topFlag"));
        if (text(update, "lockFlag") != null) mine.lockFlag = Integer.parseInt(text(update, "lockFlag"));
        if (text(update, "backGround") != null) mine.backGround = text(update, "backGround");
        reply.ok(null);
    }

    private void modifyChatSettings(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User me = caller(request, reply, "cid");
        if (me == null) return;
        AppServer.User friend = user(request.param("friendCid"));
        if (friend == null) {
            reply.code(AppServer.FAILED, "no such user");
            return;
        }
        ChatSettings settings = new ChatSettings();
        settings.topFlag = request.param("topFlag") == null ? 0 : Integer.parseInt(request.param("topFlag"));
        settings.lockFlag = request.param("lockFlag") == null ? 0 : Integer.parseInt(request.param("lockFlag"));
        settings.backGround = request.param("backGround");
        chatSettings.put(me.cid + ":" + friend.cid, settings);
        reply.ok(null);
    }
}
