/*
 * Shared constants for the wallet screens: integer result codes for Coobill requests, intent extra
 * keys, payment result codes, keys for the default currency and country, and "USD" as the fallback
 * destination currency.
 */
package com.ixsarex.cootalk.wallet;

public class WalletConstants {
	//Test site
	public static final String WALLET_COOBILL_URL_TEST = "wallet-test.example";
	public static final String ACTION_PAY_RESULT = "broadcast_pay_result";
	/**
	 * Codes 4 to 9 cover the user-name and exchange-rate requests, with a success, a "_SET" and a
	 * failed code for each. All the values differ, so each outcome can be told apart.
	 */
	public static final int COOBILL_REQUEST_EXCHANGERATE_SUCCESS = 5;
	public static final int COOBILL_REQUEST_USERNAME_SUCCESS = 4;
	public static final int COOBILL_REQUEST_EXCHANGERATE_SUCCESS_SET = 7;
	public static final int COOBILL_REQUEST_USERNAME_SUCCESS_SET = 6;
	public static final int COOBILL_REQUEST_USERNAME_FAILED = 8;
	public static final int COOBILL_REQUEST_EXCHANGERATE_FAILED = 9;
	/**
	 * Payment request outcomes (10 and 11) and no network (12) continue the same numbering.
	 */
	public static final int COOBILL_REQUEST_PAY_SUCCESS = 10;
	public static final int COOBILL_REQUEST_PAY_FAILED = 11;
	public static final int NO_NETWORK_CONNECTED = 12;
	//扫描结果
	public static final String WALLET_SCAN_RESULT = "isRechargeScan";
	/**
	 * Payment result codes: 0 means success and 1 means failure.
	 */
	public static final int PAY_RESULT_SUCCESS = 0;
	public static final int PAY_RESULT_FAILED = 1;
	//转入目的地用户Uid
	public static final String WALLET_TRANSFER_DES_UID = "desUid";
	/**
	 * Extra keys for the amount, currency and note of a transfer.
	 */
	public static final String WALLET_TRANSFER_LOCAL_AMOUNT = "pay_localAmount";
	public static final String WALLET_TRANSFER_LOCAL_CURRENCY = "pay_localCurrency";
	public static final String WALLET_TRANSFER_NOTE = "pay_Reason";
	
	/**
	 * Keys for the stored default currency and country code.
	 */
	public static final String WALLET_DEFAULT_CURRENCY = "wallet_default_currency";
	public static final String WALLET_DEFAULT_COUNTRY_CODE = "wallet_default_country_code";
	public static final String DEFAULT_DES_CURRENCY = "USD";
}
