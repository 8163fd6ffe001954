// Stand-in for the CooBill payment server (a billing service, not available here). It listens on
// 127.0.0.1 on a free port and speaks the SDK's frames (com.sytalor.libcoobill.net.service.MessageFrame:
// hex text over HTTP POST, CRC-16 checked). It keeps accounts in memory and answers from them:
// every balance starts at 0, so a payment, transfer or top-up is refused as unpaid (-13434, balance
// too low) unless a test's own call has put money in the payer's account with setBalance. A payment
// needs the payer's pay password (a transfer or top-up carries it RSA-encrypted with the key that
// decrypts it, all signed by its security info): a wrong or unset one is refused (6005, tries left as
// text). What a payer pays is credited to the payee's account, found by phone number (a user added
// with a uid, else an account of that number); isPaid tells a shop whether a transaction was paid (an
// amount in another currency is taken in dollars at this server's rate, as the cashier converted it).
// Point the SDK at it with CooBillLibInstance.setURL(server.getUrl()).
package stubs.coobill;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sytalor.libcoobill.net.crypto.SignatureHelper;
import com.sytalor.libcoobill.net.service.MessageFrame;
import com.sytalor.utils.codec.HexCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.RSAPrivateKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

public class CooBillServer {
    public static final short OK = 0;
    public static final short FAILED = 1;
    public static final short BALANCE_TOO_LOW = -13434;
    public static final short WRONG_PASSWORD = 6005;
    public static final int PASSWORD_TRIES = 3;

    /** Accounts of one uid. */
    private static class Account {
        double basic;
        double topup;
        double bonus;
        String payPwd;
        int triesLeft = PASSWORD_TRIES;
        final List<String> records = new ArrayList<String>();
    }

    private final HttpServer http;
    private final Map<Integer, Account> accounts = new ConcurrentHashMap<Integer, Account>();
    /** Accounts by phone number: a user's (addUser with a uid) or one of the number alone. */
    private final Map<String, Account> byPhone = new ConcurrentHashMap<String, Account>();
    /** Transactions paid: transaction id -> amount. */
    private final Map<Long, Double> paid = new ConcurrentHashMap<Long, Double>();
    private final Map<String, String> names = new ConcurrentHashMap<String, String>();
    private final Map<String, String> sellers = new ConcurrentHashMap<String, String>();
    /** Units of a currency per US dollar. */
    private final Map<String, String> ratesPerUsd = new ConcurrentHashMap<String, String>();
    private final Map<String, Double> initialised = new ConcurrentHashMap<String, Double>();
    private final Map<String, String> initialisedPartners = new ConcurrentHashMap<String, String>();
    private final AtomicLong nextTransId = new AtomicLong(1000);
    private final List<String> acks = new ArrayList<String>();

    public CooBillServer() throws IOException {
        ratesPerUsd.put("USD", "1.0000");
        ratesPerUsd.put("KHR", "4100.0000");
        ratesPerUsd.put("CNY", "7.1000");
        ratesPerUsd.put("EUR", "0.9200");
        ratesPerUsd.put("THB", "35.5000");
        ratesPerUsd.put("VND", "24500.0000");
        ratesPerUsd.put("NIC", "36.6000");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        http.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/coobill";
    }

    public void stop() {
        http.stop(0);
    }

    /** Puts money in the accounts of uid: the only way a payment from it can go through. */
    public void setBalance(int uid, double basic, double topup) {
        Account a = account(uid);
        a.basic = basic;
        a.topup = topup;
    }

    public double getBasicBalance(int uid) {
        return account(uid).basic;
    }

    public String getPayPassword(int uid) {
        return account(uid).payPwd;
    }

    public void setPayPassword(int uid, String pwd) {
        account(uid).payPwd = pwd;
    }

    /** The name registered for a phone number (answered to user-info queries). */
    public void addUser(String phone, String name) {
        names.put(phone, name);
    }

    /** A user with a name and an account: payments to the phone number go to the account of uid. */
    public void addUser(String phone, String name, int uid) {
        names.put(phone, name);
        byPhone.put(phone, account(uid));
    }

    /** True when a payment of at least amount went through in the transaction. */
    public boolean isPaid(long transId, double amount) {
        Double got = paid.get(transId);
        return got != null && got + 0.005 >= amount;
    }

    /** As isPaid, the amount in a currency: in dollars at this server's rate, to the cent, as the cashier pays it. */
    public boolean isPaid(long transId, double amount, String currency) {
        return isPaid(transId, new BigDecimal(amount / Double.parseDouble(ratesPerUsd.get(currency)))
                .setScale(2, RoundingMode.HALF_UP).doubleValue());
    }

    public void addSeller(String partnerId, String phone) {
        sellers.put(partnerId, phone);
    }

    /** Records of uid as "type:peer:amount". */
    public List<String> getRecords(int uid) {
        synchronized (account(uid).records) {
            return new ArrayList<String>(account(uid).records);
        }
    }

    public synchronized List<String> getAcks() {
        return new ArrayList<String>(acks);
    }

