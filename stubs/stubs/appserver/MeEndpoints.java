// Stand-in for the app server's Me-tab endpoints (part of the app-server stand-in): profile update,
// the avatar upload (its file's address kept as the profile picture), the CooTalk id (one user's each),
// nearby people (positions kept per user, distances on the sphere), official accounts and the
// downline levels, face-to-face groups (same code, within 1 km), each user's group list and the
// version file of the update check. State is in memory; install(server) adds the routes to an AppServer,
// whose login reply and ContactEndpoints' user answers then carry the profile kept here (addProfile).
package stubs.appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MeEndpoints {

    public static final String ROUTE_UPDATE_USER_INFO = "updateUserInfo";
    public static final String ROUTE_NEARBY_PEOPLE = "nearbyPeople";
    public static final String ROUTE_NEARBY_DELETE_LOCATION = "nearbyPeopleDeleteLocation";
    public static final String ROUTE_SEARCH_OFFICIAL = "searchOfficial";
    public static final String ROUTE_SEARCH_DOWN_LINE = "searchDownLine";
    public static final String ROUTE_CREATE_FACE_GROUP = "createGroupFaceToFace";
    public static final String ROUTE_QUERY_FACE_GROUP = "queryFaceGroupMember";
    public static final String ROUTE_GROUP_LIST = "queryGroupListByUid";
    /** The version file of the update check: <base>update/version.xml. */
    public static final String ROUTE_VERSION_XML = "update/version.xml";
    public static final String ROUTE_SHOW_INFO = "showInfo";
    public static final String ROUTE_UPDATE_COOTALK_NAME = "updateCooTalkName";

    /** A user's profile fields as the app last saved them. */
    public static class Profile {
        public volatile String nick, sex, area, signature, picture, cootalkName;
        /** Account security: bound e-mail and phone, and whether ID and questions were given. */
        public volatile String email, phoneNumber;
        public volatile boolean idGiven, questionsGiven;
    }

    private static class Position {
        final double lon, lat;

        Position(double lon, double lat) {
            this.lon = lon;
            this.lat = lat;
        }
    }

    private static class FaceGroup {
        final long secret;
        final Position where;
        final List<Long> members = new ArrayList<>();
        String groupId, name;

        FaceGroup(long secret, Position where) {
            this.secret = secret;
            this.where = where;
        }
    }

    private final AppServer server;
    private final Map<Long, Profile> profiles = new ConcurrentHashMap<>();
    private final Map<Long, Position> positions = new ConcurrentHashMap<>();
    private final List<JsonObject> officials = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final List<JsonObject> levels = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final List<FaceGroup> faceGroups = new ArrayList<>();
    private final AtomicLong nextGroupId = new AtomicLong(90001);
    private volatile String versionXml;

    private MeEndpoints(AppServer server) {
        this.server = server;
    }

    public static MeEndpoints install(AppServer server) {
        final MeEndpoints me = new MeEndpoints(server);
        server.me = me;
        server.addHandler(ROUTE_UPDATE_USER_INFO, new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                me.updateUserInfo(request, reply);
            }
        });
        server.addHandler(ROUTE_UPDATE_COOTALK_NAME, new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                me.updateCooTalkName(request, reply);
            }
        });
        server.addHandler(AppServer.ROUTE_UPLOAD_AVATAR, new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                me.uploadAvatar(request, reply);
            }
        });
        server.addHandler(ROUTE_NEARBY_PEOPLE, new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                me.nearbyPeople(request, reply);
            }
        });
        server.addHandler(ROUTE_NEARBY_DELETE_LOCATION, new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                AppServer.User user = server.authorize(request, reply);
                if (reply.isSent()) return;
                me.positions.remove(user != null ? user.cid : Long.parseLong(request.param("cid")));
                reply.ok(null);
            }
        });
        server.addHandler(ROUTE_SEARCH_OFFICIAL, new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                JsonObject data = new JsonObject();
                data.add("publicMemberList", toArray(me.officials));
                reply.ok(data);
            }
        });
        server.addHandler(ROUTE_SEARCH_DOWN_LINE, new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                JsonObject data = new JsonObject();
                data.add("levelList", toArray(me.levels));
                reply.ok(data);
            }
        });
        server.addHandler(ROUTE_QUERY_FACE_GROUP, new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                me.queryFaceGroup(request, reply);
            }
        });
        server.addHandler(ROUTE_CREATE_FACE_GROUP, new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                me.createFaceGroup(request, reply);
            }
        });
        server.addHandler(ROUTE_GROUP_LIST, new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                AppServer.User user = server.authorize(request, reply);
                if (reply.isSent()) return;
                long cid = user != null ? user.cid : Long.parseLong(request.param("cid"));
                JsonArray list = new JsonArray();
                synchronized (me) {
                    for (FaceGroup g : me.faceGroups) {
                        if (g.groupId != null && g.members.contains(cid)) list.add(me.groupInfo(g));
                    }
                }
                JsonObject data = new JsonObject();
                data.add("userGroupList", list);
                reply.ok(data);
            }
        });
        server.addHandler(ROUTE_SHOW_INFO, new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                AppServer.User user = server.getUser(request.param("fullNum"));
                if (user == null) {
                    reply.code(AppServer.FAILED, "no such user");
                    return;
                }
                Profile p = me.profile(user.cid);
                JsonObject data = new JsonObject();
                data.addProperty("idflag", p.idGiven ? 1 : 0);
                data.addProperty("questionsflag", p.questionsGiven ? 1 : 0);
                data.addProperty("emailflag", p.email != null ? 1 : 0);
                data.addProperty("phonenumberflag", p.phoneNumber != null ? 1 : 0);
                if (p.email != null) data.addProperty("email", p.email);
                if (p.phoneNumber != null) data.addProperty("phonenumber", p.phoneNumber);
                reply.ok(data);
            }
        });
        server.addHandler(ROUTE_VERSION_XML, new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                String xml = me.versionXml;
                if (xml == null) reply.raw(404, "text/plain", "no version".getBytes(StandardCharsets.UTF_8));
                else reply.raw(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
            }
        });
        return me;
    }

    // ----- set-up by tests and the start -----

    /** A group of these members (the first is its owner) under this name; answers its id. */
    public synchronized String addGroup(String name, long... cids) {
        FaceGroup g = new FaceGroup(-1, null);
        g.name = name;
        for (long cid : cids) g.members.add(cid);
        g.groupId = String.valueOf(nextGroupId.getAndIncrement());
        faceGroups.add(g);
        return g.groupId;
    }

    /** The ids of the groups this user is a member of. */
    public synchronized List<String> groupIdsOf(long cid) {
        List<String> ids = new ArrayList<>();
        for (FaceGroup g : faceGroups) {
            if (g.groupId != null && g.members.contains(cid)) ids.add(g.groupId);
        }
        return ids;
    }

    public Profile profile(long cid) {
        Profile p = profiles.get(cid);
        if (p == null) {
            p = new Profile();
            profiles.put(cid, p);
        }
        return p;
    }

    public void setPosition(long cid, double lon, double lat) {
        positions.put(cid, new Position(lon, lat));
    }

    public boolean hasPosition(long cid) {
        return positions.containsKey(cid);
    }

    /** An official account; serverUrl "100" is a chat account, "101" a menu account (menu JSON). */
    public void addOfficial(long cid, String telNo, String nick, String serverUrl, JsonObject publicMessage) {
        JsonObject o = new JsonObject();
        o.addProperty("cid", cid);
        o.addProperty("telNo", telNo);
        o.addProperty("nick", nick);
        o.addProperty("cootalkName", nick);
        o.addProperty("picture", "");
        o.addProperty("signature", "");
        o.addProperty("serverUrl", serverUrl);
        if (publicMessage != null) o.add("publicMessage", publicMessage);
        officials.add(o);
    }

    public void addLevel(String levelId, String level) {
        JsonObject o = new JsonObject();
        o.addProperty("levelId", levelId);
        o.addProperty("level", level);
        levels.add(o);
    }

    /** The version file: a newer versionCode makes the app offer the update. */
    public void setVersion(int versionCode, boolean forced, String loadUrl, String fileName) {
        versionXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n"
                + "    <versionCode>" + versionCode + "</versionCode>\n"
                + "    <forced_update>" + (forced ? 1 : 0) + "</forced_update>\n"
                + "    <loadUrl>" + loadUrl + "</loadUrl>\n"
                + "    <loadUrl_google></loadUrl_google>\n"
                + "    <fileName>" + fileName + "</fileName>\n</update>\n";
    }

    public String versionUrl() {
        return server.getBaseUrl() + ROUTE_VERSION_XML;
    }

    // ----- endpoints -----

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        synchronized (list) {
            for (JsonObject o : list) a.add(o);
        }
        return a;
    }

    private JsonObject userInfo(AppServer.User user) {
        Profile p = profile(user.cid);
        JsonObject o = new JsonObject();
        o.addProperty("cid", user.cid);
        o.addProperty("telNo", user.telNo);
        o.addProperty("nick", p.nick != null ? p.nick : user.nick);
        addProfile(o, user.cid);
        return o;
    }

    /** Adds the user's profile fields, as the app reads them; ext is "unchangeable" once the CooTalk id was set. */
    void addProfile(JsonObject o, long cid) {
        Profile p = profile(cid);
        if (p.sex != null) o.addProperty("sex", p.sex);
        if (p.area != null) o.addProperty("area", p.area);
        if (p.signature != null) o.addProperty("signature", p.signature);
        if (p.picture != null) o.addProperty("picture", p.picture);
        if (p.cootalkName != null) o.addProperty("cootalkName", p.cootalkName);
        o.addProperty("ext", p.cootalkName != null ? "unchangeable" : "");
    }

    private void updateUserInfo(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User user = server.authorize(request, reply);
        if (reply.isSent()) return;
        if (user == null) user = server.getUser(Long.parseLong(request.param("cid")));
        if (user == null) {
            reply.code(AppServer.FAILED, "no such user");
            return;
        }
        Profile p = profile(user.cid);
        if (request.param("nick") != null) {
            p.nick = request.param("nick");
            user.nick = p.nick;
        }
        if (request.param("sex") != null) p.sex = request.param("sex");
        if (request.param("area") != null) p.area = request.param("area");
        if (request.param("signature") != null) p.signature = request.param("signature");
        if (request.param("picture") != null) p.picture = request.param("picture");
        reply.ok(null);
    }

    /** Sets the caller's CooTalk id, unless another user has it. */
    private synchronized void updateCooTalkName(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User user = server.authorize(request, reply);
        if (reply.isSent()) return;
        if (user == null) user = server.getUser(Long.parseLong(request.param("cid")));
        String name = request.param("cootalkName");
        if (user == null || name == null || name.isEmpty()) {
            reply.code(AppServer.FAILED, "no such user or id");
            return;
        }
        for (Map.Entry<Long, Profile> other : profiles.entrySet()) {
            if (other.getKey() != user.cid && name.equalsIgnoreCase(other.getValue().cootalkName)) {
                reply.code(AppServer.FAILED, "the id is taken");
                return;
            }
        }
        profile(user.cid).cootalkName = name;
        reply.ok(null);
    }

    /** Stores the caller's avatar file and keeps its address as the profile picture. */
    private void uploadAvatar(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User user = server.authorize(request, reply);
        if (reply.isSent()) return;
        if (user == null && request.param("cid") != null) user = server.getUser(Long.parseLong(request.param("cid")));
        AppServerRequest.UploadedPart part = request.files.isEmpty() ? null : request.files.values().iterator().next();
        if (user == null || part == null) {
            reply.code(AppServer.FAILED, "no user or no file");
            return;
        }
        String name = part.fileName == null || part.fileName.isEmpty() ? "avatar" : part.fileName;
        String url = server.putFile(name, part.contentType, part.data);
        profile(user.cid).picture = url;
        JsonObject data = new JsonObject();
        data.addProperty("fileAbsolutePath", url);
        reply.ok(data);
    }

    /** Metres between two points on the earth. */
    static double distance(Position a, Position b) {
        double r = 6371000, dLat = Math.toRadians(b.lat - a.lat), dLon = Math.toRadians(b.lon - a.lon);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Saves the caller's position and answers everyone else placed, nearest first; sex 0/1 filters, 2 is all. */
    private void nearbyPeople(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User user = server.authorize(request, reply);
        if (reply.isSent()) return;
        long cid = user != null ? user.cid : Long.parseLong(request.param("cid"));
        final Position me = new Position(Double.parseDouble(request.param("lon")), Double.parseDouble(request.param("lat")));
        positions.put(cid, me);
        String sex = request.param("sex");
        List<Object[]> found = new ArrayList<>();
        for (Map.Entry<Long, Position> e : positions.entrySet()) {
            if (e.getKey() == cid) continue;
            AppServer.User other = server.getUser(e.getKey());
            if (other == null) continue;
            String otherSex = profile(other.cid).sex;
            if (("0".equals(sex) || "1".equals(sex)) && !sex.equals(otherSex)) continue;
            found.add(new Object[]{distance(me, e.getValue()), other});
        }
        Collections.sort(found, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Double.compare((Double) a[0], (Double) b[0]);
            }
        });
        JsonArray list = new JsonArray();
        for (Object[] f : found) {
            AppServer.User other = (AppServer.User) f[1];
            JsonObject o = new JsonObject();
            o.addProperty("cid", String.valueOf(other.cid));
            o.addProperty("distance", Math.round((Double) f[0]));
            o.add("userInfo", userInfo(other));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("nearByMemberList", list);
        reply.ok(data);
    }

    private synchronized FaceGroup faceGroup(long secret, Position where, boolean create) {
        for (FaceGroup g : faceGroups) {
            if (g.secret == secret && (where == null || g.where == null || distance(g.where, where) <= 1000)) return g;
        }
        if (!create) return null;
        FaceGroup g = new FaceGroup(secret, where);
        faceGroups.add(g);
        return g;
    }

    /** Joins the caller to the group of this code near here and answers its members. */
    private void queryFaceGroup(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User user = server.authorize(request, reply);
        if (reply.isSent()) return;
        long cid = user != null ? user.cid : Long.parseLong(request.param("cid"));
        String lon = request.param("lon"), lat = request.param("lat");
        Position where = lon == null || lat == null ? null : new Position(Double.parseDouble(lon), Double.parseDouble(lat));
        FaceGroup g = faceGroup(Long.parseLong(request.param("secret")), where, true);
        JsonArray list = new JsonArray();
        synchronized (this) {
            if (!g.members.contains(cid)) g.members.add(cid);
            for (Long m : g.members) {
                AppServer.User member = server.getUser(m);
                if (member != null) list.add(userInfo(member));
            }
        }
        JsonObject data = new JsonObject();
        data.add("userInfoList", list);
        reply.ok(data);
    }

    /** Makes (once) the group of the caller's code and answers it with its members. */
    private void createFaceGroup(AppServerRequest request, AppServer.Reply reply) throws IOException {
        AppServer.User user = server.authorize(request, reply);
        if (reply.isSent()) return;
        long cid = user != null ? user.cid : Long.parseLong(request.param("cid"));
        FaceGroup g = faceGroup(Long.parseLong(request.param("secret")), null, true);
        JsonObject info;
        synchronized (this) {
            if (!g.members.contains(cid)) g.members.add(cid);
            if (g.groupId == null) g.groupId = String.valueOf(nextGroupId.getAndIncrement());
            info = groupInfo(g);
        }
        JsonObject data = new JsonObject();
        data.add("groupInfo", info);
        reply.ok(data);
    }

    /** A group as the app reads it: id, name and members with their profiles. */
    private synchronized JsonObject groupInfo(FaceGroup g) {
        JsonObject info = new JsonObject();
        JsonArray members = new JsonArray();
        for (Long m : g.members) {
            JsonObject member = new JsonObject();
            member.addProperty("cid", String.valueOf(m));
            member.addProperty("role", m.equals(g.members.get(0)) ? 1 : 2);
            AppServer.User u = server.getUser(m);
            if (u != null) member.add("userInfo", userInfo(u));
            members.add(member);
        }
        info.addProperty("groupId", g.groupId);
        if (g.name != null) info.addProperty("groupName", g.name);
        info.add("memberList", members);
        return info;
    }
}
