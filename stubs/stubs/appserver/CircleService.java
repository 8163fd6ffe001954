// Part of the app-server stand-in: the circle (moments) and Wi-Fi sharing endpoints, in memory.
// Moments, comments and praises get increasing ids; the feed pages by moment id (newest first)
// and tells the client which moments were removed. Shared Wi-Fi passwords arrive and leave
// encrypted as the app does it, Base64(DES(password, key = MD5(user id))), each for its own user.
package stubs.appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CircleService {

    public static final int CIRCLE_OK = 0;
    public static final int CIRCLE_FAILED = 1;
    private static final int DEFAULT_PAGE = 20;

    /** A moment as stored. */
    public static class Moment {
        public final long id;
        public final int type;
        public final String userId;
        public final String nickname;
        public final String time;
        public final String body;
        public final List<JsonObject> comments = new CopyOnWriteArrayList<>();
        public final List<JsonObject> praises = new CopyOnWriteArrayList<>();

        Moment(long id, int type, String userId, String nickname, String time, String body) {
            this.id = id;
            this.type = type;
            this.userId = userId;
            this.nickname = nickname;
            this.time = time;
            this.body = body;
        }
    }

    /** A shared Wi-Fi password, kept plain here. */
    public static class SharedWifi {
        public final String bssid;
        public final String ssid;
        public final String password;
        public final String sharedBy;

        SharedWifi(String bssid, String ssid, String password, String sharedBy) {
            this.bssid = bssid;
            this.ssid = ssid;
            this.password = password;
            this.sharedBy = sharedBy;
        }
    }

    private final NavigableMap<Long, Moment> moments = new ConcurrentSkipListMap<>();
    private final List<String> removedMomentIds = new CopyOnWriteArrayList<>();
    private final Map<String, SharedWifi> wifis = new ConcurrentHashMap<>();
    private final AtomicLong nextMomentId = new AtomicLong(1);
    private final AtomicLong nextCommentId = new AtomicLong(1);
    private final AtomicLong nextPraiseId = new AtomicLong(1);

    /** Adds the circle and Wi-Fi routes to the server. */
    public void install(AppServer server) {
        server.addHandler("createMoment", new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                createMoment(request, reply);
            }
        });
        server.addHandler("showLatestMoments", new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                long msgId = number(request.param("msgId"));
                reply.json(page(moments.tailMap(msgId, false).descendingMap(), null, DEFAULT_PAGE, true));
            }
        });
        server.addHandler("showPreviousMoments", new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                reply.json(older(request.param("msgId"), null, request.param("pageSize")));
            }
        });
        server.addHandler("showMyAlbum", new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                reply.json(older(request.param("msgId"), request.param("uId"), request.param("pageSize")));
            }
        });
        server.addHandler("showFriendAlbum", new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                reply.json(older(request.param("msgId"), request.param("friendUid"), request.param("pageSize")));
            }
        });
        server.addHandler("removeMoment", new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                String id = request.param("msgId");
                Moment removed = id == null ? null : moments.remove(number(id));
                if (removed != null) {
                    removedMomentIds.add(String.valueOf(removed.id));
                }
                reply.json(circleReply(removed != null ? CIRCLE_OK : CIRCLE_FAILED, null));
            }
        });
        server.addHandler("createComment", new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                createComment(request, reply);
            }
        });
        server.addHandler("revokeComment", new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                Moment moment = moments.get(number(request.param("msgId")));
                boolean removed = moment != null && removeById(moment.comments, number(request.param("commentId")));
                reply.json(circleReply(removed ? CIRCLE_OK : CIRCLE_FAILED, null));
            }
        });
        server.addHandler("createPraise", new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                createPraise(request, reply);
            }
        });
        server.addHandler("revokePraise", new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                Moment moment = moments.get(number(request.param("msgId")));
                boolean removed = moment != null && removeById(moment.praises, number(request.param("praiseId")));
                reply.json(circleReply(removed ? CIRCLE_OK : CIRCLE_FAILED, null));
            }
        });
        server.addHandler("wifiInfoManager!wifiInfoShare.do", new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                shareWifi(request, reply);
            }
        });
        server.addHandler("wifiInfoManager!getWifiInfo.do", new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                getWifi(request, reply);
            }
        });
        server.addHandler("wifiInfoManager!deleteWifiPass.do", new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                deleteWifi(request, reply);
            }
        });
    }

    // ----- state, for tests -----

    /** Stores a moment as if its user had posted it; returns its id. */
    public long addMoment(int type, String userId, String nickname, String time, String body) {
        long id = nextMomentId.getAndIncrement();
        moments.put(id, new Moment(id, type, userId, nickname, time, body));
        return id;
    }

    public Moment getMoment(long id) {
        return moments.get(id);
    }

    public SharedWifi getSharedWifi(String bssid) {
        return bssid == null ? null : wifis.get(bssid.toLowerCase());
    }

    /** Shares a password as if the user had shared it from the app. */
    public void addSharedWifi(String bssid, String ssid, String password, String sharedBy) {
        wifis.put(bssid.toLowerCase(), new SharedWifi(bssid, ssid, password, sharedBy));
    }

    // ----- moments -----

    private void createMoment(AppServerRequest request, AppServer.Reply reply) throws IOException {
        String userId = request.param("userId");
        String body = request.param("body");
        if (userId == null || body == null) {
            reply.json(circleReply(CIRCLE_FAILED, null));
            return;
        }
        long id = addMoment((int) number(request.param("type")), userId, request.param("nickname"),
                request.param("time"), body);
        JsonObject data = new JsonObject();
        data.addProperty("messageId", id);
        reply.json(circleReply(CIRCLE_OK, data));
    }

    private void createComment(AppServerRequest request, AppServer.Reply reply) throws IOException {
        long msgId = number(request.param("msgId"));
        Moment moment = moments.get(msgId);
        if (moment == null || request.param("userId") == null) {
            reply.json(circleReply(CIRCLE_FAILED, null));
            return;
        }
        long id = nextCommentId.getAndIncrement();
        JsonObject comment = new JsonObject();
        comment.addProperty("id", id);
        comment.addProperty("msgId", msgId);
        for (String key : new String[]{"userId", "nickname", "toNickname", "replyUserId", "replyNickname", "body", "time"}) {
            comment.addProperty(key, request.param(key));
        }
        moment.comments.add(comment);
        JsonObject data = new JsonObject();
        data.addProperty("commentId", id);
        reply.json(circleReply(CIRCLE_OK, data));
    }

    private void createPraise(AppServerRequest request, AppServer.Reply reply) throws IOException {
        long msgId = number(request.param("msgId"));
        Moment moment = moments.get(msgId);
        String userId = request.param("userId");
        if (moment == null || userId == null) {
            reply.json(circleReply(CIRCLE_FAILED, null));
            return;
        }
        for (JsonObject p : moment.praises) {
            if (userId.equals(p.get("userId").getAsString())) {
                // One praise per user and moment.
                reply.json(circleReply(CIRCLE_FAILED, null));
                return;
            }
        }
        long id = nextPraiseId.getAndIncrement();
        JsonObject praise = new JsonObject();
        praise.addProperty("id", id);
        praise.addProperty("msgId", msgId);
        for (String key : new String[]{"userId", "nickname", "toNickname"}) {
            praise.addProperty(key, request.param(key));
        }
        moment.praises.add(praise);
        JsonObject data = new JsonObject();
        data.addProperty("praiseId", id);
        reply.json(circleReply(CIRCLE_OK, data));
    }

    private JsonObject older(String msgIdText, String userId, String pageSizeText) {
        long msgId = number(msgIdText);
        int pageSize = pageSizeText == null ? DEFAULT_PAGE : (int) number(pageSizeText);
        NavigableMap<Long, Moment> view = msgId <= 0 ? moments.descendingMap() : moments.headMap(msgId, false).descendingMap();
        return page(view, userId, pageSize, false);
    }

    /** Up to pageSize moments of the view (of userId only, when given), in the view's order. */
    private JsonObject page(NavigableMap<Long, Moment> view, String userId, int pageSize, boolean withRemoved) {
        JsonArray list = new JsonArray();
        for (Moment m : view.values()) {
            if (list.size() >= pageSize) {
                break;
            }
            if (userId == null || userId.equals(m.userId)) {
                list.add(toJson(m));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("tr", String.valueOf(list.size()));
        data.addProperty("clean", "0");
        data.add("momentList", list);
        if (withRemoved) {
            JsonArray removed = new JsonArray();
            for (String id : removedMomentIds) {
                removed.add(id);
            }
            data.add("delMomentIdList", removed);
        }
        return circleReply(CIRCLE_OK, data);
    }

    private static JsonObject toJson(Moment m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("type", m.type);
        o.addProperty("userId", m.userId);
        o.addProperty("nickname", m.nickname);
        o.addProperty("time", m.time);
        o.addProperty("body", m.body);
        JsonArray comments = new JsonArray();
        for (JsonObject c : m.comments) {
            comments.add(c);
        }
        JsonArray praises = new JsonArray();
        for (JsonObject p : m.praises) {
            praises.add(p);
        }
        o.add("commentList", comments);
        o.add("praiseList", praises);
        return o;
    }

    private static boolean removeById(List<JsonObject> list, long id) {
        for (JsonObject o : list) {
            if (o.get("id").getAsLong() == id) {
                return list.remove(o);
            }
        }
        return false;
    }

    private static JsonObject circleReply(int resultCode, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("resultCode", resultCode);
        if (data != null) {
            body.add("data", data);
        }
        return body;
    }

    private static long number(String text) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        try {
            return (long) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ----- Wi-Fi sharing -----

    private static JsonObject requestParam(AppServerRequest request) {
        JsonObject json = request.json();
        if (json.has("requestParam") && json.get("requestParam").isJsonObject()) {
            return json.getAsJsonObject("requestParam");
        }
        return new JsonObject();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject wifiReply(int result, String errorMsg, JsonArray response) {
        JsonObject body = new JsonObject();
        body.addProperty("result", result);
        body.addProperty("errorMsg", errorMsg);
        body.addProperty("wifiAuthType", "");
        body.add("response", response == null ? new JsonArray() : response);
        return body;
    }

    private void shareWifi(AppServerRequest request, AppServer.Reply reply) throws IOException {
        JsonObject param = requestParam(request);
        String subsId = text(param, "subsId");
        if (subsId == null || !param.has("wifiList")) {
            reply.json(wifiReply(CIRCLE_FAILED, "no wifi", null));
            return;
        }
        int stored = 0;
        for (JsonElement e : param.getAsJsonArray("wifiList")) {
            JsonObject wifi = e.getAsJsonObject();
            String bssid = text(wifi, "wifiDeviceId");
            String sealed = text(wifi, "wifiPwd");
            if (bssid == null || sealed == null) {
                continue;
            }
            try {
                String password = new String(des(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(sealed), md5(subsId)),
                        StandardCharsets.UTF_8);
                addSharedWifi(bssid, text(wifi, "wifiName"), password, subsId);
                stored++;
            } catch (Exception ignored) {
                // A password sealed with another key is not taken.
            }
        }
        reply.json(stored > 0 ? wifiReply(CIRCLE_OK, "", null) : wifiReply(CIRCLE_FAILED, "bad password", null));
    }

    private void getWifi(AppServerRequest request, AppServer.Reply reply) throws IOException {
        JsonObject param = requestParam(request);
        String subsId = text(param, "subsId");
        if (subsId == null) {
            reply.json(wifiReply(CIRCLE_FAILED, "no user", null));
            return;
        }
        JsonArray response = new JsonArray();
        if (param.has("wifiDeviceIds") && param.get("wifiDeviceIds").isJsonArray()) {
            for (JsonElement e : param.getAsJsonArray("wifiDeviceIds")) {
                SharedWifi wifi = getSharedWifi(e.getAsString());
                if (wifi == null) {
                    continue;
                }
                try {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("wifiDeviceId", wifi.bssid);
                    entry.addProperty("wifiPwd", Base64.getEncoder().encodeToString(
                            des(Cipher.ENCRYPT_MODE, wifi.password.getBytes(StandardCharsets.UTF_8), md5(subsId))));
                    response.add(entry);
                } catch (Exception ignored) {
                }
            }
        }
        reply.json(wifiReply(CIRCLE_OK, "", response));
    }

    private void deleteWifi(AppServerRequest request, AppServer.Reply reply) throws IOException {
        JsonObject param = requestParam(request);
        String subsId = text(param, "subsId");
        int removed = 0;
        if (subsId != null && param.has("wifiDeviceIds") && param.get("wifiDeviceIds").isJsonArray()) {
            for (JsonElement e : param.getAsJsonArray("wifiDeviceIds")) {
                SharedWifi wifi = getSharedWifi(e.getAsString());
                // Only the user who shared a password may take it back.
                if (wifi != null && subsId.equals(wifi.sharedBy)) {
                    wifis.remove(wifi.bssid.toLowerCase());
                    removed++;
                }
            }
        }
        reply.json(removed > 0 ? wifiReply(CIRCLE_OK, "", null) : wifiReply(CIRCLE_FAILED, "not shared", null));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] des(int mode, byte[] data, String key) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, factory.generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return cipher.doFinal(data);
    }
}