    private Account account(int uid) {
        Account a = accounts.get(uid);
        if (a == null) {
            accounts.putIfAbsent(uid, new Account());
            a = accounts.get(uid);
        }
        return a;
    }

    private void serve(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        String request = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        String reply;
        int code = 200;
        try {
            MessageFrame.Reader r = new MessageFrame.Reader(request);
            if (!r.isCrcValid()) {
                code = 400;
                reply = "CRC";
            } else {
                reply = answer(r).toHex();
            }
        } catch (RuntimeException e) {
            code = 400;
            reply = String.valueOf(e);
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private MessageFrame answer(MessageFrame.Reader r) {
        byte type = r.getType();
        int uid = r.getUid();
        long transId = r.getTransId();
        Account acc = account(uid);
        switch (type) {
            case MessageFrame.QUERY_BALANCE: {
                String json = String.format(Locale.US,
                        "{\"basicName\":\"CooBill\",\"basicAccountMark\":\"B%d\",\"basicAmt\":\"%.2f\","
                                + "\"topupName\":\"Top-up\",\"topupAccountMark\":\"T%d\",\"topupAmt\":\"%.2f\","
                                + "\"bonusName\":\"Bonus\",\"bonusAccountMark\":\"P%d\",\"bonusAmt\":\"%.2f\"}",
                        uid, acc.basic, uid, acc.topup, uid, acc.bonus);
                return new MessageFrame(type, uid, transId).putShort(OK).putTail(json);
            }
            case MessageFrame.QUERY_EXCHANGE_RATE: {
                String base = r.readField(4);
                String foreign = r.readField(4);
                if (foreign.isEmpty()) {
                    foreign = "USD";
                }
                String basePerUsd = ratesPerUsd.get(base);
                String foreignPerUsd = ratesPerUsd.get(foreign);
                if (basePerUsd == null || foreignPerUsd == null) {
                    return new MessageFrame(type, uid, transId).putShort(FAILED);
                }
                String rate = String.format(Locale.US, "%.4f", Double.parseDouble(basePerUsd) / Double.parseDouble(foreignPerUsd));
                byte[] rateBytes = rate.getBytes(StandardCharsets.UTF_8);
                return new MessageFrame(type, uid, transId).putShort(OK).putField(base, 4).putField(foreign, 4)
                        .putByte(0).putByte(rateBytes.length).putField(rate, rateBytes.length)
                        .putField("201801010000", 12);
            }
            case MessageFrame.QUERY_USER_INFO: {
                byte queryType = r.readByte();
                String name = names.get(r.readText());
                MessageFrame f = new MessageFrame(type, uid, transId).putByte(queryType);
                if (name == null) {
                    return f.putShort(FAILED).putByte(1).putByte(0);
                }
                int len = name.getBytes(StandardCharsets.UTF_8).length;
                return f.putShort(OK).putByte(1).putByte(len).putField(name, len);
            }
            case MessageFrame.GET_TRANS_ID:
                return new MessageFrame(type, uid, nextTransId.incrementAndGet()).putShort(OK);
            case MessageFrame.TRANSFER:
            case MessageFrame.TOPUP_OTHER: {
                String payee = r.readText();
                String receiver = r.readText();
                double amount = Double.parseDouble(r.readText());
                String security = r.readText();
                r.readByte();
                byte payType = r.readByte();
                if (type == MessageFrame.TRANSFER) {
                    r.readText();
                    r.readText();
                } else {
                    r.readByte();
                }
                String encrypted = r.readText();
                String modulus = r.readText();
                String exponent = r.readText();
                if (security.isEmpty()) {
                    return transferReply(type, uid, transId, FAILED, "no security info");
                }
                if (!security.equals(SignatureHelper.sign(SignatureHelper.sign(modulus, exponent), encrypted))
                        || wrongPassword(acc, decrypt(encrypted, modulus, exponent))) {
                    return transferReply(type, uid, transId, WRONG_PASSWORD, String.valueOf(acc.triesLeft));
                }
                short result = pay(acc, payType, amount, (type == MessageFrame.TRANSFER ? "transfer:" : "topup:") + receiver,
                        payee, type == MessageFrame.TOPUP_OTHER, transId);
                return transferReply(type, uid, transId, result, result == OK ? "" : "balance too low");
            }
            case MessageFrame.PAY_FOR_OTHER: {
                String seller = r.readText();
                r.readText();
                double amount = Double.parseDouble(r.readText());
                String pwd = r.readText();
                r.readByte();
                byte payType = r.readByte();
                if (wrongPassword(acc, pwd)) {
                    return transferReply(type, uid, transId, WRONG_PASSWORD, String.valueOf(acc.triesLeft));
                }
                short result = pay(acc, payType, amount, "pay:" + seller, seller, false, transId);
                return transferReply(type, uid, transId, result, "");
            }
            case MessageFrame.QUERY_PAY_PWD_STATUS:
                return new MessageFrame(type, uid, transId).putShort(OK).putByte(acc.payPwd == null ? 0 : 1);
            case MessageFrame.SET_PAY_PWD: {
                String old = r.readText();
                String pwd = r.readText();
                if (acc.payPwd != null && !acc.payPwd.equals(old)) {
                    return new MessageFrame(type, uid, nextTransId.incrementAndGet()).putShort(WRONG_PASSWORD);
                }
                acc.payPwd = pwd;
                return new MessageFrame(type, uid, nextTransId.incrementAndGet()).putShort(OK);
            }
            case MessageFrame.PAY_ACK:
                synchronized (this) {
                    acks.add(uid + ":" + transId + ":" + r.readByte());
                }
                return new MessageFrame(type, uid, transId).putShort(OK);
            case MessageFrame.QUERY_SELLER_INFO: {
                String tel = sellers.get(r.readText());
                if (tel == null) {
                    return new MessageFrame(type, uid, transId).putShort(FAILED);
                }
                return new MessageFrame(type, uid, transId).putShort(OK).putText(tel);
            }
            case MessageFrame.QUERY_DETAIL_TRANSACTION: {
                r.readByte();
                byte flag = r.readByte();
                List<String> records = getRecords(uid);
                StringBuilder json = new StringBuilder("[");
                for (int i = 0; i < records.size(); i++) {
                    String[] p = records.get(i).split(":");
                    json.append(i == 0 ? "" : ",").append(String.format(Locale.US,
                            "{\"type\":\"%s\",\"peer\":\"%s\",\"amount\":\"%s\"}", p[0], p[1], p[2]));
                }
                json.append("]");
                MessageFrame f = new MessageFrame(type, uid, transId).putShort(OK).putByte(flag)
                        .putField("", 28).putField("", 28).putShort(records.size());
                return records.isEmpty() ? f : f.putTail(json.toString());
            }
            case MessageFrame.INIT_TRANSACTION: {
                String appId = r.readText();
                String partnerId = r.readText();
                r.readText();
                double amount = Double.parseDouble(r.readText());
                String id = String.valueOf(nextTransId.incrementAndGet());
                initialised.put(id, amount);
                initialisedPartners.put(id, partnerId);
                return new MessageFrame(type, uid, transId).putShort(OK).putText(String.valueOf(uid)).putText(id)
                        .putText(SignatureHelper.sign(id, appId));
            }
            case MessageFrame.APPLY_PAY: {
                String id = r.readText();
                Double amount = initialised.get(id);
                if (amount == null) {
                    return new MessageFrame(type, uid, transId).putShort(FAILED);
                }
                String seller = sellers.get(initialisedPartners.get(id));
                return new MessageFrame(type, uid, transId).putShort(pay(acc, (byte) 3, amount, "apply:-",
                        seller, false, Long.parseLong(id)));
            }
            case MessageFrame.CLIENT_NOTIFY:
                return new MessageFrame(type, uid, transId).putShort(OK)
                        .putByte(initialised.containsKey(r.readText()) ? 0 : 1);
            default:
                return new MessageFrame(type, uid, transId).putShort(FAILED);
        }
    }

    /** Counts a wrong (or unset) pay password against the tries left; a right one resets them. */
    private static boolean wrongPassword(Account acc, String pwd) {
        synchronized (acc) {
            if (acc.payPwd == null || !acc.payPwd.equals(pwd)) {
                acc.triesLeft = Math.max(0, acc.triesLeft - 1);
                return true;
            }
            acc.triesLeft = PASSWORD_TRIES;
            return false;
        }
    }

    /** The pay password from its RSA cipher text and the private key's hex modulus and exponent; null if they do not decrypt. */
    private static String decrypt(String encrypted, String modulus, String exponent) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                    new RSAPrivateKeySpec(new BigInteger(modulus, 16), new BigInteger(exponent, 16))));
            return new String(cipher.doFinal(HexCodec.hexToBytes(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Debits the account the pay type names (8 top-up, otherwise basic), or refuses; credits the
     * payee's basic (or, for a top-up, top-up) account and books the transaction as paid.
     */
    private short pay(Account acc, byte payType, double amount, String record, String payee, boolean topup, long transId) {
        synchronized (acc) {
            if (payType == 8) {
                if (acc.topup < amount || amount <= 0) {
                    return BALANCE_TOO_LOW;
                }
                acc.topup -= amount;
            } else {
                if (acc.basic < amount || amount <= 0) {
                    return BALANCE_TOO_LOW;
                }
                acc.basic -= amount;
            }
        }
        synchronized (acc.records) {
            acc.records.add(record + ":" + String.format(Locale.US, "%.2f", amount));
        }
        if (payee != null) {
            if (!byPhone.containsKey(payee)) {
                byPhone.putIfAbsent(payee, new Account());
            }
            Account to = byPhone.get(payee);
            synchronized (to) {
                if (topup) {
                    to.topup += amount;
                } else {
                    to.basic += amount;
                }
            }
        }
        paid.put(transId, amount);
        return OK;
    }

    private MessageFrame transferReply(byte type, int uid, long transId, short result, String info) {
        return new MessageFrame(type, uid, transId).putByte(result == OK ? 0 : 1).putShort(result).putTail(info);
    }
}
