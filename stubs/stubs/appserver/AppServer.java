// Stand-in for the app's HTTP app server (not available here). It listens on 127.0.0.1 on a free port
// and does the work in memory: the server-path list, register, login (password or SMS code), token
// refresh, file upload and download. Replies use the app's envelope {"result", "resultMsg", "data"}.
// Routes match the end of the request path, so the app's host prefix does not matter; the endpoint
// classes (ContactEndpoints, MeEndpoints, CardEndpoints, ...) add theirs with addHandler(name, handler).
// Joined (join) with an IM server, it is one back end with it:
// each token it issues is the user's IM password there, and group members are the IM group's.
package stubs.appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import stubs.imserver.ImServer;

public class AppServer {

    /** Result codes of the app's envelope. */
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    public static final int TOKEN_INVALID = 5001;
    public static final int TOKEN_EXPIRED = 5003;

    /** Route names (the end of the request path) of the built-in endpoints. */
    public static final String ROUTE_SERVER_PATH = "getServerPath";
    public static final String ROUTE_LOGIN_AUTH_CODE = "getLoginAuthCode";
    public static final String ROUTE_LOGIN = "login";
    public static final String ROUTE_LOGIN_BY_PW = "loginByPw";
    public static final String ROUTE_REGISTER_AUTH_CODE = "getRegistAuthCode";
    public static final String ROUTE_REGISTER = "regist";
    public static final String ROUTE_AUTH_TOKEN = "authToken";
    public static final String ROUTE_RESET_PASSWORD_AUTH_CODE = "getResetPasswordAuthCode";
    public static final String ROUTE_CHECK_RESET_PASSWORD_AUTH_CODE = "checkResetPasswordAuthCode";
    public static final String ROUTE_RESET_PASSWORD = "resetPassword";
    public static final String ROUTE_QUERY_REFERRAL = "queryReferralUserInfo";
    public static final String ROUTE_CHECK_BIND_SUB_TEL = "bindsubtelno/checkBindTelno";
    public static final String ROUTE_SEND_SUB_TEL_CODE = "bindsubtelno/sendAuthCodesms";
    public static final String ROUTE_BIND_SUB_TEL = "bindsubtelno/bindTelno";
    public static final String ROUTE_UNBIND_SUB_TEL = "bindsubtelno/unbindTelno";
    /** Business names of the verification codes, for getAuthCode. */
    public static final String CODE_LOGIN = "login";
    public static final String CODE_REGISTER = "regist";
    public static final String CODE_RESET = "reset";
    public static final String CODE_SUB_TEL = "subTel";
    public static final String ROUTE_UPLOAD_CHAT_FILE = "uploadChatFile";
    public static final String ROUTE_UPLOAD_CHAT_VIDEO_FILE = "uploadChatVideoFile";
    public static final String ROUTE_UPLOAD_AVATAR = "updateUserAvatar";
    public static final String ROUTE_UPLOAD = "upload";
    public static final String ROUTE_UPLOAD_CIRCLE_PHOTO = "fileManager!uploadPhotosFile.do";
    public static final String ROUTE_UPLOAD_CIRCLE_VIDEO = "fileManager!uploadVideoFile.do";
    /** Downloads are served under this path: files/<id>/<name>. */
    public static final String FILES = "files";

    /** Answers one request. */
    public interface Handler {
        void handle(AppServerRequest request, Reply reply) throws IOException;
    }

    /** A registered user. */
    public static class User {
        public final long cid;
        public final String telNo;
        public String password;
        public String countryCode;
        public String nick;
        /** The password in the form the app sends it (encrypted); the login reply hands it back. */
        public volatile String sentPassword;
        /** The number of the user who referred this one at registration, or null. */
        public String referrer;
        /** Sub-numbers bound to this account. */
        public final java.util.List<String> subTelNos = new java.util.concurrent.CopyOnWriteArrayList<>();

        User(long cid, String telNo, String password) {
            this.cid = cid;
            this.telNo = telNo;
            this.password = password;
            this.nick = telNo;
        }
    }

    /** Decodes the password the app sends (it encrypts it) to the form it was registered with. */
    public interface PasswordDecoder {
        String decode(String sent);
    }

    private static class Token {
        final long cid;
        volatile boolean expired;

        Token(long cid) {
            this.cid = cid;
        }
    }

    private static class StoredFile {
        final String name;
        final String contentType;
        final byte[] data;

