/*
 * Holds a single WalletNotification that getInstance creates on its first call and returns on
 * later calls.
 */
package com.ixsarex.cootalk.wallet;

public class WalletNotification {
	private static WalletNotification walletNotification;
	
	private WalletNotification(){
		
	}
	
	public static WalletNotification getInstance(){
		if(walletNotification == null){
			walletNotification = new WalletNotification();
		}
		return walletNotification;
	}
	
	public void registerNotification(){
		
	}

	public void removeNotification(){
		
	}
}
