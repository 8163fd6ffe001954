/*
 * Queries the signed-in user's CooBill balances on a worker thread and writes them into two text
 * views, prefixed with "$" and rounded to two places. Each setBalance call stamps the first view's
 * tag with its start time. Only the response whose stamp is still on the tag updates the views,
 * the stored fields and the callback, so an older reply is dropped once a newer call has started.
 * The gettingBalance flag stays set during that query and stops setCoobillBalanceVisible from
 * overwriting the text meanwhile.
 */
package com.ixsarex.cootalk.wallet.coobill;

import android.widget.TextView;

import com.sytalor.libcoobill.CooBillLibInstance;
import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;
import com.sytalor.libcoobill.QueryBalanceResult;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.h5.CoolBillManager;
import com.ixsarex.cootalk.utils.NetWorkUtil;
import com.ixsarex.cootalk.wallet.Wallet;

import java.math.BigDecimal;

import ixsarex.com.circle.utils.ThreadPoolManager;

public class CoobillWallet implements Wallet {

    /**
     * Raw "basicAmt" string from the last accepted successful query, and null until one arrives.
     */
    public String coobillBalance;
    /**
     * Raw "topupAmt" string, refreshed only when a second view was passed to setBalance.
     */
    public String cootelBalance;
    public boolean gettingBalance = false;

    @Override
    public void setBalance(final TextView tv_coobill, final TextView tv_cootel, final BalanceCallBack callBack) {
        // Without a network the callback fails at once and gettingBalance is left unchanged.
        if (!NetWorkUtil.hasNetwork(tv_coobill.getContext())) {
            callBack.onQueryBalanceFailed(tv_coobill.getContext().getString(R.string.no_network_connected));
            return;
        }

        gettingBalance = true;
        //每次请求的时候都会记录一次当前的时间戳，回调的时候作比较，辨别哪个请求是最新的
        final Long time = System.currentTimeMillis();
        // The tag is the only record of which call is newest, so nothing else should store a tag
        // on this view.
        tv_coobill.setTag(time);
        //获取用户的余额
        ThreadPoolManager.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                CooBillLibInstance.getInstance(tv_coobill.getContext()).toQueryBalance(SessionCache.getInstance().getUserId(), null, new ICooBillSDKResult() {

                    @Override
                    public void deal(ExchangeResult resultData) {
                        // If a newer call has retagged the view, nothing in this block runs,
                        // including the reset of gettingBalance.
                        if (tv_coobill.getTag() == time) {
                            if (resultData != null && (resultData.getResult().intValue() == QueryBalanceResult.Query_SUCCESS.toInt())) {
                                coobillBalance = (String) resultData.getReturnObject("basicAmt");
                                if (tv_coobill != null) {
                                    tv_coobill.setText("$" + scaleMoney(coobillBalance));
                                }
                                if (tv_cootel != null) {
                                    cootelBalance = (String) resultData.getReturnObject("topupAmt");
                                    tv_cootel.setText("$" + scaleMoney(cootelBalance));
                                }
                                callBack.onQueryBalanceSuccess();
                            } else {
                                // A null result gives the callback a null message; otherwise the
                                // result code is mapped to a description.
                                String errorInfo = resultData == null ? null : CoolBillManager
                                        .getInstance(tv_coobill.getContext()).getErrorDesc(resultData.getResult());
                                callBack.onQueryBalanceFailed(errorInfo);
                            }
                            gettingBalance = false;
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置可用余额是否显示
     *
     * @param displayed
     */
    public void setCoobillBalanceVisible(boolean displayed, TextView tv_coobill) {
        // While a query is running the call does nothing, so neither the plain nor the masked text
        // is applied.
        if (!gettingBalance) {
            if (displayed) {
                // Shows the stored string as returned, without scaleMoney, so "12.5" appears as
                // "$12.5".
                tv_coobill.setText("$" + coobillBalance);
            } else {
                tv_coobill.setText("$" + "******");
            }
        }
    }

    public String getCoobillBalance() {
        return coobillBalance;
    }

    /**
     * 格式化金额
     *
     * @param amount
     * @return
     */
    public String scaleMoney(String amount) {
        // Rounds half-up to two places, then formats with two decimals: "12.345" gives "12.35" and
        // "7" gives "7.00". A string that is not a decimal number makes the BigDecimal constructor
        // throw.
        BigDecimal bigDecimal = new BigDecimal(amount);
        double d_amout = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        String money_str = String.format("%.2f", d_amout);
        return money_str;
    }
}