        StoredFile(String name, String contentType, byte[] data) {
            this.name = name;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, User> usersByTel = new ConcurrentHashMap<>();
    private final Map<Long, User> usersByCid = new ConcurrentHashMap<>();
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private final Map<String, String[]> authCodes = new ConcurrentHashMap<>();
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    /** Password-reset sessions: session id -> number. */
    private final Map<String, String> resetSessions = new ConcurrentHashMap<>();
    private final AtomicLong nextCid = new AtomicLong(10001);
    private final AtomicLong nextId = new AtomicLong(1);
    private final Random random = new Random();
    private volatile PasswordDecoder passwordDecoder = new PasswordDecoder() {
        @Override
        public String decode(String sent) {
            return sent;
        }
    };
    private volatile String imServer = "127.0.0.1";
    private volatile String sipServer = "127.0.0.1";
    private volatile String coobillServer;
    /** The IM server this one is joined with, and the JID local-part prefix of its users and groups. */
    private volatile ImServer im;
    private volatile String jidHead;
    private HttpServer server;
    private ExecutorService executor;
    /** The Me-tab endpoints once installed: they keep each user's profile, which the login reply answers. */
    volatile MeEndpoints me;
    /** The circle (moments) and Wi-Fi sharing endpoints and their state. */
    public final CircleService circle = new CircleService();

    public AppServer() {
        addHandler(ROUTE_SERVER_PATH, new Handler() {
            @Override
            public void handle(AppServerRequest request, Reply reply) throws IOException {
                if (getUser(request.param("telNo")) == null) {
                    reply.code(FAILED, "the number is not registered");
                    return;
                }
                reply.ok(serverPaths());
            }
        });
        addHandler(ROUTE_LOGIN_AUTH_CODE, new Handler() {
            @Override
            public void handle(AppServerRequest request, Reply reply) throws IOException {
                if (getUser(request.param("telNo")) == null) {
                    reply.code(FAILED, "the number is not registered");
                    return;
                }
                issueAuthCode(CODE_LOGIN, request.param("telNo"), reply);
            }
        });
        addHandler(ROUTE_REGISTER_AUTH_CODE, new Handler() {
            @Override
            public void handle(AppServerRequest request, Reply reply) throws IOException {
                issueAuthCode(CODE_REGISTER, request.param("telNo"), reply);
            }
        });
        addHandler(ROUTE_REGISTER, new Handler() {
            @Override
            public void handle(AppServerRequest request, Reply reply) throws IOException {
                register(request, reply);
            }
        });
        addHandler(ROUTE_LOGIN_BY_PW, new Handler() {
            @Override
            public void handle(AppServerRequest request, Reply reply) throws IOException {
                loginByPassword(request, reply);
            }
        });
        addHandler(ROUTE_LOGIN, new Handler() {
            @Override
            public void handle(AppServerRequest request, Reply reply) throws IOException {
                loginByAuthCode(request, reply);
            }
        });
        addHandler(ROUTE_AUTH_TOKEN, new Handler() {
            @Override
            public void handle(AppServerRequest request, Reply reply) throws IOException {
                refreshToken(request, reply);
            }
        });
        addHandler(ROUTE_RESET_PASSWORD_AUTH_CODE, new Handler() {
            @Override
            public void handle(AppServerRequest request, Reply reply) throws IOException {
                if (getUser(request.param("telNo")) == null) {
                    reply.code(FAILED, "the number is not registered");
                    return;
                }
                issueAuthCode(CODE_RESET, request.param("telNo"), reply);
            }
        });
        addHandler(ROUTE_CHECK_RESET_PASSWORD_AUTH_CODE, new Handler() {
            @Override
            public void handle(AppServerRequest request, Reply reply) throws IOException {
                String telNo = request.param("telNo");
                if (!checkAuthCode(CODE_RESET, telNo, request.param("authCode"), request.param("seqCode"))) {
                    reply.code(FAILED, "wrong verification code");
                    return;
                }
                String sessionId = Long.toHexString(random.nextLong());
                resetSessions.put(sessionId, telNo);
                JsonObject data = new JsonObject();
                data.addProperty("sessionId", sessionId);
                reply.ok(data);
            }
        });
        addHandler(ROUTE_RESET_PASSWORD, new Handler() {
            @Override
            public void handle(AppServerRequest request, Reply reply) throws IOException {
                String telNo = request.param("telNo");
                String sessionId = request.param("sessionId");
                String sent = request.param("password");
                User user = getUser(telNo);
                if (user == null || sessionId == null || !telNo.equals(resetSessions.remove(sessionId)) || sent == null) {
                    reply.code(FAILED, "reset session invalid");
                    return;
                }
                user.password = passwordDecoder.decode(sent);
                user.sentPassword = sent;
                reply.ok(null);
            }
        });
        addHandler(ROUTE_QUERY_REFERRAL, new Handler() {
            @Override
            public void handle(AppServerRequest request, Reply reply) throws IOException {
                User user = getUser(request.param("referralPhoneNo"));
                if (user == null) {
                    reply.code(FAILED, "no such user");
                    return;
                }
                JsonObject data = new JsonObject();
                data.addProperty("referralUserName", user.nick);
                reply.ok(data);
            }
        });
        // Sub-number binding answers {"retCode": n[, "responseInfo": transaction id]}.
        addHandler(ROUTE_CHECK_BIND_SUB_TEL, new Handler() {
            @Override
            public void handle(AppServerRequest request, Reply reply) throws IOException {
                String phoneNo = request.param("phoneNo");
                retCode(reply, phoneNo == null || phoneNo.isEmpty() ? 1 : isBound(phoneNo) ? 2 : 0, null);
            }
        });
        addHandler(ROUTE_SEND_SUB_TEL_CODE, new Handler() {
            @Override
            public void handle(AppServerRequest request, Reply reply) throws IOException {
                String phoneNo = request.param("phoneNo");
                if (phoneNo == null || phoneNo.isEmpty() || getUser(request.param("mainNumber")) == null) {
                    retCode(reply, 1, null);
                    return;
                }
                String seqCode = String.valueOf(nextId.getAndIncrement());
                authCodes.put(CODE_SUB_TEL + ":" + phoneNo,
                        new String[]{seqCode, String.format("%06d", random.nextInt(1000000))});
                retCode(reply, 0, seqCode);
            }
        });
        addHandler(ROUTE_BIND_SUB_TEL, new Handler() {
            @Override
            public void handle(AppServerRequest request, Reply reply) throws IOException {
                User main = getUser(request.param("mainNumber"));
                String phoneNo = request.param("phoneNo");
                if (main == null || isBound(phoneNo) || !checkAuthCode(CODE_SUB_TEL, phoneNo,
                        request.param("validateCode"), request.param("transactionId"))) {
                    retCode(reply, 1, null);
                    return;
                }
                main.subTelNos.add(phoneNo);
                retCode(reply, 0, null);
            }
        });
        addHandler(ROUTE_UNBIND_SUB_TEL, new Handler() {
            @Override
            public void handle(AppServerRequest request, Reply reply) throws IOException {
                User main = getUser(request.param("mainNumber"));
                String phoneNo = request.param("phoneNo");
                if (main == null || !main.subTelNos.contains(phoneNo) || !checkAuthCode(CODE_SUB_TEL, phoneNo,
                        request.param("validateCode"), request.param("transactionId"))) {
                    retCode(reply, 1, null);
                    return;
                }
                main.subTelNos.remove(phoneNo);
                retCode(reply, 0, null);
            }
        });
        Handler upload = new Handler() {
            @Override
            public void handle(AppServerRequest request, Reply reply) throws IOException {
                upload(request, reply);
            }
        };
        addHandler(ROUTE_UPLOAD_CHAT_FILE, upload);
        addHandler(ROUTE_UPLOAD_CHAT_VIDEO_FILE, upload);
        addHandler(ROUTE_UPLOAD_AVATAR, upload);
        addHandler(ROUTE_UPLOAD, upload);
        addHandler(ROUTE_UPLOAD_CIRCLE_PHOTO, upload);
        addHandler(ROUTE_UPLOAD_CIRCLE_VIDEO, upload);
        circle.install(this);
    }

    // ----- life -----

    public synchronized AppServer start() throws IOException {
        return start(0);
    }

    /** Starts on this loopback port (0: any free one); a stopped server can come back on its old port. */
    public synchronized AppServer start(int port) throws IOException {
        if (server != null) return this;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "AppServer");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
        executor = null;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/": the server-host setting the tests give the app, and the start of file URLs. */
    public String getBaseUrl() {
        return getOrigin() + "/";
    }

    /** "http://127.0.0.1:<port>", with no trailing slash: what the server-path list gives as the app, file and re servers. */
    public String getOrigin() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Adds or replaces the handler for requests whose path ends with "/" + name. */
    public void addHandler(String name, Handler handler) {
        String key = name.startsWith("/") ? name.substring(1) : name;
        handlers.put(key, handler);
    }

    public void setImServer(String imServer) {
        this.imServer = imServer;
    }

    public void setSipServer(String sipServer) {
        this.sipServer = sipServer;
    }

    /** The payment (CooBill) server the server-path reply names. */
    public void setCoobillServer(String coobillServer) {
        this.coobillServer = coobillServer;
    }

    /** Joins the IM server: users' tokens and groups' members go to it, under JIDs jidHead + number / group id. */
    public AppServer join(ImServer im, String jidHead) {
        this.jidHead = jidHead;
        this.im = im;
        return this;
    }

    /** Tells the joined IM server (if any) the members of a group. */
    void groupMembers(String groupId, java.util.Collection<Long> cids) {
        ImServer joined = im;
        if (joined == null) return;
        java.util.List<String> members = new java.util.ArrayList<>();
        for (Long cid : cids) members.add(jidHead + getUser(cid).telNo);
        joined.setGroupMembers(jidHead + groupId, members.toArray(new String[0]));
    }

    public void setPasswordDecoder(PasswordDecoder decoder) {
        this.passwordDecoder = decoder;
    }

    // ----- state, for handlers and tests -----

    /** Registers a user directly; returns the new user, or null if the number is taken. */
    public User addUser(String telNo, String password) {
        synchronized (usersByTel) {
            if (telNo == null || usersByTel.containsKey(telNo)) return null;
            User user = new User(nextCid.getAndIncrement(), telNo, password);
            usersByTel.put(telNo, user);
            usersByCid.put(user.cid, user);
            return user;
        }
    }

    public User getUser(String telNo) {
        return telNo == null ? null : usersByTel.get(telNo);
    }

    public User getUser(long cid) {
        return usersByCid.get(cid);
    }

    /** Issues a fresh token for the user. */
    public String newToken(User user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        tokens.put(token, new Token(user.cid));
        ImServer joined = im;
        if (joined != null) joined.addAccount(jidHead + user.telNo, token);
        return token;
    }

    /** Marks every token issued so far as expired: requests carrying one get code 5003. */
    public void expireTokens() {
        for (Token token : tokens.values()) token.expired = true;
    }

    /**
     * The user a request's "token" header belongs to. With no token header it is null; with an
     * unknown or expired token it replies 5003 and is null as well, with reply.isSent() true.
     */
    public User authorize(AppServerRequest request, Reply reply) throws IOException {
        String value = request.header("token");
        if (value == null || value.isEmpty()) return null;
        Token token = tokens.get(value);
        if (token == null || token.expired) {
            reply.code(TOKEN_EXPIRED, "token expired");
            return null;
        }
        return usersByCid.get(token.cid);
    }

    /** The code last issued for this business and number (what the SMS would carry), or null. */
    public String getAuthCode(String business, String telNo) {
        String[] issued = authCodes.get(business + ":" + telNo);
        return issued == null ? null : issued[1];
    }

    private boolean isBound(String phoneNo) {
        for (User user : usersByCid.values()) {
            if (user.subTelNos.contains(phoneNo)) return true;
        }
        return false;
    }

    private static void retCode(Reply reply, int retCode, String responseInfo) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("retCode", retCode);
        if (responseInfo != null) body.addProperty("responseInfo", responseInfo);
        reply.json(body);
    }

