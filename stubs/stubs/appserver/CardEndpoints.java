// Part of the stand-in for the app's HTTP app server (not available here): the scratch-card endpoints.
// Replies use the card envelope {"retCode", "responseInfo"}. The work is done in memory: agents with a
// credit quota, card types with numbered stock, orders (paid now or on credit), delivery of serial
// ranges, debt bills and repayment, scratched cards with their prize, reward and commission records.
// An order paid now counts as paid only if the PaymentCheck says CooBill took its pay request (by
// default nothing is paid). A scanned card is found by its hidden code when no serial is sent; the
// check answers the user's role (1 agent cashing prizes, 2 manager issuing commissions) and the
// card's status for that role. Each card is answered with the name of the type whose stock range holds its serial.
package stubs.appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class CardEndpoints {

    /** Order states, as the app reads them. */
    public static final int STATUS_INIT = 1;
    public static final int STATUS_PAID = 4;
    public static final int STATUS_OUT_OF_LIBRARY = 5;

    public static final int RESULT_FAILURE = 1;
    public static final int RESULT_WRONG = 2;
    public static final int RESULT_CRC_ERROR = 3;
    public static final int RESULT_DELIVERED = 11;
    public static final int RESULT_ORDER_NOT_FOUND = 6002;

    public static class Agent {
        public final String uid;
        public final String name;
        public final String telNo;
        public long maxDebtQuota;
        public long debt;
        public int payRatio = 90;
        public int creditRatio = 80;
        /** 1 an agent who cashes prizes, 2 a manager who issues commissions. */
        public int role = 1;

        Agent(String uid, String name, String telNo, long maxDebtQuota) {
            this.uid = uid;
            this.name = name;
            this.telNo = telNo;
            this.maxDebtQuota = maxDebtQuota;
        }
    }

    public static class CardType {
        public final String lotteryType;
        public final String name;
        public final int price;
        public final int amountPerPackage;
        public final long firstSerial;
        public final int cards;
        public int packagesSold;

        CardType(String lotteryType, String name, int price, int amountPerPackage, int packages, long firstSerial) {
            this.lotteryType = lotteryType;
            this.name = name;
            this.price = price;
            this.amountPerPackage = amountPerPackage;
            this.cards = packages * amountPerPackage;
            this.firstSerial = firstSerial;
        }
    }

    public static class Order {
        public final String orderId;
        public final String userId;
        public final String category;
        public int status;
        public final Date createTime = new Date();
        public Date updateTime = new Date();
        public final String orderData;
        public long debtMoney;
        public String transactionId;
        public long repayment;
        /** What CooBill must have taken for the pay request, in dollars (0: any amount). */
        public double payAmount;

        Order(String orderId, String userId, String category, String orderData) {
            this.orderId = orderId;
            this.userId = userId;
            this.category = category;
            this.orderData = orderData;
        }
    }

    /** A numbered scratch card: its password and prize; who cashed it. */
    public static class Card {
        public final String serial;
        public final String pwd;
        public final String prizeAmt;
        public final String prizeLevel;
        public String cashedBy;
        public Date cashTime;
        public boolean commissioned;

        Card(String serial, String pwd, String prizeAmt, String prizeLevel) {
            this.serial = serial;
            this.pwd = pwd;
            this.prizeAmt = prizeAmt;
            this.prizeLevel = prizeLevel;
        }
    }

    private final Map<String, Agent> agents = new LinkedHashMap<>();
    private final Map<String, CardType> types = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Long> delivered = new ArrayList<>();
    private final Map<String, Card> cards = new LinkedHashMap<>();
    /** Debt bills: order id -> ArrearsBill JSON fields. */
    private final Map<String, JSONObject> bills = new LinkedHashMap<>();
    /** Reward and commission records: category -> records {userId, status, orderData, createTime}. */
    private final Map<String, List<JSONObject>> records = new LinkedHashMap<>();
    private final AtomicLong nextId = new AtomicLong(100001);
    private volatile MpesoEndpoints.PaymentCheck paymentCheck = new MpesoEndpoints.PaymentCheck() {
        @Override
        public boolean isPaid(long transactionId, double amount, String currency) {
            return false;
        }
    };

    public static CardEndpoints install(AppServer server) {
        CardEndpoints card = new CardEndpoints();
        card.register(server);
        return card;
    }

    // ----- state, for tests -----

    public synchronized Agent addAgent(String uid, String name, String telNo, long maxDebtQuota) {
        Agent agent = new Agent(uid, name, telNo, maxDebtQuota);
        agents.put(uid, agent);
        return agent;
    }

    public synchronized CardType addCardType(String lotteryType, String name, int price, int amountPerPackage, int packages, long firstSerial) {
        CardType type = new CardType(lotteryType, name, price, amountPerPackage, packages, firstSerial);
        types.put(lotteryType, type);
        return type;
    }

    public synchronized void addCard(String serial, String pwd, String prizeAmt, String prizeLevel) {
        cards.put(serial, new Card(serial, pwd, prizeAmt, prizeLevel));
    }

    /** Asked whether CooBill took a pay request's payment (e.g. CooBillServer::isPaid). */
    public void setPaymentCheck(MpesoEndpoints.PaymentCheck check) {
        paymentCheck = check;
    }

    public synchronized Agent getAgent(String uid) {
        return agents.get(uid);
    }

    public synchronized Card getCard(String serial) {
        return cards.get(serial);
    }

    public synchronized Order getOrder(String orderId) {
        return orders.get(orderId);
    }

    // ----- routes -----

    private interface Route {
        Object answer(AppServerRequest request, JSONObject body) throws Exception;
    }

    private void route(AppServer server, String name, final Route route) {
        server.addHandler(name, new AppServer.Handler() {
            @Override
            public void handle(AppServerRequest request, AppServer.Reply reply) throws IOException {
                String text = new String(request.body, StandardCharsets.UTF_8).trim();
                JSONObject body = text.startsWith("{") ? JSON.parseObject(text) : new JSONObject();
                Object answer;
                try {
                    synchronized (CardEndpoints.this) {
                        answer = route.answer(request, body);
                    }
                } catch (Exception e) {
                    answer = RESULT_FAILURE;
                }
                JSONObject out = new JSONObject(true);
                if (answer instanceof Integer) {
                    out.put("retCode", answer);
                } else {
                    out.put("retCode", 0);
                    out.put("responseInfo", answer);
                }
                reply.json((JsonObject) JsonParser.parseString(JSON.toJSONString(out)));
            }
        });
    }

    private void register(AppServer server) {
        route(server, "getCardInfo", (r, b) -> cardInfo(b));
        route(server, "scratchCard/order", (r, b) -> order(b));
        route(server, "clientNotifyPaySucc", (r, b) -> paid(b));
        route(server, "queryUserOrderByStatus", (r, b) -> r.path.contains("/creditBill/") ? debtBills(b) : userOrders(b));
        route(server, "queryOneOrderById", (r, b) -> {
            Agent user = agents.get(segment(r.path, 2));
            return oneOrder(segment(r.path, 3), user != null && user.role == 2);
        });
        route(server, "queryOneOrder", (r, b) -> oneOrder(b.getString("orderId"), "SellerCard".equals(b.getString("category"))));
        route(server, "queryTypeAndAmount", (r, b) -> typeAndAmount(b));
        route(server, "outStore", (r, b) -> outStore(b));
        route(server, "getAccountInfo", (r, b) -> accountInfo(segment(r.path, 2)));
        route(server, "returnCredit", (r, b) -> returnCredit(segment(r.path, 2), b));
        route(server, "queryUserOrder", (r, b) -> records(segment(r.path, 3), b));
        route(server, "checkScrachCard", (r, b) -> scanned(b));
        route(server, "getReward", (r, b) -> checkCard(b, false));
        route(server, "getCommission", (r, b) -> checkCard(b, true));
    }

    /** The path segment counted from the end (1 = last). */
    private static String segment(String path, int fromEnd) {
        String[] parts = path.split("/");
        return parts.length >= fromEnd ? parts[parts.length - fromEnd] : null;
    }

    private Object cardInfo(JSONObject b) {
        Agent agent = agents.get(b.getString("uid"));
        if (agent == null) return RESULT_FAILURE;
        JSONArray list = new JSONArray();
        for (CardType type : types.values()) {
            JSONObject info = new JSONObject(true);
            info.put("name", type.name);
            info.put("lotteryType", type.lotteryType);
            info.put("price", String.valueOf(type.price));
            info.put("amountPerPackage", type.amountPerPackage);
            info.put("storeAmount", type.cards / type.amountPerPackage - type.packagesSold);
            list.add(info);
        }
        JSONObject info = new JSONObject(true);
        info.put("cardinfolist", list);
        info.put("agentinfo", agentInfo(agent));
        return info;
    }

    private JSONObject agentInfo(Agent agent) {
        JSONObject info = new JSONObject(true);
        info.put("uid", agent.uid);
        info.put("telNo", agent.telNo);
        info.put("agentname", agent.name);
        info.put("accumulativeDebt", String.valueOf(agent.debt));
        info.put("maxDebtQuota", String.valueOf(agent.maxDebtQuota));
        info.put("currency", "KHR");
        JSONArray ratios = new JSONArray();
        ratios.add(ratio(1, "cooBill", agent.payRatio));
        ratios.add(ratio(2, "credit", agent.creditRatio));
        info.put("discountRatio", ratios);
        return info;
    }

    private static JSONObject ratio(int type, String name, int ratio) {
        JSONObject r = new JSONObject(true);
        r.put("type", type);
        r.put("name", name);
        r.put("ratio", ratio * 100);
        return r;
    }

    private static long money(String text) {
        return text == null || text.isEmpty() ? 0 : Math.round(Double.parseDouble(text));
    }

    private Object order(JSONObject b) {
        Agent agent = agents.get(b.getString("uid"));
        JSONArray lines = b.getJSONArray("buylotteryinfolist");
        JSONArray payments = b.getJSONArray("paymentinfo");
        if (agent == null || lines == null || payments == null || payments.isEmpty()) return RESULT_FAILURE;
        int packages = 0;
        for (int i = 0; i < lines.size(); i++) {
            JSONObject line = lines.getJSONObject(i);
            CardType type = types.get(line.getString("lotteryType"));
            int amount = line.getIntValue("amount");
            if (type == null || amount < 0 || type.packagesSold + amount > type.cards / type.amountPerPackage) return RESULT_WRONG;
            packages += amount;
        }
        if (packages == 0) return RESULT_WRONG;
        JSONObject payment = payments.getJSONObject(0);
        long debtMoney = money(payment.getString("debtMoney"));
        if (agent.debt + debtMoney > agent.maxDebtQuota) return RESULT_WRONG;
        for (int i = 0; i < lines.size(); i++) {
            JSONObject line = lines.getJSONObject(i);
            types.get(line.getString("lotteryType")).packagesSold += line.getIntValue("amount");
        }
        Order order = new Order(String.valueOf(nextId.getAndIncrement()), agent.uid, "scratchCard", b.toJSONString());
        order.debtMoney = debtMoney;
        order.status = STATUS_INIT;
        orders.put(order.orderId, order);
        if ("0".equals(payment.getString("payMoney"))) {
            // Nothing paid now: the whole order goes on credit and can be delivered.
            paidOrder(order, agent);
            JSONObject result = new JSONObject(true);
            result.put("payOrder", order.orderId);
            result.put("total_fee", payment.getString("totalPrice"));
            result.put("debtMoney", payment.getString("debtMoney"));
            result.put("actualTotalPayMoney", payment.getString("actualTotalPayMoney"));
            return result;
        }
        order.payAmount = Double.parseDouble(payment.getString("totalDollarPrice"));
        return payRequest(order, payment.getString("totalDollarPrice"), payment.getString("totalPrice"),
                payment.getString("debtMoney"), payment.getString("actualTotalPayMoney"), payment.getString("payMoney"), "USD");
    }

    /** What the app hands to CooBill to pay the order: values in [], as the card server sends them. */
    private JSONObject payRequest(Order order, String totalMoney, String originalTotalFee, String debtMoney, String actual,
                                  String payMoney, String currency) {
        order.transactionId = String.valueOf(nextId.getAndIncrement());
        JSONObject map = new JSONObject(true);
        map.put("orderId", "[" + order.orderId + "]");
        map.put("transactionId", "[" + order.transactionId + "]");
        map.put("totalMoney", "[" + totalMoney + "]");
        map.put("totalDollarPrice", totalMoney);
        map.put("payMoney", payMoney);
        map.put("currencyType", "[" + currency + "]");
        map.put("partnerID", "[10001]");
        map.put("securityInfo", "[" + md5(order.orderId + totalMoney) + "]");
        map.put("originalTotalFee", originalTotalFee);
        map.put("debtMoney", debtMoney);
        map.put("actualTotalPayMoney", actual);
        return map;
    }

    private void paidOrder(Order order, Agent agent) {
        order.status = STATUS_PAID;
        order.updateTime = new Date();
        if (order.debtMoney > 0) {
            agent.debt += order.debtMoney;
            JSONObject bill = new JSONObject(true);
            bill.put("orderId", order.orderId);
            bill.put("userId", agent.uid);
            bill.put("debtDate", format(order.createTime));
            bill.put("debtAmount", String.valueOf(order.debtMoney));
            bill.put("remainderDebit", String.valueOf(order.debtMoney));
            bill.put("shouldPayDate", format(new Date(order.createTime.getTime() + 30L * 24 * 3600 * 1000)));
            bill.put("isReturn", 0);
            bill.put("isCleared", false);
            bill.put("currency", "KHR");
            bills.put(order.orderId, bill);
        }
    }

    private Object paid(JSONObject b) {
        Order order = orders.get(b.getString("orderId"));
        if (order == null) return RESULT_ORDER_NOT_FOUND;
        String crc = md5(order.orderId + b.getString("transactionId") + b.getString("uid"));
        if (!crc.equals(b.getString("checkCrc")) || !String.valueOf(order.transactionId).equals(b.getString("transactionId")))
            return RESULT_CRC_ERROR;
        if (order.status != STATUS_INIT) return RESULT_WRONG;
        if (!paymentCheck.isPaid(Long.parseLong(order.transactionId), order.payAmount, "USD")) return RESULT_WRONG;
        Agent agent = agents.get(order.userId);
        if ("creditRepayment".equals(order.category)) {
            order.status = STATUS_PAID;
            repay(agent, order.repayment);
        } else {
            paidOrder(order, agent);
        }
        return 0;
    }

    /** Pays the oldest open bills first. */
    private void repay(Agent agent, long amount) {
        agent.debt = Math.max(0, agent.debt - amount);
        for (JSONObject bill : bills.values()) {
            if (amount <= 0) break;
            if (!agent.uid.equals(bill.getString("userId")) || bill.getBooleanValue("isCleared")) continue;
            long left = money(bill.getString("remainderDebit"));
            long paid = Math.min(left, amount);
            amount -= paid;
            bill.put("remainderDebit", String.valueOf(left - paid));
            if (left - paid == 0) {
                bill.put("isCleared", true);
                bill.put("isReturn", 1);
                bill.put("repaymentDate", format(new Date()));
            }
        }
    }

    private boolean inQuery(Date created, int status, int wanted, JSONObject b) {
        if (wanted != 0 && status != wanted) return false;
        Date start = b.getDate("startCreateTime");
        Date end = b.getDate("endCreateTime");
        return (start == null || !created.before(start)) && (end == null || !created.after(end));
    }

    private static <T> List<T> page(List<T> all, JSONObject b) {
        int size = b.getIntValue("pageSize") <= 0 ? all.size() : b.getIntValue("pageSize");
        int from = Math.max(0, (Math.max(1, b.getIntValue("pageNum")) - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private Object userOrders(JSONObject b) {
        List<JSONObject> all = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.userId.equals(b.getString("userId")) && "scratchCard".equals(order.category)
                    && inQuery(order.createTime, order.status, b.getIntValue("status"), b))
                all.add(userOrder(order));
        }
        JSONObject result = new JSONObject();
        result.put("list", page(all, b));
        return result;
    }

    private JSONObject userOrder(Order order) {
        JSONObject o = new JSONObject(true);
        o.put("orderId", order.orderId);
        o.put("userId", order.userId);
        o.put("category", order.category);
        o.put("status", order.status);
        o.put("createTime", order.createTime);
        o.put("updateTime", order.updateTime);
        o.put("orderData", order.orderData);
        return o;
    }

    /** An order: the buyer's copy, or the seller's (category SellerCard, which the seller delivers); a manager looking one up is its seller. */
    private Object oneOrder(String orderId, boolean sellerCopy) {
        Order order = orderId == null ? null : orders.get(orderId);
        if (order == null) return RESULT_ORDER_NOT_FOUND;
        JSONObject copy = userOrder(order);
        if (sellerCopy) copy.put("category", "SellerCard");
        return copy;
    }

    /** 0 all, 1 open, 2 overdue, 3 cancelled (none here), 4 paid off. */
    private Object debtBills(JSONObject b) {
        int wanted = b.getIntValue("status");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject bill : bills.values()) {
            if (!bill.getString("userId").equals(b.getString("userId"))) continue;
            boolean cleared = bill.getBooleanValue("isCleared");
            boolean overdue = !cleared && parse(bill.getString("shouldPayDate")).before(new Date());
            int status = cleared ? 4 : overdue ? 2 : 1;
            if (!inQuery(parse(bill.getString("debtDate")), status == 2 && wanted == 1 ? 1 : status, wanted, b)) continue;
            JSONObject debt = new JSONObject(true);
            debt.put("status", status);
            debt.put("orderData", bill.toJSONString());
            all.add(debt);
        }
        JSONObject result = new JSONObject();
        result.put("list", page(all, b));
        return result;
    }

    private CardType typeOf(long serial) {
        for (CardType type : types.values())
            if (serial >= type.firstSerial && serial < type.firstSerial + type.cards) return type;
        return null;
    }

    /** The type whose stock range holds a card's serial; null when none does. */
    private CardType typeOf(String serial) {
        try {
            return typeOf(Long.parseLong(serial));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Object typeAndAmount(JSONObject b) {
        long start;
        long end;
        try {
            start = Long.parseLong(b.getString("packageNoStart").replace("-", ""));
            end = Long.parseLong(b.getString("packageNoEnd").replace("-", ""));
        } catch (RuntimeException e) {
            return RESULT_WRONG;
        }
        CardType type = typeOf(start);
        if (type == null || end < start || typeOf(end) != type) return RESULT_WRONG;
        for (long serial = start; serial <= end; serial++)
            if (delivered.contains(serial)) return RESULT_DELIVERED;
        JSONObject card = new JSONObject(true);
        card.put("lotteryName", type.name);
        card.put("lotteryType", type.lotteryType);
        card.put("packageNoStart", b.getString("packageNoStart"));
        card.put("packageNoEnd", b.getString("packageNoEnd"));
        card.put("packageamount", (int) (end - start + 1));
        return card;
    }

    private Object outStore(JSONObject b) {
        Order order = orders.get(b.getString("orderid"));
        JSONArray ranges = b.getJSONArray("outStoreCardList");
        if (order == null || order.status != STATUS_PAID || ranges == null) return RESULT_FAILURE;
        // Every ordered line must be covered exactly by the ranges given.
        Map<String, Long> wanted = new LinkedHashMap<>();
        JSONArray lines = JSON.parseObject(order.orderData).getJSONArray("buylotteryinfolist");
        for (int i = 0; i < lines.size(); i++) {
            JSONObject line = lines.getJSONObject(i);
            CardType type = types.get(line.getString("lotteryType"));
            long cards = (long) line.getIntValue("amount") * type.amountPerPackage;
            if (cards > 0) wanted.merge(type.lotteryType, cards, Long::sum);
        }
        List<Long> serials = new ArrayList<>();
        Map<String, Long> given = new LinkedHashMap<>();
        for (int i = 0; i < ranges.size(); i++) {
            Object checked = typeAndAmount(ranges.getJSONObject(i));
            if (checked instanceof Integer) return checked;
            JSONObject range = (JSONObject) checked;
            long start = Long.parseLong(range.getString("packageNoStart").replace("-", ""));
            for (long s = start; s < start + range.getIntValue("packageamount"); s++) {
                if (serials.contains(s)) return RESULT_WRONG;
                serials.add(s);
            }
            given.merge(range.getString("lotteryType"), range.getLongValue("packageamount"), Long::sum);
        }
        if (!given.equals(wanted)) return RESULT_FAILURE;
        delivered.addAll(serials);
        order.status = STATUS_OUT_OF_LIBRARY;
        order.updateTime = new Date();
        return "ok";
    }

    private Object accountInfo(String uid) {
        Agent agent = agents.get(uid);
        if (agent == null) return RESULT_FAILURE;
        JSONObject info = new JSONObject(true);
        info.put("accountName", agent.name);
        info.put("accountId", agent.telNo);
        info.put("accountType", "Agent");
        info.put("maxdebit", String.valueOf(agent.maxDebtQuota));
        info.put("currentAmount", String.valueOf(agent.maxDebtQuota - agent.debt));
        info.put("accountArrears", String.valueOf(agent.debt));
        info.put("minimumPayment", String.valueOf(agent.debt / 10));
        info.put("currency", "KHR");
        info.put("accountState", 0);
        return info;
    }

    private Object returnCredit(String uid, JSONObject b) {
        Agent agent = agents.get(uid);
        long amount = money(b.getString("repaymentAmount"));
        if (agent == null || amount <= 0 || amount > agent.debt) return RESULT_WRONG;
        Order order = new Order(String.valueOf(nextId.getAndIncrement()), uid, "creditRepayment", b.toJSONString());
        order.status = STATUS_INIT;
        order.repayment = amount;
        orders.put(order.orderId, order);
        // The repayment is in the account's currency (the app pays CooBill its value in dollars).
        return payRequest(order, String.valueOf(amount), String.valueOf(amount), "0", String.valueOf(amount), String.valueOf(amount),
                b.getString("currency"));
    }

    private Object records(String category, JSONObject b) {
        List<JSONObject> all = new ArrayList<>();
        List<JSONObject> list = records.get(category);
        if (list != null) {
            for (JSONObject record : list)
                if (record.getString("userId").equals(b.getString("userId"))
                        && inQuery(record.getDate("createTime"), record.getIntValue("status"), b.getIntValue("status"), b))
                    all.add(record);
        }
        JSONObject result = new JSONObject();
        result.put("list", page(all, b));
        return result;
    }

    /**
     * Checks a scratched card: unknown or wrong password gives status 0, an already cashed card
     * status 2, a card that won nothing (level0) is refused (RESULT_WRONG); otherwise the card is
     * cashed for the user (a cardReward record) or, for a commission, the commission is issued (a
     * cardComission record), and the answer has status 1. Each answer has the user's role, as a scan's.
     */
    private Object checkCard(JSONObject b, boolean commission) {
        Card card = find(b);
        JSONObject response = new JSONObject(true);
        Agent user = agents.get(b.getString("userId"));
        response.put("role", user == null ? 0 : user.role);
        response.put("agentId", b.getString("userId"));
        response.put("lotteryTime", new Date());
        if (card == null) {
            response.put("status", 0);
            response.put("scaneResult", "failed");
            return response;
        }
        if ("level0".equals(card.prizeLevel)) return RESULT_WRONG;
        JSONObject reward = reward(card, b.getString("userId"));
        if (card.cashedBy != null && !commission) {
            response.put("status", 2);
            response.put("scaneResult", "failed");
            reward.put("casher", card.cashedBy);
            response.put("scrachCardReward", reward);
            return response;
        }
        if (commission) {
            reward.put("isCommission", true);
            reward.put("commissionMoney", String.valueOf(money(card.prizeAmt) / 100));
            reward.put("commissionTime", new Date());
            Agent seller = agents.get(b.getString("userId"));
            reward.put("seller", seller == null ? "*" : seller.telNo + "*" + seller.name);
            card.commissioned = true;
        } else {
            card.cashedBy = b.getString("userId");
            card.cashTime = new Date();
            reward = reward(card, b.getString("userId"));
            reward.put("cashMoney", card.prizeAmt);
        }
        response.put("status", 1);
        response.put("scaneResult", "success");
        response.put("scrachCardReward", reward);
        JSONObject record = new JSONObject(true);
        record.put("userId", b.getString("userId"));
        record.put("status", commission ? 7 : 1);
        record.put("createTime", new Date());
        record.put("orderData", response.toJSONString());
        String category = commission ? "cardComission" : "cardReward";
        if (!records.containsKey(category)) records.put(category, new ArrayList<JSONObject>());
        records.get(category).add(record);
        return response;
    }

    /** The card by its serial and hidden code, or by the code alone when no serial is sent. */
    private Card find(JSONObject b) {
        String serial = b.getString("serial");
        String pwd = b.getString("serialPwd");
        if (serial == null || serial.isEmpty()) {
            for (Card card : cards.values())
                if (card.pwd.equals(pwd)) return card;
            return null;
        }
        Card card = cards.get(serial);
        return card == null || !card.pwd.equals(pwd) ? null : card;
    }

    /** The card's reward fields (its type named from its serial's stock range); the buyer is the agent who cashed it, as "number*name" (the seller of a commission: its issuer). */
    private JSONObject reward(Card card, String userId) {
        JSONObject reward = new JSONObject(true);
        reward.put("serial", card.serial);
        reward.put("prizeAmt", card.prizeAmt);
        reward.put("prizeCurrency", "KHR");
        reward.put("prizeLevel", card.prizeLevel);
        CardType type = typeOf(card.serial);
        reward.put("cardType", type == null ? null : type.name);
        reward.put("agentUid", userId);
        Agent casher = card.cashedBy == null ? null : agents.get(card.cashedBy);
        reward.put("buyer", casher == null ? "*" : casher.telNo + "*" + casher.name);
        if (card.cashedBy != null) {
            reward.put("casher", card.cashedBy);
            reward.put("cashTime", card.cashTime);
        }
        return reward;
    }

    /**
     * A scanned hidden code: the user's role and the card's status for it. An agent (role 1) sees 0
     * not cashed, 1 cashed by them, 2 cashed by another; a manager (role 2) sees 6 not cashed yet,
     * 3 cashed with the commission to issue, 4 commission issued. Others get role 0 (no view).
     */
    private Object scanned(JSONObject b) {
        Card card = find(b);
        if (card == null) return RESULT_WRONG;
        Agent agent = agents.get(b.getString("userId"));
        int role = agent == null ? 0 : agent.role;
        JSONObject response = new JSONObject(true);
        response.put("role", role);
        if (role == 1)
            response.put("status", card.cashedBy == null ? 0 : card.cashedBy.equals(agent.uid) ? 1 : 2);
        else if (role == 2)
            response.put("status", card.cashedBy == null ? 6 : card.commissioned ? 4 : 3);
        response.put("agentId", b.getString("userId"));
        response.put("lotteryTime", new Date());
        response.put("scaneResult", card.pwd);
        response.put("scrachCardReward", reward(card, b.getString("userId")));
        return response;
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    private static Date parse(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text);
        } catch (Exception e) {
            return new Date(0);
        }
    }

    static String md5(String data) {
        try {
            byte[] array = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte item : array) sb.append(Integer.toHexString((item & 0xFF) | 0x100).substring(1, 3));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
