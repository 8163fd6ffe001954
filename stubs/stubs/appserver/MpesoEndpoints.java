// Part of the stand-in for the app's HTTP app server (not available here): the transit-card (M-Peso)
// endpoints (activation way, activation by phone or ID card, activation password, card log-in, the
// sub-number binding code, which links the number to the card and its account), the my-cards whitelist (query, bind, unbind) and paid Wi-Fi time (package
// list, orders, the payment callback, the remaining time, purchase records). Work is done in memory;
// replies use the app envelope {"result", "resultMsg", "data"}. Whether an order was paid is asked of
// a PaymentCheck (by default nothing is paid), so only a test's own setup can make an order paid.
package stubs.appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class MpesoEndpoints {

    /** A transit card: activated once a password is set; whitelisted (bound) to at most one user. */
    public static class Card {
        public final String cardId;
        public final String telNo;
        public final String identityCard;
        public String password;
        public Long boundCid;
        public long bindingTime;
        public AppServer.User user;
        /** Numbers linked to the card by code; its account (user) holds them as sub-numbers. */
        public final List<String> subTelNos = new CopyOnWriteArrayList<>();

        Card(String cardId, String telNo, String identityCard) {
            this.cardId = cardId;
            this.telNo = telNo;
            this.identityCard = identityCard;
        }
    }

    public static class Order {
        public final long transactionId;
        public final long cid;
        public final String[] goods;
        public boolean paid;
        public long transactionTime;

        Order(long transactionId, long cid, String[] goods) {
            this.transactionId = transactionId;
            this.cid = cid;
            this.goods = goods;
        }
    }

    /** Tells whether the payment of an order's transaction went through: at least amount, in currency. */
    public interface PaymentCheck {
        boolean isPaid(long transactionId, double amount, String currency);
    }

    private final AppServer server;
    private final Map<String, Card> cards = new ConcurrentHashMap<>();
    /** Packages: id -> {id, minutes, sum}. */
    private final Map<String, String[]> goods = new ConcurrentHashMap<>();
    private final List<String> goodsOrder = new CopyOnWriteArrayList<>();
    private final Map<Long, Order> orders = new ConcurrentHashMap<>();
    /** Wi-Fi time bought: cid -> end of the paid time (ms). */
    private final Map<Long, Long> paidUntil = new ConcurrentHashMap<>();
    private final AtomicLong nextTransaction = new AtomicLong(900001);
    private volatile String payeePhone = "0050588880000";
    private volatile PaymentCheck paymentCheck = new PaymentCheck() {
        @Override
        public boolean isPaid(long transactionId, double amount, String currency) {
            return false;
        }
    };

    private MpesoEndpoints(AppServer server) {
        this.server = server;
    }

    public static MpesoEndpoints install(AppServer server) {
        MpesoEndpoints m = new MpesoEndpoints(server);
        m.register();
        return m;
    }

    public Card addCard(String cardId, String telNo, String identityCard) {
        Card card = new Card(cardId, telNo, identityCard);
        cards.put(cardId, card);
        return card;
    }

    public Card getCard(String cardId) {
        return cards.get(cardId);
    }

    public void addPackage(String packageId, int minutes, String sum) {
        goods.put(packageId, new String[]{packageId, String.valueOf(minutes), sum});
        goodsOrder.add(packageId);
    }

    public void setPaymentCheck(PaymentCheck check) {
        paymentCheck = check;
    }

    public void setPayeePhone(String phone) {
        payeePhone = phone;
    }

    public Order getOrder(long transactionId) {
        return orders.get(transactionId);
    }

    private interface H {
        void handle(AppServerRequest request, AppServer.Reply reply) throws IOException;
    }

    private void on(String name, final H h) {
        server.addHandler(name, new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                h.handle(request, reply);
            }
        });
    }

    private static long cid(AppServerRequest request) {
        String cid = request.param("cid");
        try {
            return cid == null ? 0 : Long.parseLong(cid);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void register() {
        on("queryActivateWay", new H() {
            public void handle(AppServerRequest r, AppServer.Reply reply) throws IOException {
                Card card = cards.get(String.valueOf(r.param("cardId")));
                if (card == null) { reply.code(1, "no such card"); return; }
                if (card.password != null) { reply.code(2, "already activated"); return; }
                AppServer.User owner = card.telNo == null ? null : server.getUser(card.telNo);
                if (owner != null) {
                    JsonObject data = new JsonObject();
                    data.addProperty("countryCode", owner.countryCode == null ? "" : owner.countryCode);
                    data.addProperty("telNo", owner.telNo);
                    reply.json(envelope(3, "card of a phone account", data));
                    return;
                }
                JsonObject data = new JsonObject();
                data.addProperty("isBindingIdCard", card.identityCard == null ? "0" : "1");
                data.addProperty("isBindingTelNo", card.telNo == null ? "0" : "1");
                data.addProperty("priority", "TelNo_IdCard");
                reply.ok(data);
            }
        });
        on("authCardIdByTelNo", new H() {
            public void handle(AppServerRequest r, AppServer.Reply reply) throws IOException {
                Card card = cards.get(String.valueOf(r.param("cardId")));
                if (card == null) { reply.code(1, "no such card"); return; }
                if (card.telNo == null || !card.telNo.equals(r.param("telNo"))) {
                    JsonObject data = new JsonObject();
                    data.addProperty("bindingTelno", card.telNo == null ? "" : mask(card.telNo));
                    reply.json(envelope(2, "the number does not match", data));
                    return;
                }
                reply.ok(new JsonObject());
            }
        });
        on("authCardIdByIdEntityCard", new H() {
            public void handle(AppServerRequest r, AppServer.Reply reply) throws IOException {
                Card card = cards.get(String.valueOf(r.param("cardId")));
                if (card == null) { reply.code(1, "no such card"); return; }
                if (card.identityCard == null || !card.identityCard.equals(r.param("identityCard"))) {
                    JsonObject data = new JsonObject();
                    data.addProperty("bindingIdCard", card.identityCard == null ? "" : mask(card.identityCard));
                    reply.json(envelope(2, "the ID number does not match", data));
                    return;
                }
                reply.ok(new JsonObject());
            }
        });
        on("activateCardIdByAuth", new H() {
            public void handle(AppServerRequest r, AppServer.Reply reply) throws IOException {
                Card card = cards.get(String.valueOf(r.param("cardId")));
                String password = server.decodePassword(r.param("password"));
                if (card == null || password == null || password.isEmpty()) { reply.code(1, "cannot activate"); return; }
                if (card.password != null) { reply.code(2, "already activated"); return; }
                card.password = password;
                reply.ok(new JsonObject());
            }
        });
        on("cardIdLogin", new H() {
            public void handle(AppServerRequest r, AppServer.Reply reply) throws IOException {
                // The log-in screens send the card number in the full-number form (00 prefix).
                String userName = String.valueOf(r.param("userName"));
                Card card = cards.get(userName.startsWith("00") ? userName.substring(2) : userName);
                String password = server.decodePassword(r.param("password"));
                if (card == null) { reply.code(AppServer.FAILED, "no such card"); return; }
                if (card.password == null) { reply.code(2, "card not activated"); return; }
                if (!card.password.equals(password)) { reply.code(AppServer.FAILED, "wrong card number or password"); return; }
                if (card.user == null) {
                    card.user = server.addUser("card" + card.cardId, card.password);
                    if (card.user == null) card.user = server.getUser("card" + card.cardId);
                    card.user.subTelNos.addAll(card.subTelNos);
                }
                reply.ok(server.loginData(card.user));
            }
        });
        on("getBindingSubTelNoCode", new H() {
            public void handle(AppServerRequest r, AppServer.Reply reply) throws IOException {
                server.issueAuthCode("mpesoBind", r.param("telNo"), reply);
            }
        });
        on("authBindingSubTelNoCode", new H() {
            public void handle(AppServerRequest r, AppServer.Reply reply) throws IOException {
                String telNo = r.param("telNo");
                Card card = cards.get(String.valueOf(r.param("cardId")));
                if (card == null) { reply.code(1, "no such card"); return; }
                if (!server.checkAuthCode("mpesoBind", telNo, r.param("authCode"), r.param("seqCode"))) {
                    reply.code(2, "wrong verification code");
                    return;
                }
                for (Card other : cards.values()) {
                    if (other != card && telNo != null && (telNo.equals(other.telNo) || other.subTelNos.contains(telNo))) { reply.code(3, "number linked already"); return; }
                }
                if (!card.subTelNos.contains(telNo)) {
                    card.subTelNos.add(telNo);
                    if (card.user != null) card.user.subTelNos.add(telNo);
                }
                reply.ok(new JsonObject());
            }
        });

        on("queryMyCardId", new H() {
            public void handle(AppServerRequest r, AppServer.Reply reply) throws IOException {
                long cid = cid(r);
                for (Card card : cards.values()) {
                    if (card.boundCid != null && card.boundCid == cid) {
                        JsonObject data = new JsonObject();
                        data.addProperty("cardId", card.cardId);
                        data.addProperty("activateTelno", card.telNo);
                        data.addProperty("status", "1");
                        data.addProperty("bindingTime", String.valueOf(card.bindingTime));
                        reply.ok(data);
                        return;
                    }
                }
                reply.code(AppServer.FAILED, "no card bound");
            }
        });
        on("bindingCardId", new H() {
            public void handle(AppServerRequest r, AppServer.Reply reply) throws IOException {
                Card card = cards.get(String.valueOf(r.param("cardId")));
                if (card == null) { reply.code(1, "no such card"); return; }
                if (card.boundCid != null) { reply.code(2, "card linked already"); return; }
                String telNo = r.param("telNo");
                String idCard = r.param("identityCard");
                boolean byTel = telNo != null && !telNo.isEmpty() && telNo.equals(card.telNo);
                boolean byId = idCard != null && !idCard.isEmpty() && idCard.equals(card.identityCard);
                if (!byTel && !byId) { reply.code(3, "verification failed"); return; }
                card.boundCid = cid(r);
                card.bindingTime = System.currentTimeMillis();
                reply.ok(null);
            }
        });
        on("unbindingCardId", new H() {
            public void handle(AppServerRequest r, AppServer.Reply reply) throws IOException {
                Card card = cards.get(String.valueOf(r.param("cardId")));
                if (card == null || card.boundCid == null || card.boundCid != cid(r)) { reply.code(1, "card not bound to this user"); return; }
                card.boundCid = null;
                reply.ok(null);
            }
        });

        on("queryMpesoGoods", new H() {
            public void handle(AppServerRequest r, AppServer.Reply reply) throws IOException {
                JsonArray list = new JsonArray();
                for (String id : goodsOrder) list.add(goodsJson(goods.get(id)));
                JsonObject data = new JsonObject();
                data.add("goodsList", list);
                reply.ok(data);
            }
        });
        on("saveMpesoOrder", new H() {
            public void handle(AppServerRequest r, AppServer.Reply reply) throws IOException {
                String[] g = goods.get(String.valueOf(r.param("packageId")));
                if (g == null) { reply.code(AppServer.FAILED, "no such package"); return; }
                Order order = new Order(nextTransaction.getAndIncrement(), cid(r), g);
                orders.put(order.transactionId, order);
                JsonObject info = new JsonObject();
                info.addProperty("phoneNo", payeePhone);
                info.addProperty("transactionId", order.transactionId);
                info.addProperty("appDesc", "Wi-Fi " + g[1] + " min");
                info.addProperty("mpesoPay", true);
                JsonObject data = new JsonObject();
                data.add("productInfo", goodsJson(g));
                data.add("tranactionInfo", info);
                reply.ok(data);
            }
        });
        on("mpesoOrderCallback", new H() {
            public void handle(AppServerRequest r, AppServer.Reply reply) throws IOException {
                Order order;
                try {
                    order = orders.get(Long.parseLong(String.valueOf(r.param("transactionId"))));
                } catch (NumberFormatException e) {
                    order = null;
                }
                if (order == null || order.cid != cid(r)) { reply.code(AppServer.FAILED, "no such order"); return; }
                if (!order.paid) {
                    // The package sum is in cordobas (C$, the SDK's default currency); CooBill is paid its value in dollars.
                    if (!paymentCheck.isPaid(order.transactionId, Double.parseDouble(order.goods[2]), "NIC")) {
                        reply.code(AppServer.FAILED, "not paid");
                        return;
                    }
                    order.paid = true;
                    order.transactionTime = System.currentTimeMillis();
                    long now = System.currentTimeMillis();
                    Long until = paidUntil.get(order.cid);
                    long start = until == null || until < now ? now : until;
                    paidUntil.put(order.cid, start + Integer.parseInt(order.goods[1]) * 60000L);
                }
                reply.ok(countDown(order.cid));
            }
        });
        on("queryCountDown", new H() {
            public void handle(AppServerRequest r, AppServer.Reply reply) throws IOException {
                reply.ok(countDown(cid(r)));
            }
        });
        on("queryMpesoOrders", new H() {
            public void handle(AppServerRequest r, AppServer.Reply reply) throws IOException {
                long cid = cid(r);
                String date = r.param("date");
                java.text.SimpleDateFormat month = new java.text.SimpleDateFormat("yyyyMM", java.util.Locale.US);
                List<Order> mine = new java.util.ArrayList<>();
                for (Order o : orders.values()) {
                    if (o.cid != cid || !o.paid) continue;
                    if (date != null && !date.isEmpty() && !month.format(new java.util.Date(o.transactionTime)).equals(date)) continue;
                    mine.add(o);
                }
                java.util.Collections.sort(mine, new java.util.Comparator<Order>() {
                    public int compare(Order a, Order b) {
                        return Long.compare(b.transactionTime, a.transactionTime);
                    }
                });
                JsonArray list = new JsonArray();
                for (Order o : mine) {
                    JsonObject row = new JsonObject();
                    row.addProperty("payWay", "M-Peso");
                    row.addProperty("payee", payeePhone);
                    row.addProperty("packageSum", o.goods[2]);
                    row.addProperty("otherSum", "0");
                    row.addProperty("packageTime", Integer.parseInt(o.goods[1]));
                    row.addProperty("packageId", o.goods[0]);
                    row.addProperty("transactionTime", o.transactionTime);
                    row.addProperty("transactionId", String.valueOf(o.transactionId));
                    list.add(row);
                }
                JsonObject data = new JsonObject();
                data.add("orderList", list);
                reply.ok(data);
            }
        });
    }

    /** Remaining paid Wi-Fi time of a user, in seconds. */
    public long remainingSeconds(long cid) {
        Long until = paidUntil.get(cid);
        long left = until == null ? 0 : until - System.currentTimeMillis();
        return left <= 0 ? 0 : left / 1000;
    }

    private JsonObject countDown(long cid) {
        JsonObject data = new JsonObject();
        data.addProperty("countDown", remainingSeconds(cid));
        return data;
    }

    private static JsonObject goodsJson(String[] g) {
        JsonObject o = new JsonObject();
        o.addProperty("packageId", g[0]);
        o.addProperty("packageTime", g[1]);
        o.addProperty("packageSum", g[2]);
        return o;
    }

    private static JsonObject envelope(int result, String msg, JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("result", result);
        body.addProperty("resultMsg", msg);
        body.add("data", data);
        return body;
    }

    /** Shows only the last four characters, as the app's hint dialog expects. */
    private static String mask(String value) {
        return value.length() <= 4 ? value : "****" + value.substring(value.length() - 4);
    }
}