    /** Stores a file as an upload would and returns its download URL (files/<id>/<name>). */
    public String putFile(String name, String contentType, byte[] data) throws IOException {
        String id = String.valueOf(nextId.getAndIncrement());
        files.put(id, new StoredFile(name, contentType, data));
        return getBaseUrl() + FILES + "/" + id + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
    }

    public byte[] getFile(String id) {
        StoredFile file = files.get(id);
        return file == null ? null : file.data;
    }

    /** The password the app sent, decoded as the login endpoints decode it. */
    String decodePassword(String sent) {
        return sent == null ? null : passwordDecoder.decode(sent);
    }

    // ----- endpoints -----

    /** The servers are listed as scheme, host and port with no trailing slash: the app appends "/path". */
    private JsonObject serverPaths() {
        JsonObject data = new JsonObject();
        String base = getOrigin();
        data.add("imServers", list(imServer));
        data.add("appServers", list(base));
        data.add("fileServers", list(base));
        data.add("sipServers", list(sipServer));
        data.add("coobillServers", coobillServer == null ? new JsonArray() : list(coobillServer));
        data.add("reServers", list(base));
        return data;
    }

    private static JsonArray list(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }

    void issueAuthCode(String business, String telNo, Reply reply) throws IOException {
        if (telNo == null || telNo.isEmpty()) {
            reply.code(FAILED, "telNo is missing");
            return;
        }
        String seqCode = String.valueOf(nextId.getAndIncrement());
        String authCode = String.format("%06d", random.nextInt(1000000));
        authCodes.put(business + ":" + telNo, new String[]{seqCode, authCode});
        JsonObject data = new JsonObject();
        data.addProperty("seqCode", seqCode);
        data.addProperty("authCode", authCode);
        reply.ok(data);
    }

