package com.normetix.api;

import com.normetix.models.Cag6000;
import com.normetix.utils.SipCacheManager;

import java.util.List;

/**
 * Names and settings shared by the SIP (ICP) side of the app.
 */
public class SipManager {

	/** Prefix of every log tag of the SIP side. */
	public static final String LOG_FIRLERT_FLAG = "ICP_";

	/** Version of the SIP stack, shown in About. */
	public static final String KEY_PJSIP_VERSION = "pjsip-icp 2.4";

	/** Broadcast sent on every call state change; carries a SipCallSession under EXTRA_CALL_INFO. */
	public static final String ACTION_SIP_CALL_CHANGED = "com.normetix.service.CALL_CHANGED";
	public static final String EXTRA_CALL_INFO = "call_info";

	/**
	 * Log server for the call logs: a setting (system properties voip.ftp.host, voip.ftp.port,
	 * voip.ftp.user, voip.ftp.password), this machine unless set.
	 */
	public static String FTP_SERVER_HOST = System.getProperty("voip.ftp.host", "127.0.0.1");
	public static int FTP_SERVER_PORT = Integer.getInteger("voip.ftp.port", 21);
	public static String FTP_USERNAME = System.getProperty("voip.ftp.user", "ftp_user");
	public static String FTP_PASSWORD = System.getProperty("voip.ftp.password", "FTP_PASSWORD_PLACEHOLDER");
	/** Directory on the log server; the phone number is appended. */
	public static final String CAMTALK_LOG_SERVER_PATH = "/camtalklog/";

	/**
	 * The gateway in use, "ip[:port]": with CAG 6000 gateways (cag type 1) the one in slot 1 of
	 * the cached list, otherwise the SIP server the login server gave.
	 */
	public static String getServerIP() {
		SipCacheManager cache = SipCacheManager.getInstance();
		if (cache.getCagType() == 1) {
			List<Cag6000> cags = cache.getSipServers();
			if (cags != null && cags.size() > 1 && cags.get(1).getCagAddr() != null) {
				return cags.get(1).getCagAddr();
			}
		}
		String server = cache.getSipServer();
		return server == null ? "" : server;
	}

	/**
	 * Whether two numbers name the same phone, ignoring separators, a leading "+" or "00" and
	 * leading zeros.
	 */
	public static boolean equalsPhone(String phone1, String phone2) {
		if (phone1 == null || phone2 == null) {
			return false;
		}
		String a = phone1.replaceAll("[^0-9]", "").replaceFirst("^0+", "");
		String b = phone2.replaceAll("[^0-9]", "").replaceFirst("^0+", "");
		return a.length() > 0 && a.equals(b);
	}
}
