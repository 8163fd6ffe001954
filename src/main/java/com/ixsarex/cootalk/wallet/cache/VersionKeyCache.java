/*
 * Maps version-code strings to key strings through a static map. The constructor fills the map
 * with one entry, for version "1". A lookup of any other code returns null.
 */
package com.ixsarex.cootalk.wallet.cache;

import java.util.HashMap;
import java.util.Map;

public class VersionKeyCache {
	private static Map<String, String> versionCodeKeyMap = new HashMap<String, String>();
	private static VersionKeyCache versionKeyCache;

	private VersionKeyCache() {
		// Runs once, when getInstance first creates the instance.
		versionCodeKeyMap.put("1", "10310001");
	}

	public static VersionKeyCache getInstance() {
		if (versionKeyCache == null) {
			versionKeyCache = new VersionKeyCache();
		}
		return versionKeyCache;
	}


	
	public String getVersionCodeKeyByVersionCode(String versionCode) {
		String versionCodeKey = versionCodeKeyMap.get(versionCode);
		return versionCodeKey;
	}
}