    /** True if the code was issued for this number (and, when given, this sequence); it is used up. */
    boolean checkAuthCode(String business, String telNo, String authCode, String seqCode) {
        String[] issued = authCodes.get(business + ":" + telNo);
        if (issued == null || authCode == null || !issued[1].equals(authCode)) return false;
        if (seqCode != null && !seqCode.isEmpty() && !issued[0].equals(seqCode)) return false;
        authCodes.remove(business + ":" + telNo);
        return true;
    }

    private void register(AppServerRequest request, Reply reply) throws IOException {
        String telNo = request.param("telNo");
        String pwd = request.param("pwd");
        if (telNo == null || pwd == null || pwd.isEmpty()) {
            reply.code(FAILED, "telNo and pwd are required");
            return;
        }
        if (getUser(telNo) != null) {
            reply.code(FAILED, "the number is already registered");
            return;
        }
        String referral = request.param("referralPhoneNo");
        User referrer = getUser(referral);
        if (referral != null && !referral.isEmpty() && referrer == null) {
            reply.code(FAILED, "no such referrer");
            return;
        }
        if (!checkAuthCode(CODE_REGISTER, telNo, request.param("authCode"), request.param("seqCode"))) {
            reply.code(FAILED, "wrong verification code");
            return;
        }
        User user = addUser(telNo, pwd);
        if (user == null) {
            reply.code(FAILED, "the number is already registered");
            return;
        }
        user.countryCode = request.param("countryCode");
        user.referrer = referrer == null ? null : referrer.telNo;
        reply.ok(null);
    }

