/*
 * Gates every log call behind one static threshold. Each v, d, i, w and e overload forwards its
 * tag, message and optional throwable to Logger only when logLevel is at least that method's
 * Logger level constant, so setLogLevel changes filtering for every caller at once.
 */
package com.normetix.utils;

import com.normetix.models.Logger;

@SuppressWarnings("unused")
public class Log {

	/**
	 * Starts at 1 and is one value shared by all callers, read again on every logging call.
	 */
	private static int logLevel = 1;

	public static void setLogLevel(int level) {
		logLevel = level;
	}
	
	public static int getLogLevel() {
		return logLevel;
	}
	
	public static void v(String tag, String msg) {
		if (logLevel>=Logger.VERBOSE) {
			Logger.v(tag, msg);
		}
	}

	public static void v(String tag, String msg, Throwable tr) {
		if (logLevel>=Logger.VERBOSE) {
			Logger.v(tag, msg, tr);
		}
	}
	
	public static void d(String tag, String msg) {
		if (logLevel>=Logger.DEBUG) {
			Logger.d(tag, msg);
		}
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (logLevel>=Logger.DEBUG) {
			Logger.d(tag, msg, tr);
		}
	}

	public static void i(String tag, String msg) {
		if (logLevel>=Logger.INFO) {
			Logger.i(tag, msg);
		}
	}

	/**
	 * Package-private, unlike the other overloads, so only code in this package can log info with
	 * a throwable.
	 */
	static void i(String tag, String msg, Throwable tr) {
		if (logLevel>=Logger.INFO) {
			Logger.i(tag, msg, tr);
		}
	}

	public static void w(String tag, String msg) {
		if (logLevel>=Logger.WARN) {
			Logger.w(tag, msg);
		}
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (logLevel>=Logger.WARN) {
			Logger.w(tag, msg, tr);
		}
	}

	public static void e(String tag, String msg) {
		if (logLevel>=Logger.ERROR) {
			Logger.e(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (logLevel>=Logger.ERROR) {
			// Only this overload also writes to the Android system log, so such errors show up
			// there as well as in Logger.
			android.util.Log.e(tag, msg, tr);
			Logger.e(tag, msg, tr);
		}
	}

}
