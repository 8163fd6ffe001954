package com.normetix.api;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reading of SIP addresses such as "Name" <sip:user@host>.
 */
public class SipUri {
	private static final Pattern FULL = Pattern.compile("^\\s*(?:\"?([^\"<]*?)\"?\\s*)?<?(?:sips?:)?([^@>;:]*)(?:@[^>]*)?>?.*$");

	/** The display name of the address, or its user part when it has none. */
	public static String getDisplayedSimpleContact(String uri) {
		if (uri == null) {
			return "";
		}
		Matcher m = FULL.matcher(uri);
		if (m.matches()) {
			String name = m.group(1);
			if (name != null && name.trim().length() > 0 && uri.contains("<")) {
				return name.trim();
			}
			if (m.group(2) != null && m.group(2).length() > 0) {
				return m.group(2);
			}
		}
		return uri;
	}
}
