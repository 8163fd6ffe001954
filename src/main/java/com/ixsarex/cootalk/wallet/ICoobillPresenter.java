/*
 * Presenter contract for wallet operations. Recharge and transfer take the payer, payee,
 * transaction id, amount, description, encrypted password, check value and key material, plus a
 * Handler for results. The exchange-rate, transfer-id and user-name lookups also take a Handler.
 * getTransferId also reports through an ICooBillSDKResult.
 */
package com.ixsarex.cootalk.wallet;

import android.os.Handler;

import com.sytalor.libcoobill.ICooBillSDKResult;

public interface ICoobillPresenter {

    void recharge(long creatorId, String create_name, String destPhoneNo, String dest_name, String trans_id, double amount, String bonus_desc, String rsaPwd, String checkRCR, String hexModules, String hexPrivateExp, Handler handler);

    void transfer(long creatorId, String create_name, String destPhoneNo, String dest_name, String trans_id, double amount, String bonus_desc, String rsaPwd, String checkRCR, String hexModules, String hexPrivateExp, Handler handler);

    void getExchangeRate(String localCurrency, String settleCurrency, double amount, long uid, Handler handler, boolean clickEnsure);

    void getTransferId(String uid, Handler handler, ICooBillSDKResult iCooBillSDKResult);

    void getUserNameByNumber(String userNumber, long uid, Handler handler, boolean clickEnsure);
}