    private void loginByPassword(AppServerRequest request, Reply reply) throws IOException {
        User user = getUser(request.param("userName"));
        String sent = request.param("password");
        String password = sent == null ? null : passwordDecoder.decode(sent);
        if (user == null || password == null || !password.equals(user.password)) {
            reply.code(FAILED, "wrong user name or password");
            return;
        }
        user.sentPassword = sent;
        reply.ok(loginData(user));
    }

    private void loginByAuthCode(AppServerRequest request, Reply reply) throws IOException {
        String telNo = request.param("telNo");
        if (!checkAuthCode(CODE_LOGIN, telNo, request.param("authCode"), request.param("seqCode"))) {
            reply.code(FAILED, "wrong verification code");
            return;
        }
        User user = getUser(telNo);
        if (user == null) {
            reply.code(FAILED, "the number is not registered");
            return;
        }
        reply.ok(loginData(user));
    }

    JsonObject loginData(User user) {
        JsonObject data = serverPaths();
        data.addProperty("token", newToken(user));
        JsonObject info = new JsonObject();
        info.addProperty("cid", user.cid);
        info.addProperty("telNo", user.telNo);
        info.addProperty("nick", user.nick);
        info.addProperty("countryCode", user.countryCode);
        info.addProperty("password", user.sentPassword);
        info.addProperty("subTelNos", "[" + String.join(",", user.subTelNos) + "]");
        if (me != null) me.addProfile(info, user.cid);
        data.add("userInfo", info);
        return data;
    }

    private void refreshToken(AppServerRequest request, Reply reply) throws IOException {
        String cid = request.param("cid");
        Token old = request.header("token") == null ? null : tokens.get(request.header("token"));
        User user = null;
        try {
            user = cid == null ? null : usersByCid.get(Long.parseLong(cid));
        } catch (NumberFormatException ignored) {
        }
        if (user == null || old == null || old.cid != user.cid) {
            reply.code(TOKEN_INVALID, "token invalid");
            return;
        }
        // A new token replaces the old one, which is no longer accepted.
        tokens.remove(request.header("token"));
        JsonObject data = new JsonObject();
        data.addProperty("token", newToken(user));
        reply.ok(data);
    }

