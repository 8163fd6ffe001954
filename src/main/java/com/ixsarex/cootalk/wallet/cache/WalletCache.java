/*
 * Keeps exchange rates by currency and user names by number in memory, each with the time it was
 * saved. An entry older than six hours counts as missing, so a lookup returns 0.0 for a rate or ""
 * for a name. Stale entries are never removed; they are only skipped or overwritten by the next
 * save.
 */
package com.ixsarex.cootalk.wallet.cache;

import java.util.HashMap;
import java.util.Map;

public class WalletCache {
	private static WalletCache walletCache;
	/**
	 * Six hours in milliseconds: 6*60*60*1000 = 21,600,000.
	 */
	private static final long duration = 6 * 60 * 60 * 1000;
	public Map<String, Double> exchangeRateMap = new HashMap<String, Double>();
	public Map<String, Long> exchangeRateRequestTimeMap = new HashMap<String, Long>();

	public Map<String, String> userNumber_NameMap = new HashMap<String, String>();
	public Map<String, Long> userNumberValidateMap = new HashMap<String, Long>();
	private WalletCache(){
		
	}
	
	public static WalletCache getInstance(){
		if (walletCache == null) {
			walletCache = new WalletCache();
		}
		return walletCache;
	}
	/**
	 * Example: a rate saved at time T is returned at T+5h, but at T+7h the result is 0.0. The same
	 * 0.0 is returned for a currency that was never saved.
	 */
	public double getExchangeRateByCurrency(String currency){
		double rate = 0.00;
		if (exchangeRateMap.containsKey(currency)) {
			// Relies on saveExchangeRate writing the rate and its time together, so a currency in
			// the rate map always has a saved time.
			long time = exchangeRateRequestTimeMap.get(currency);
			if (System.currentTimeMillis() - time < duration) {
				rate = exchangeRateMap.get(currency);
			}
		} 
		return rate;
	}
	
	public String getUserNameByNumber(String number){
		String userName = "";
		if (userNumber_NameMap.containsKey(number)) {
			long time = userNumberValidateMap.get(number);
			if (System.currentTimeMillis() - time < duration) {
				userName = userNumber_NameMap.get(number);
			}
		}
		return userName;
	}
	
	public void saveUserNumberAndName(String number, String name){
		userNumber_NameMap.put(number, name);
		userNumberValidateMap.put(number, System.currentTimeMillis());
	}
	
	public void saveExchangeRate(String currency, Double rate){
		exchangeRateMap.put(currency, rate);
		exchangeRateRequestTimeMap.put(currency, System.currentTimeMillis());
	}
	
	/**
	 * Uses the same six-hour rule, so it returns true exactly when getUserNameByNumber would
	 * return the saved name.
	 */
	public boolean isCachedNumber(String number){
		boolean isCached = false;
		if (userNumberValidateMap.containsKey(number)) {
			long time = userNumberValidateMap.get(number);
			if (System.currentTimeMillis() - time < duration) {
				isCached = true;
			}
		}
		return isCached;
	}
	
}
