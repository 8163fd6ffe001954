/*
 * Plain holder for one package entry, filled by CountryCodeParser.getDefaultCurrencyAndCountryName
 * from the name, code and currency elements; its fields are public and also reachable through the
 * getters and setters.
 */
package com.ixsarex.cootalk.wallet.xml;

public class PackageItem {
	public String defaultCurrency;
	public String countryCode;
	public String packageName;

	public String getDefaultCurrency() {
		return defaultCurrency;
	}

	public void setDefaultCurrency(String defaultCurrency) {
		this.defaultCurrency = defaultCurrency;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
}