    private void upload(AppServerRequest request, Reply reply) throws IOException {
        authorize(request, reply);
        if (reply.isSent()) return;
        AppServerRequest.UploadedPart part = request.files.get("file");
        if (part == null && !request.files.isEmpty()) part = request.files.values().iterator().next();
        if (part == null) {
            reply.code(FAILED, "no file");
            return;
        }
        String id = String.valueOf(nextId.getAndIncrement());
        String name = part.fileName == null || part.fileName.isEmpty() ? "file" : part.fileName;
        files.put(id, new StoredFile(name, part.contentType, part.data));
        String url = getBaseUrl() + FILES + "/" + id + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        JsonObject data = new JsonObject();
        data.addProperty("fileAbsolutePath", url);
        data.addProperty("fileSize", part.data.length);
        int width = 0;
        int height = 0;
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(part.data));
            if (image != null) {
                width = image.getWidth();
                height = image.getHeight();
            }
        } catch (Exception ignored) {
        }
        data.addProperty("fileThumbnailPath", width > 0 ? url : "");
        data.addProperty("width", width);
        data.addProperty("height", height);
        reply.ok(data);
    }

    private void download(AppServerRequest request, Reply reply) throws IOException {
        String[] segments = request.path.split("/");
        String id = segments.length >= 3 ? segments[segments.length - 2] : null;
        StoredFile file = id == null ? null : files.get(id);
        if (file == null) {
            reply.raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String range = request.header("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            int from;
            try {
                from = Integer.parseInt(range.substring(6, range.length() - 1));
            } catch (NumberFormatException e) {
                from = -1;
            }
            if (from >= 0 && from < file.data.length) {
                byte[] rest = new byte[file.data.length - from];
                System.arraycopy(file.data, from, rest, 0, rest.length);
                request.exchange.getResponseHeaders().add("Content-Range",
                        "bytes " + from + "-" + (file.data.length - 1) + "/" + file.data.length);
                reply.raw(206, file.contentType, rest);
                return;
            }
        }
        reply.raw(200, file.contentType, file.data);
    }

    // ----- dispatch -----

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply = new Reply(exchange);
        try {
            AppServerRequest request = new AppServerRequest(exchange);
            String path = URLDecoder.decode(request.path, "UTF-8");
            if (path.contains("/" + FILES + "/") && ("GET".equals(request.method) || "HEAD".equals(request.method))) {
                download(request, reply);
            } else {
                Handler handler = find(path);
                if (handler == null)
                    reply.raw(404, "text/plain", ("no handler for " + path).getBytes(StandardCharsets.UTF_8));
                else
                    handler.handle(request, reply);
            }
            if (!reply.isSent()) reply.ok(null);
        } catch (Exception e) {
            if (!reply.isSent())
                reply.raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The handler whose name is the longest end of the path. */
    private Handler find(String path) {
        String best = null;
        for (String name : handlers.keySet()) {
            if ((path.equals("/" + name) || path.endsWith("/" + name)) && (best == null || name.length() > best.length()))
                best = name;
        }
        return best == null ? null : handlers.get(best);
    }

    /** Writes the one reply of a request. */
    public static class Reply {
        private final HttpExchange exchange;
        private boolean sent;

        Reply(HttpExchange exchange) {
            this.exchange = exchange;
        }

        public boolean isSent() {
            return sent;
        }

        /** result 0 with the payload under "data" (left out when null). */
        public void ok(JsonElement data) throws IOException {
            JsonObject body = new JsonObject();
            body.addProperty("result", SUCCESS);
            body.addProperty("resultMsg", "success");
            if (data != null) body.add("data", data);
            json(body);
        }

        public void code(int result, String message) throws IOException {
            JsonObject body = new JsonObject();
            body.addProperty("result", result);
            body.addProperty("resultMsg", message);
            json(body);
        }

        public void json(JsonObject body) throws IOException {
            raw(200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        }

        public void raw(int status, String contentType, byte[] data) throws IOException {
            if (sent) return;
            sent = true;
            exchange.getResponseHeaders().set("Content-Type", contentType == null ? "application/octet-stream" : contentType);
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(status, head ? -1 : (data.length == 0 ? -1 : data.length));
            if (!head && data.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            }
        }
    }
}
