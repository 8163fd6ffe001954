// Stand-in for the app server's group QR-code endpoints (part of the app-server stand-in): the group a
// scanned code names (name, size and the members' profile pictures; groupId 0 when there is no such
// group) and joining it from the code (1 would be a full group, 2 the caller is a member already). The
// groups are those of GroupEndpoints, the pictures those of MeEndpoints' profiles. install(...) adds the routes.
package stubs.appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

public class GroupQrEndpoints {

    public static final String ROUTE_GROUP_QR_INFO = "getGroupQrInfo";
    public static final String ROUTE_ENTER_GROUP_QR = "enterGroupQrInfo";

    private final AppServer server;
    private final GroupEndpoints groups;
    private final MeEndpoints me;

    private GroupQrEndpoints(AppServer server, GroupEndpoints groups, MeEndpoints me) {
        this.server = server;
        this.groups = groups;
        this.me = me;
    }

    public static GroupQrEndpoints install(AppServer server, GroupEndpoints groups, MeEndpoints me) {
        final GroupQrEndpoints q = new GroupQrEndpoints(server, groups, me);
        server.addHandler(ROUTE_GROUP_QR_INFO, (request, reply) -> q.info(request, reply));
        server.addHandler(ROUTE_ENTER_GROUP_QR, (request, reply) -> q.enter(request, reply));
        return q;
    }

    private void info(AppServerRequest request, AppServer.Reply reply) throws IOException {
        server.authorize(request, reply);
        if (reply.isSent()) return;
        GroupEndpoints.Group group = groups.group(String.valueOf(request.param("groupId")));
        JsonObject data = new JsonObject();
        data.addProperty("groupId", group == null ? 0 : Long.parseLong(group.groupId));
        if (group != null) {
            JsonArray pictures = new JsonArray();
            synchronized (group) {
                data.addProperty("groupSize", group.members.size());
                data.addProperty("groupNick", group.groupName);
                for (Long cid : group.members.keySet()) {
                    String picture = me.profile(cid).picture;
                    if (picture == null) continue;
                    JsonObject entry = new JsonObject();
                    entry.addProperty("picture", picture);
                    pictures.add(entry);
                }
            }
            data.add("groupPicture", pictures);
        }
        reply.ok(data);
    }

    /** The caller joins the group the code names. */
    private void enter(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User user = server.authorize(request, reply);
        if (reply.isSent()) return;
        if (user == null && request.param("cid") != null) user = server.getUser(Long.parseLong(request.param("cid")));
        GroupEndpoints.Group group = groups.group(String.valueOf(request.param("groupId")));
        if (user == null || group == null) {
            reply.code(AppServer.FAILED, "no such user or group");
            return;
        }
        synchronized (group) {
            if (group.members.containsKey(user.cid)) {
                reply.code(2, "a member already");
                return;
            }
            group.members.put(user.cid, new GroupEndpoints.Member(user.cid, 2));
            server.groupMembers(group.groupId, group.members.keySet());
        }
        JsonObject info = new JsonObject();
        info.addProperty("groupId", group.groupId);
        info.addProperty("groupName", group.groupName);
        JsonObject data = new JsonObject();
        data.add("groupInfo", info);
        reply.ok(data);
    }
}
