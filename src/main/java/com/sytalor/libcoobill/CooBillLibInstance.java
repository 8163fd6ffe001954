/*
 * A lazily created singleton that serves as the SDK's entry point. It turns each payment, transfer
 * and query request into either an AsyncTask or a PaymentActivity launch, and reports back through
 * ICooBillSDKResult. Static settings (app id, currency, public key and server URL) are written by
 * init and setURL and shared across the whole process. Each request kind keeps its own task field,
 * and a new request cancels the previous task of that kind before starting its own; most request
 * methods also store the caller's uid on the instance. Inline callbacks map a task outcome to an
 * ExchangeResult in which code 0 means success, and payForOther chains a seller lookup before its
 * payment task.
 */
package com.sytalor.libcoobill;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.sytalor.coobill.ui.PaymentActivity;
import com.sytalor.libcoobill.callback.AccountInfoCallback;
import com.sytalor.libcoobill.callback.BalanceQueryCallback;
import com.sytalor.libcoobill.callback.ExchangeRateCallback;
import com.sytalor.libcoobill.callback.RedPacketAsyncCallback;
import com.sytalor.libcoobill.callback.RedPacketPayCallback;
import com.sytalor.libcoobill.callback.SellerInfoCallback;
import com.sytalor.libcoobill.callback.TransactionIdCallback;
import com.sytalor.libcoobill.callback.TransactionListCallback;
import com.sytalor.libcoobill.callback.UserNameCallback;
import com.sytalor.libcoobill.entity.PaymentInfo;
import com.sytalor.libcoobill.entity.SellerInfo;
import com.sytalor.libcoobill.net.task.ApplyPayTask;
import com.sytalor.libcoobill.net.task.ClientNotifyTask;
import com.sytalor.libcoobill.net.task.GetTransIdTask;
import com.sytalor.libcoobill.net.task.InitTransactionTask;
import com.sytalor.libcoobill.net.task.PayForOtherTask;
import com.sytalor.libcoobill.net.task.ProcessResultCallback;
import com.sytalor.libcoobill.net.task.QueryBalanceTask;
import com.sytalor.libcoobill.net.task.QueryDetailTransactionTask;
import com.sytalor.libcoobill.net.task.QueryExchangeRateTask;
import com.sytalor.libcoobill.net.task.QueryPayPwdStatusTask;
import com.sytalor.libcoobill.net.task.QuerySellerInfoTask;
import com.sytalor.libcoobill.net.task.QueryUserInfoTask;
import com.sytalor.libcoobill.net.task.SendPayAckTask;
import com.sytalor.libcoobill.net.task.TopupOtherFromBaseAccTask;
import com.sytalor.libcoobill.net.task.TransferTask;
import com.sytalor.libcoobill.net.crypto.SignatureHelper;
import com.sytalor.libcoobill.net.service.ProcessResult;
import com.sytalor.libcoobill.net.service.ServiceManager;
import com.sytalor.libcoobill.utils.CallbackHolder;
import com.sytalor.libcoobill.utils.Encryption;
import com.sytalor.libcoobill.utils.TaskManager;

import java.security.PublicKey;
import java.util.Map;

public class CooBillLibInstance {
    /**
     * Process-wide settings that stay null until init or setURL writes them; being static, they
     * are independent of the singleton instance.
     */
    private static String URL = null;
    private static String APPID = null;
    private static String CURRENCY = null;
    private static PublicKey publicKey = null;
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static CooBillLibInstance instance  ;

    /**
     * Holds the last uid handed to a request method, narrowed from Long to int by
     * setUid(uid.intValue()). None of the task argument arrays or PaymentInfo objects built here
     * carry the uid, so this field is where it is kept. A Long outside the int range wraps, e.g.
     * 4294967297 becomes 1, and a null Long throws on unboxing.
     */
    private int uid = 0;
    private Context mContext = null;
    /**
     * One field per request kind: a new request of that kind cancels the task held here and
     * replaces it, so at most one task per kind is tracked.
     */
    protected QueryExchangeRateTask queryExchangeRate = null;
    protected TransferTask transferTask = null;
    protected QueryBalanceTask queryBalanceTask = null;
    protected QuerySellerInfoTask querySellerInfoTask = null;
    protected SendPayAckTask sendPayACKTask = null;

