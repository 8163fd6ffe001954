/*
 * Holds the wallet SDK setup and the table of wallet error codes. getInstance stores a Context and
 * returns the one instance held by a lazily loaded holder class. init points CooBillLibInstance at
 * a server URL. getErrorDesc turns an error code into a localized message read from the stored
 * context's string resources. getInstance must be called with a non-null context before
 * getErrorDesc.
 */
package com.ixsarex.cootalk.h5;

import android.content.Context;

import com.sytalor.libcoobill.CooBillLibInstance;
import com.ixsarex.cootalk.R;

/**
 * CoolBill接口管理类
 */

public class CoolBillManager {

    //网络
    public static final int ERROR_NETWORK = 4;

    //校验失败
    public static final int ERROR_CHECK = 5;

    //支付密码错误
    public static final int ERROR_PWD = 6005;

    //该账号余额不足以支付该笔款项
    public static final int ERROR_NOT_ENOUGH = -13434;

    //收款方信息错误
    public static final int ERROR_RECEIPT = 6176;

    //付款方信息错误
    public static final int ERROR_PAYER = 6177;

    //超过准入机构或控制规则限制
    public static final int ERROR_EXCEED = 6171;

    //超出单笔交易或单日交易限额
    public static final int ERROR_UP_LIMIT_DAILY = 6172;

    //超过准入机构累计限额
    public static final int ERROR_UP_LIMIT = 6173;

    //交易的流水号不一致
    public static final int ERROR_TRASID = 6181;

    //账号锁定中
    public static final int ERROR_LOCKED = 6174;

    //用户名非法
    public static final int ERROR_USERNAME = 6169;

    //超时
    public static final int ERROR_TIMEOUT = 2;

    /**
     * Second timeout code, shown with its own message, pay_error_timeout2.
     */
    public static final int ERROR_TIMEOUT2 = 3;

    //查询用户异常
    public static final int ERROR_NO_THIS_USER = 48;

    //默认安装失败
    public static final int ERROR_DEFAULT = 1;


    /**
     * Static and overwritten by every getInstance call, so getErrorDesc uses the latest context
     * passed.
     */
    private static Context context;


    /**
     * Private, so the holder is the only place an instance is made.
     */
    private CoolBillManager() {

    }


    /**
     * The instance is built on first access of CoolBillManagerHolder, which the JVM does once even
     * across threads; the stored context, though, is replaced on every call.
     */
    public static CoolBillManager getInstance(Context context) {
        CoolBillManager.context = context;
        return CoolBillManagerHolder.INSTANCE;
    }

    public void init() {
        // Sets a fixed URL; the String overload takes the URL from the caller instead.
        CooBillLibInstance.setURL("billing.example");
    }

    /**
     * Points the wallet SDK at coobillUrl, the coobill server of the server-path reply
     * (RequestUrlConstant.getBaseCoobillServers()).
     */
    public void init(String coobillUrl) {
        CooBillLibInstance.setURL(coobillUrl);
    }


    /**
     * Maps a code to a string resource: 6172 gives pay_error_exceed_amount and -13434 gives
     * pay_error_no_balance. Codes 1 and 4 share pay_error_network, and any unlisted code, such as
     * 7, falls through to pay_error_system. If the stored context is null, this throws.
     */
    public String getErrorDesc(int code) {
        String desc;
        switch (code) {
            case ERROR_DEFAULT:
                desc = context.getString(R.string.pay_error_network);
                break;

            case ERROR_NETWORK:
                desc = context.getString(R.string.pay_error_network);
                break;

            case ERROR_TIMEOUT:
                desc = context.getString(R.string.pay_error_timeout);
                break;

            case ERROR_TIMEOUT2:
                desc = context.getString(R.string.pay_error_timeout2);
                break;

            case ERROR_CHECK:
                desc = context.getString(R.string.pay_error_check);
                break;

            case ERROR_NO_THIS_USER:
                desc = context.getString(R.string.wallet_coobill_fetch_username_failed);
                break;

            case ERROR_UP_LIMIT:
                desc = context.getString(R.string.pay_error_exceed_number);
                break;

            case ERROR_UP_LIMIT_DAILY:
                desc = context.getString(R.string.pay_error_exceed_amount);
                break;

            case ERROR_NOT_ENOUGH:
                desc = context.getString(R.string.pay_error_no_balance);
                break;

            case ERROR_EXCEED:
                desc = context.getString(R.string.pay_error_exceed);
                break;

            case ERROR_LOCKED:
                desc = context.getString(R.string.pay_error_account_locked);
                break;

            case ERROR_PAYER:
                desc = context.getString(R.string.pay_error_payer_no);
                break;

            case ERROR_RECEIPT:
                desc = context.getString(R.string.pay_error_recipient_no);
                break;

            case ERROR_TRASID:
                desc = context.getString(R.string.pay_error_inconsistent);
                break;

            case ERROR_USERNAME:
                desc = context.getString(R.string.pay_error_username);
                break;

            case ERROR_PWD:
                desc = context.getString(R.string.pay_error_pwd);
                break;

            default:
                desc = context.getString(R.string.pay_error_system);
                break;

        }
        return desc;
    }

    /**
     * Holder idiom: loading this nested class builds INSTANCE, which first happens inside
     * getInstance.
     */
    private static class CoolBillManagerHolder {

        private static final CoolBillManager INSTANCE = new CoolBillManager();

    }
}
