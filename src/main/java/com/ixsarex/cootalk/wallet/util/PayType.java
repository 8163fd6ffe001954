/*
 * Holds one pay-type code constant, PAY_TYPE_COOBILL, whose value is zero.
 */
package com.ixsarex.cootalk.wallet.util;

public class PayType {
	
	public static final int PAY_TYPE_COOBILL = 0;

}
