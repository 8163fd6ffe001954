package com.ixsarex.cootalk.wallet.cache;

import android.content.Context;
import android.text.TextUtils;

import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.wallet.WalletConstants;
import com.ixsarex.cootalk.wallet.xml.CountryCodeItem;
import com.ixsarex.cootalk.wallet.xml.CountryCodeParser;
import com.ixsarex.cootalk.wallet.xml.PackageItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 国家与国码对应的缓存
 *
 */
public class CountryCodeNameCache {
	
	/**
	 * Lazy singleton; getInstance is not synchronized, so it is meant for the main thread.
	 */
	public static CountryCodeNameCache cache;
	//国家电话代码与名称实体类
	private List<CountryCodeItem> countryCodeInfoList;
	//国家名称与货币名称实体类
	private List<PackageItem> defaultCurrencyCode;
	
	private CountryCodeNameCache() {
	}
	
	public static CountryCodeNameCache getInstance() {
		if (cache == null) {
			cache = new CountryCodeNameCache();
		}
		return cache;
	}
	
	/**
	 * 解析全部的国家号码与国家名称
	 * @param context
	 */
	public void readCountryCodeName(Context context) {
		// Parses the asset only while the list is missing or empty, so a failed or empty parse is
		// tried again on the next call.
		if (countryCodeInfoList == null || countryCodeInfoList.size() == 0) {
			try {
				InputStream inputStream = context.getResources().getAssets().open("countrycode.xml");
				countryCodeInfoList = CountryCodeParser.getCountryCodeInfoList(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same lazy load as readCountryCodeName; returns null if the asset could not be read.
	 */
	public List<CountryCodeItem> getCountryCodeInfoList(Context context) {
		if (countryCodeInfoList == null || countryCodeInfoList.size() == 0) {
			try {
				InputStream inputStream = context.getResources().getAssets().open("countrycode.xml");
				countryCodeInfoList = CountryCodeParser.getCountryCodeInfoList(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return countryCodeInfoList;
	}

	/**
	 * 解析并保存国家名称与默认货币名称
	 * @param context
	 */
	public void readDefaultCurrencyAndCode(Context context) {
		String countryCode = SessionCache.getInstance().getCountryCode();
		String defaultCurrency = null;
		// Switching on a null String throws NullPointerException, so the session country code has
		// to be set before this runs.
		switch (countryCode) {
		case "00855":
			defaultCurrency = "KHR";
			break;
		case "0086":
			defaultCurrency = "CNY";
			break;
		case "00505":
			defaultCurrency = "NIC";
			break;
		// Any code not listed falls back to KHR, e.g. "0044" gives KHR.
		default:
			defaultCurrency = "KHR";
			break;
		}
		
		// defaultCurrency is always set by the switch above, so this branch and the asset lookup
		// inside it never run.
		if (TextUtils.isEmpty(countryCode) && TextUtils.isEmpty(defaultCurrency)) {
			if (defaultCurrencyCode == null || defaultCurrencyCode.size() == 0) {
				try {
					InputStream inputStream = context.getResources().getAssets().open("default_countrycode_currency.xml");
					defaultCurrencyCode = CountryCodeParser.getDefaultCurrencyAndCountryName(inputStream);
					if (TextUtils.isEmpty(countryCode)) {
						String packageName = context.getPackageName();
						// When more than one package entry matches, the last match wins.
						for (PackageItem item : defaultCurrencyCode) {
							if (item.getPackageName().equals(packageName)) {
								countryCode = item.getCountryCode();
								defaultCurrency = item.getDefaultCurrency();
							}
						}
						if (TextUtils.isEmpty(countryCode) && TextUtils.isEmpty(defaultCurrency)) {// 没取到
							countryCode = SessionCache.getInstance().getCountryCode();
							defaultCurrency = "KHR";
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Both keys are written on every call, even when a value is null.
		SharedPreferenceUtil.getInstance().savePreference(WalletConstants.WALLET_DEFAULT_COUNTRY_CODE, countryCode);
		SharedPreferenceUtil.getInstance().savePreference(WalletConstants.WALLET_DEFAULT_CURRENCY, defaultCurrency);
	}
}
