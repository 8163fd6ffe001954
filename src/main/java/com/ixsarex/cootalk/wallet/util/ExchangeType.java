/*
 * Integer codes for the two exchange kinds, recharge and transfer.
 */
package com.ixsarex.cootalk.wallet.util;

public class ExchangeType {
	public static final int EXCHANGE_TYPE_RECHARGE = 2101;
	public static final int EXCHANGE_TYPE_TRANSFER = 2102;
}
