/*
 * Declares setBalance, which takes two text views and a BalanceCallBack that reports query success
 * or an error string.
 */
package com.ixsarex.cootalk.wallet;

import android.widget.TextView;

/**
 * 我的钱包
 */
public interface Wallet {


    public interface BalanceCallBack {

        public void onQueryBalanceSuccess();

        public void onQueryBalanceFailed(String error);
    }

    public void setBalance(TextView usd, TextView cny, BalanceCallBack callBack);

}