    private ApplyPayTask applyPayTask;
    private ClientNotifyTask clientNotifyTask;

    private GetTransIdTask getTransIdTask;
    private InitTransactionTask initTranscationTask;
    private TopupOtherFromBaseAccTask topupOtherFromBaseAccTask;
    private QueryDetailTransactionTask queryDetailTransactionTask;
    private QueryPayPwdStatusTask queryPayPwdStatusTask;
    private QueryUserInfoTask queryUserInfoTask;
    private PayForOtherTask paymentTask;

    /**
     * Private, so instances come only from getInstance; ServiceManager is initialised once here
     * with the same context.
     */
    private CooBillLibInstance(Context context) {
        mContext = context;
        ServiceManager.getInstance().init(mContext);
        Log.i("libCooBill", "SDK Version :1.0");
    }

    public static String getAPPID() {
        return APPID;
    }

    public static String getCURRENCY() {
        return CURRENCY;
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore the context they pass.
     */
    public static CooBillLibInstance getInstance(Context context) {
        if (instance == null) {
            instance = new CooBillLibInstance(context);
        }
        return instance;
    }

    public static PublicKey getPublicKey() {
        return publicKey;
    }

    public static String getURL() {
        return URL;
    }

    /**
     * publicKey is assigned through the class name because the parameter shadows the static field
     * of the same name.
     */
    public static void init(String appId, PublicKey publicKey, String currency) {
        APPID = appId;
        CooBillLibInstance.publicKey = publicKey;
        CURRENCY = currency;
    }

    public static void setURL(String url) {
        if (url.startsWith("http")) {
            URL = url;
        } else {
            URL = "https://" + url;
        }
    }

    private void toQuerySellerInfo(String sellerId, ICooBillSDKResult callback){//callback is used to invoke the second,real call, which is payForOther (after retrieving SellerInfo)
        if (this.querySellerInfoTask != null) {
            this.querySellerInfoTask.cancel(true);
        }
        this.querySellerInfoTask = new QuerySellerInfoTask(null, new SellerInfoCallback(callback));// no progress dialog for the seller lookup
        // executeOnExecutor only exists from API 11, and from that level execute() runs tasks one
        // at a time, so the thread pool lets this task run alongside other SDK tasks. Every task
        // launcher below uses the same version split.
        if (Build.VERSION.SDK_INT < 11) {
            this.querySellerInfoTask.execute(sellerId);
        } else {
            this.querySellerInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sellerId);
        }
    }

