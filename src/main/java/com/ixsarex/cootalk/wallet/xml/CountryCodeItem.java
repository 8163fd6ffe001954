package com.ixsarex.cootalk.wallet.xml;

/**
 * One countryItem of assets/countrycode.xml: the dialling code and the country's name in Chinese,
 * English, Khmer, Spanish and Russian, each taken from trimmed XML text.
 */
public class CountryCodeItem {
	private String countryCode;
	private String chineseName;
	private String englishName;
	private String khmerName;
	private String spanishName;
	private String russianName;

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getChineseName() {
		return chineseName;
	}

	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public void setKhmerName(String khmerName) {
		this.khmerName = khmerName;
	}

	public void setSpanishName(String spanishName) {
		this.spanishName = spanishName;
	}

	public void setRussianName(String russianName) {
		this.russianName = russianName;
	}
}
