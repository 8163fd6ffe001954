/*
 * Reads two XML layouts with a pull parser. One yields country code items with names in several
 * languages; the other yields package items with a name, a country code and a default currency.
 * Both methods walk the events one at a time. They create an item at the opening wrapper tag, fill
 * it from child elements matched case-insensitively, and append it at the closing wrapper tag.
 * Results also stay in the public static fields, which each call replaces, so callers share the
 * last parsed list.
 */
package com.ixsarex.cootalk.wallet.xml;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class CountryCodeParser {

	/**
	 * Replaced by a new list at the start of each getCountryCodeInfoList call; the method returns
	 * this same list.
	 */
	public static List<CountryCodeItem> countryList = null;
	/**
	 * Set and returned the same way by getDefaultCurrencyAndCountryName.
	 */
	public static List<PackageItem> packageItemLsit = null;

	public static List<CountryCodeItem> getCountryCodeInfoList(
			InputStream inputStream) throws Exception {

		CountryCodeItem countryCodeItem = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(inputStream, "utf-8");
		int eventType = xmlPullParser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:

				countryList = new ArrayList<CountryCodeItem>();
				break;

			case XmlPullParser.START_TAG:
				// Child tags write into the current item, so they must sit inside a countryItem
				// element.
				if ("countryItem".equalsIgnoreCase(xmlPullParser.getName())) {
					countryCodeItem = new CountryCodeItem();
				}

				if ("countryCode".equalsIgnoreCase(xmlPullParser.getName())) {
					// nextText returns the element's text and leaves the parser on its end tag, so
					// the next() at the bottom of the loop moves past this element.
					String country_Code = xmlPullParser.nextText().trim();
					countryCodeItem.setCountryCode(country_Code);
				} else if ("chineseName".equalsIgnoreCase(xmlPullParser
						.getName())) {
					String chinese_name = xmlPullParser.nextText().trim();
					countryCodeItem.setChineseName(chinese_name);
				} else if ("englishName".equalsIgnoreCase(xmlPullParser
						.getName())) {
					String english_name = xmlPullParser.nextText().trim();
					countryCodeItem.setEnglishName(english_name);
				} else if ("khmerName".equalsIgnoreCase(xmlPullParser.getName())) {
					String khmerName = xmlPullParser.nextText().trim();
					countryCodeItem.setKhmerName(khmerName);
				} else if ("spanishName"
						.equalsIgnoreCase(xmlPullParser.getName())) {
					String spanishName = xmlPullParser.nextText().trim();
					countryCodeItem.setSpanishName(spanishName);
				} else if ("russianName"
						.equalsIgnoreCase(xmlPullParser.getName())) {
					String russianName = xmlPullParser.nextText().trim();
					countryCodeItem.setRussianName(russianName);
				}

				break;
			case XmlPullParser.END_TAG:
				// Appending at the end tag and then clearing the reference means each countryItem
				// adds one entry, even one with no children.
				if ("countryItem".equalsIgnoreCase(xmlPullParser.getName())) {
					countryList.add(countryCodeItem);
					countryCodeItem = null;
				}
				break;
			}
			eventType = xmlPullParser.next();
		}
		return countryList;
	}

	public static List<PackageItem> getDefaultCurrencyAndCountryName(
			InputStream inputStream) throws Exception {

		PackageItem packageItem = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(inputStream, "utf-8");
		int eventType = xmlPullParser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:

				packageItemLsit = new ArrayList<PackageItem>();
				break;

			case XmlPullParser.START_TAG:
				if ("TalkPackage".equalsIgnoreCase(xmlPullParser.getName())) {
					packageItem = new PackageItem();
				}

				if ("name".equalsIgnoreCase(xmlPullParser.getName())) {
					String name = xmlPullParser.nextText().trim();
					packageItem.setPackageName(name);
				} else if ("code".equalsIgnoreCase(xmlPullParser.getName())) {
					String code = xmlPullParser.nextText().trim();
					packageItem.setCountryCode(code);
				} else if ("currency".equalsIgnoreCase(xmlPullParser.getName())) {
					String defaultCurrency = xmlPullParser.nextText().trim();
					packageItem.setDefaultCurrency(defaultCurrency);
				}

				break;
			case XmlPullParser.END_TAG:
				if ("TalkPackage".equalsIgnoreCase(xmlPullParser.getName())) {
					packageItemLsit.add(packageItem);
					packageItem = null;
				}
				break;
			}
			eventType = xmlPullParser.next();
		}
		return packageItemLsit;

	}
}