    /**
     * Runs ApplyPayTask for one transaction, giving it the activity where other tasks take a
     * dialog. The result starts as Query_FAILED (1) and becomes Query_SUCCESS (0) only when the
     * task returns a non-null ProcessResult with status 0; msgInfo stays empty either way.
     */
    public void aliPay(Activity activity, String transcationId, ICooBillSDKResult callback) {
        if (this.applyPayTask != null) {
            this.applyPayTask.cancel(true);
        }

        this.applyPayTask = new ApplyPayTask(activity, new ProcessResultCallback() {
            @Override
            public void onResult(ProcessResult processResult) {
                ExchangeResult retResult = new ExchangeResult(QueryBalanceResult.Query_FAILED.toInt(), "");
                if ((processResult != null) && (processResult.getStatus() == 0)) {
                    retResult.setResult(QueryBalanceResult.Query_SUCCESS.toInt());
                }
                callback.deal(retResult);
            }
        });
        if (Build.VERSION.SDK_INT < 11) {
            this.applyPayTask.execute(new String[]{transcationId});
        } else {
            this.applyPayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{transcationId});
        }
    }

    /**
     * Delegates to TaskManager; the task fields of this instance keep their references until the
     * next request of each kind replaces them.
     */
    public void cancelAll() {
        TaskManager.getInstance().cancelAll();
    }

    /**
     * Sends a client notification for a transaction, with no progress dialog. There are three
     * outcomes: a failed task or null result gives 1; task status 0 with a returned "status" of 0
     * gives 0; task status 0 with any other returned status gives -1. The returned "status" must
     * be a non-null Integer, because it is cast and unboxed.
     */
    public void clientNotify(String transactionId, ICooBillSDKResult callback) {
        if (this.clientNotifyTask != null) {
            this.clientNotifyTask.cancel(true);
        }
        this.clientNotifyTask = new ClientNotifyTask(null, new ProcessResultCallback() {
            @Override
            public void onResult(ProcessResult processResult) {
                ExchangeResult retResult = new ExchangeResult(QueryBalanceResult.Query_FAILED.toInt(), "");

                if ((processResult != null) && (processResult.getStatus() == 0)) {
                    if (((Integer)processResult.getReturnObject("status")).intValue() == 0)
                        retResult.setResult(0);
                    else
                        retResult.setResult(-1);
                }
                callback.deal(retResult);
            }
        });
        if (Build.VERSION.SDK_INT < 11) {
            this.clientNotifyTask.execute(transactionId);
        } else {
            this.clientNotifyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, transactionId);
        }
    }

    /**
     * Returns the Settings.Secure ANDROID_ID value for the current context, or an empty string
     * when no context is set.
     */
    public String getDeviceId() {
        if (mContext != null) {
            return Settings.Secure.getString(mContext.getContentResolver(), "android_id");
        }
        return "";
    }

    public int getUid() {
        return uid;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * Records the uid, then runs InitTransactionTask with the six order fields. On task status 0
     * the code becomes 0, and subsId, transactionId and signature are copied under the same keys
     * into the ExchangeResult. Otherwise the caller gets code 1 with no extra values.
     */
    public void initialiseTransaction(Long uid, String appId, String partnerId, String partnerSerialNo, String totalAmount, String currencyType, String securityInfo, ICooBillSDKResult callback) {
        setUid(uid.intValue());
        if (this.initTranscationTask != null) {
            this.initTranscationTask.cancel(true);
        }
        this.initTranscationTask = new InitTransactionTask(null, new ProcessResultCallback() {
            @Override
            public void onResult(ProcessResult processResult) {

                    ExchangeResult retResult = new ExchangeResult(QueryBalanceResult.Query_FAILED.toInt(), "");
                    if ((processResult != null) && (processResult.getStatus() == 0)) {
                        retResult.setResult(processResult.getStatus());
                        String subsId = (String) processResult.getReturnObject("subsId");
                        String transcationId = (String) processResult.getReturnObject("transactionId");
                        String signature = (String) processResult.getReturnObject("signature");
                        retResult.setReturnObject("subsId", subsId);
                        retResult.setReturnObject("transactionId", transcationId);
                        retResult.setReturnObject("signature", signature);
                }
                callback.deal(retResult);
            }
        });
        if (Build.VERSION.SDK_INT < 11) {
            this.initTranscationTask.execute(appId, partnerId, partnerSerialNo, totalAmount, currencyType, securityInfo);
        } else {
            this.initTranscationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, appId, partnerId, partnerSerialNo, totalAmount, currencyType, securityInfo);
        }
    }

    /**
     * Shorthand for the full overload with the currency type fixed to "NIC"; the amount check
     * happens there.
     */
    public void pay(Long uid, String receiverPhoneNumber, double money, long transcationId, String orderNumber, boolean isRedPack, ICooBillSDKResult callback) {
        pay(uid, receiverPhoneNumber, money, "NIC", transcationId, orderNumber, isRedPack, callback);
    }

    /**
     * A non-positive amount is rejected at once with code 1, before the uid or the activity is
     * touched, e.g. money 0.0 never opens PaymentActivity. Otherwise the payment screen is
     * started, and this method itself never calls the callback.
     */
    public void pay(Long uid, String receiverPhoneNumber, double money, String currencyType, long transcationId, String orderNumber, boolean isRedPack, ICooBillSDKResult callback) {
        if (money <= 0.0D) {
            callback.deal(new ExchangeResult(1, "Amount is illegal"));
            Log.e("libCooBill","Amount is illegal");
        } else {
            setUid(uid.intValue());
            // The callback can't travel in the Intent, whose extras must be parcelable or
            // serializable, so it is handed over through the shared CallbackHolder instead.
            CallbackHolder.getInstance().setCallback(callback);

            Intent payIntent = new Intent();
            payIntent.setClass(this.mContext, PaymentActivity.class);
            // pay and transfer build PaymentInfo the same way, apart from the currency, the fixed
            // int (1 here, 0 in transfer) and the red-pack flag.
            payIntent.putExtra("INTENT_PAYMENT_INFO", new PaymentInfo(transcationId, receiverPhoneNumber, "", money, orderNumber, currencyType, 1, isRedPack));
            this.mContext.startActivity(payIntent);
        }
    }

    /**
     * Two-step payment: the seller named by mapParams "partnerID" is looked up first.
     * PayForOtherTask runs with the seller's phone number only if that lookup reports result 0.
     * mapParams must hold "partnerID", "totalMoney", "transactionId", "orderId", "currencyType"
     * and "securityInfo", and "transactionId" must parse as a long, or Long.valueOf throws.
     */
    public void payForOther(Long uid, final Map<String, String> mapParams, final String sellerInfoUrl, final byte isUserPasswdRequired, final byte isQuickPay, final int payMethod, final int servicePayType, final ICooBillSDKResult callback) {
        setUid(uid.intValue());
        if (this.paymentTask != null) {
            this.paymentTask.cancel(true);
        }
        // The task is created before the lookup starts but executed only from the lookup's
        // callback; an AsyncTask can run just once, so it is rebuilt on each call.
        this.paymentTask = new PayForOtherTask(null, new BalanceQueryCallback(callback));

        toQuerySellerInfo((String) mapParams.get("partnerID"), new ICooBillSDKResult() {
            @Override
            public void deal(ExchangeResult retResult) {
                // A failed or null lookup result skips the payment and goes to the caller
                // unchanged.
                if ((retResult != null) && (retResult.getResult().intValue() == 0)) {
                    // The lookup stores the seller under "SELLER_INFO_KEY". Only the seller's
                    // phone number enters the payment arguments, followed by an empty string in
                    // the second slot.
                    SellerInfo sellerInfo = (SellerInfo) retResult.getReturnObject("SELLER_INFO_KEY");
                    if (Build.VERSION.SDK_INT < 11) {
                            CooBillLibInstance.this.paymentTask.execute(new Object[]{sellerInfo.getSellerTel(), "", mapParams.get("totalMoney"), sellerInfoUrl, Byte.valueOf(isUserPasswdRequired), Byte.valueOf(isQuickPay), Long.valueOf((String) mapParams.get("transactionId")), Integer.valueOf(payMethod), Integer.valueOf(servicePayType), mapParams.get("partnerID"), mapParams.get("orderId"), mapParams.get("currencyType"), mapParams.get("securityInfo")});
                    } else {
                            CooBillLibInstance.this.paymentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{sellerInfo.getSellerTel(), "", mapParams.get("totalMoney"), sellerInfoUrl, Byte.valueOf(isUserPasswdRequired), Byte.valueOf(isQuickPay), Long.valueOf((String) mapParams.get("transactionId")), Integer.valueOf(payMethod) , Integer.valueOf(servicePayType), mapParams.get("partnerID"), mapParams.get("orderId"), mapParams.get("currencyType"), mapParams.get("securityInfo")});
                    }
                } else {
                    callback.deal(retResult);
                }
            }
        });
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setmContext(Context context) {
        this.mContext = context;
    }

    /**
     * Tops up another number from the caller's base account, guarded by two checks. First,
     * Encryption.md5 of phoneNumber, uid and transcationId concatenated as strings must equal
     * mdString, ignoring case: phone "555", uid 7 and transaction 42 give the string "555742". A
     * mismatch returns code 5, and an empty or non-positive totalAmount returns code 1. The uid is
     * recorded only after both checks pass, so a rejected call leaves the previous uid in place.
     */
    public void toExeTopupForOther(Long uid, String topupSecurityInfo, String phoneNumber, String receiverPhoneNumber, long transcationId, String totalAmount, String currencyType, String orderNumber, String mdString, String sellerSecurityInfo, String urlStr, Dialog dialogST, ICooBillSDKResult callback) {
        if (!Encryption.md5(phoneNumber + uid + transcationId).equalsIgnoreCase(mdString)) {
            callback.deal(new ExchangeResult(5, "MD5 check Failed"));
            Log.e("libCooBill","MD5 Check Failed");
        } else if ((!TextUtils.isEmpty(totalAmount)) && (!(Double.valueOf(totalAmount).doubleValue() <= 0.0D))) {
            setUid(uid.intValue());
            // The signing is nested: sellerSecurityInfo is signed with urlStr, and that result is
            // signed again with orderNumber. Both raw inputs are also passed to the task alongside
            // the signature.
            String securityInfo = SignatureHelper.sign(SignatureHelper.sign(sellerSecurityInfo, urlStr), orderNumber);

            if (this.topupOtherFromBaseAccTask != null) {
                this.topupOtherFromBaseAccTask.cancel(true);
            }
            // The argument array is positional (phone, receiver, amount, signature, three fixed
            // bytes, transaction id, order number, seller info, url), so its order must match what
            // TopupOtherFromBaseAccTask reads.
            this.topupOtherFromBaseAccTask = new TopupOtherFromBaseAccTask(dialogST, new RedPacketPayCallback(callback));
            if (Build.VERSION.SDK_INT < 11) {
                this.topupOtherFromBaseAccTask.execute(new Object[]{phoneNumber, receiverPhoneNumber, totalAmount, securityInfo, Byte.valueOf((byte) 0), Byte.valueOf((byte) 2), Byte.valueOf((byte) 1), Long.valueOf(transcationId), orderNumber, sellerSecurityInfo, urlStr});
            } else {
                this.topupOtherFromBaseAccTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{phoneNumber, receiverPhoneNumber, totalAmount, securityInfo, Byte.valueOf((byte) 0), Byte.valueOf((byte) 2), Byte.valueOf((byte) 1), Long.valueOf(transcationId), orderNumber, sellerSecurityInfo, urlStr});
            }
        } else {
            callback.deal(new ExchangeResult(1, "Amount is illegal"));
            Log.e("libCooBill","Amount is illegal");
        }
    }

    /**
     * Applies the same MD5 and amount checks, codes and nested signature as the top-up, then runs
     * TransferTask with an empty string where the other overload passes orderSecurityInfo.
     */
    public void toExeTransfer(Long uid, String userPhoneNumber, String phoneNumber, String receiverPhoneNumber, long transcationId, String totalAmount, String currencyType, String orderNumber, String mdString, String sellerSecurityInfo, String urlStr, Dialog dialogST, ICooBillSDKResult callback) {
        if (!Encryption.md5(phoneNumber + uid + transcationId).equalsIgnoreCase(mdString)) {
            callback.deal(new ExchangeResult(5, "MD5 check Failed"));
            Log.e("libCooBill","MD5 Check Failed");
        } else if ((!TextUtils.isEmpty(totalAmount)) && (!(Double.valueOf(totalAmount).doubleValue() <= 0.0D))) {
            setUid(uid.intValue());
            String securityInfo = SignatureHelper.sign(SignatureHelper.sign(sellerSecurityInfo, urlStr), orderNumber);

            if (this.transferTask != null) {
                this.transferTask.cancel(true);
            }
            // Both transfer overloads share the transferTask field, so a call to either one
            // cancels a transfer started by the other.
            this.transferTask = new TransferTask(dialogST, new RedPacketAsyncCallback(callback));
            if (Build.VERSION.SDK_INT < 11) {
                this.transferTask.execute(new Object[]{phoneNumber, receiverPhoneNumber, totalAmount, securityInfo, Byte.valueOf((byte) 0), Byte.valueOf((byte) 3), Long.valueOf(transcationId), currencyType, "", orderNumber, sellerSecurityInfo, urlStr});
            } else {
                this.transferTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{phoneNumber, receiverPhoneNumber, totalAmount, securityInfo, Byte.valueOf((byte) 0), Byte.valueOf((byte) 3), Long.valueOf(transcationId), currencyType, "", orderNumber, sellerSecurityInfo, urlStr});
            }
        } else {
            callback.deal(new ExchangeResult(1, "Amount is illegal"));
            Log.e("libCooBill", "Amount is illegal");
        }
    }

    /**
     * Identical to the overload above, except that orderSecurityInfo fills the slot after
     * currencyType instead of an empty string.
     */
    public void toExeTransfer(Long uid, String userPhoneNumber, String phoneNumber, String receiverPhoneNumber, long transcationId, String totalAmount, String currencyType, String orderSecurityInfo, String orderNumber, String mdString, String sellerSecurityInfo, String urlStr, Dialog dialogST, ICooBillSDKResult callback) {
        if (!Encryption.md5(phoneNumber + uid + transcationId).equalsIgnoreCase(mdString)) {
           callback.deal(new ExchangeResult(5, "MD5 check Failed"));
            Log.e("libCooBill","MD5 Check Failed");
        } else if ((!TextUtils.isEmpty(totalAmount)) && (!(Double.valueOf(totalAmount).doubleValue() <= 0.0D))) {
            setUid(uid.intValue());
            String transferSecurityInfo = SignatureHelper.sign(SignatureHelper.sign(sellerSecurityInfo, urlStr), orderNumber);

            if (this.transferTask != null) {
                this.transferTask.cancel(true);
            }
            this.transferTask = new TransferTask(dialogST, new RedPacketAsyncCallback(callback));
            if (Build.VERSION.SDK_INT < 11) {
                this.transferTask.execute(new Object[]{phoneNumber, receiverPhoneNumber, totalAmount, transferSecurityInfo, Byte.valueOf((byte) 0), Byte.valueOf((byte) 3), Long.valueOf(transcationId), currencyType, orderSecurityInfo, orderNumber, sellerSecurityInfo, urlStr});
            } else {
                this.transferTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{phoneNumber, receiverPhoneNumber, totalAmount, transferSecurityInfo, Byte.valueOf((byte) 0), Byte.valueOf((byte) 3), Long.valueOf(transcationId), currencyType, orderSecurityInfo, orderNumber, sellerSecurityInfo, urlStr});
            }
        } else {
            callback.deal(new ExchangeResult(1, "Amount is illegal"));
            Log.e("libCooBill","Amount is illegal");
        }
    }

    /**
     * Records the uid and starts GetTransIdTask with no arguments; the outcome comes back through
     * a TransactionIdCallback built around the caller's callback.
     */
    public void toGetTransId(Long uid, Dialog dialogST, ICooBillSDKResult callback) {
        setUid(uid.intValue());
        if (this.getTransIdTask != null) {
            this.getTransIdTask.cancel(true);
        }
        this.getTransIdTask = new GetTransIdTask(dialogST, new TransactionIdCallback(callback));
        if (Build.VERSION.SDK_INT < 11)  {
            this.getTransIdTask.execute(new Object[0]);
        } else {
            this.getTransIdTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[0]);
        }
    }

    /**
     * Runs a balance query with no task arguments, reported through AccountInfoCallback.
     */
    public void toQueryBalance(Long uid, Dialog dialogST, ICooBillSDKResult callback) {
        setUid(uid.intValue());
        if (this.queryBalanceTask != null) {
            this.queryBalanceTask.cancel(true);
        }
        this.queryBalanceTask = new QueryBalanceTask(dialogST, new AccountInfoCallback(callback));
        if (Build.VERSION.SDK_INT < 11)  {
            this.queryBalanceTask.execute(new Object[0]);
        } else  {
            this.queryBalanceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[0]);
        }
    }

    /**
     * month, flag and signatureInfo are boxed and passed in that order, and results arrive via
     * TransactionListCallback.
     */
    public void toQueryDetailTransaction(Long uid, byte month, byte flag, String signatureInfo, Dialog dialogST, ICooBillSDKResult callback) {
        setUid(uid.intValue());
        if (this.queryDetailTransactionTask != null) {
            this.queryDetailTransactionTask.cancel(true);
        }
        this.queryDetailTransactionTask = new QueryDetailTransactionTask(dialogST, new TransactionListCallback(callback));
        if (Build.VERSION.SDK_INT < 11)  {
            this.queryDetailTransactionTask.execute(new Object[]{Byte.valueOf(month), Byte.valueOf(flag), signatureInfo});
        } else  {
            this.queryDetailTransactionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{Byte.valueOf(month), Byte.valueOf(flag), signatureInfo});
        }
    }

    /**
     * Passes the two currency codes plus a fixed Long 0 as the third argument; results arrive via
     * ExchangeRateCallback.
     */
    public void toQueryExchangeRate(Long uid, String baseCode, String foreignCode, Dialog dialogST, ICooBillSDKResult callback) {
        setUid(uid.intValue());
        if (this.queryExchangeRate != null) {
            this.queryExchangeRate.cancel(true);
        }
        this.queryExchangeRate = new QueryExchangeRateTask(dialogST, new ExchangeRateCallback(callback));
        if (Build.VERSION.SDK_INT < 11) {
            this.queryExchangeRate.execute(new Object[]{baseCode, foreignCode, Long.valueOf(0L)});
        } else {
            this.queryExchangeRate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{baseCode, foreignCode, Long.valueOf(0L)});
        }
    }

    /**
     * Maps the returned "status" to caller codes: 0 becomes 100 and 1 becomes 0. Any other value,
     * a failed task or a null result leaves the default 1. The returned "status" must be a
     * non-null Integer, because it is cast and unboxed.
     */
    public void toQueryPayPwdStatus(Long uid, ICooBillSDKResult callback) {
        setUid(uid.intValue());
        if (this.queryPayPwdStatusTask != null) {
            this.queryPayPwdStatusTask.cancel(true);
        }
        this.queryPayPwdStatusTask = new QueryPayPwdStatusTask(null, new ProcessResultCallback() {
            @Override
            public void onResult(ProcessResult processResult) {
                ExchangeResult retResult = new ExchangeResult(QueryBalanceResult.Query_FAILED.toInt(), "");
                if ((processResult != null) && (processResult.getStatus() == 0)) {
                    int status = ((Integer)processResult.getReturnObject("status")).intValue();
                    if (status == 0) {
                        retResult.setResult(100);
                    } else if (status == 1) {
                        retResult.setResult(0);
                    }
                }
                callback.deal(retResult);
            }
        });
        if (Build.VERSION.SDK_INT < 11) {
            this.queryPayPwdStatusTask.execute(new Object[0]);
        } else {
            this.queryPayPwdStatusTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[0]);
        }
    }

    /**
     * Looks up a user by phoneNumber, followed by a fixed byte 0 and Long 0; results arrive via
     * UserNameCallback.
     */
    public void toQueryUserInfo(Long uid, String phoneNumber, Dialog dialogST, ICooBillSDKResult callback) {
        setUid(uid.intValue());
        if (this.queryUserInfoTask != null) {
            this.queryUserInfoTask.cancel(true);
        }
        this.queryUserInfoTask = new QueryUserInfoTask(dialogST, new UserNameCallback(callback));
        if (Build.VERSION.SDK_INT < 11) {
            this.queryUserInfoTask.execute(new Object[]{phoneNumber, Byte.valueOf((byte) 0), Long.valueOf(0L)});
        } else {
            this.queryUserInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{phoneNumber, Byte.valueOf((byte) 0), Long.valueOf(0L)});
        }
    }

    /**
     * Follows the same flow as pay, but the currency is always "USD" and the payment is never a
     * red pack; a non-positive money returns code 1 at once.
     */
    public void transfer(Long uid, String receiverPhoneNumber, double money, long transcationId, String orderNumber, ICooBillSDKResult callback) {
        if (money <= 0.0D) {
            callback.deal(new ExchangeResult(1, "Amount is illegal"));
            Log.e("libCooBill","Amount is illegal");
        } else {
            setUid(uid.intValue());
            CallbackHolder.getInstance().setCallback(callback);

            Intent payIntent = new Intent();
            payIntent.setClass(this.mContext, PaymentActivity.class);
            payIntent.putExtra("INTENT_PAYMENT_INFO", new PaymentInfo(transcationId, receiverPhoneNumber, "", money, orderNumber, "USD", 0, false));
            this.mContext.startActivity(payIntent);
        }
    }
}
