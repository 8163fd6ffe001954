/*
 * Captures one log entry with its level, tag, message and optional throwable, stamped with the
 * process ID and the creation time.
 */
package com.normetix.models;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogInfo {
	/*
	 * 日志级别
	 */
	private int logLevel;

	/**
	 * 抛出的异常
	 */
	private Throwable tr;

	/**
	 * 程序进程ID
	 */
	private String PID;

	/**
	 * 日志发生的时间
	 */
	private String date;

	/**
	 * 日志的TAG标识
	 */
	private String TAG;

	/**
	 * 日志出错信息
	 */
	private String message;

	/**
	 * PID and time are taken when the object is built, so they record when the entry was created,
	 * not when it is later read from a queue. The time format uses a colon before the
	 * milliseconds.
	 */
	public LogInfo() {
		PID = String.valueOf(android.os.Process.myPid());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		date = sdf.format(new Date());
	}

	public LogInfo(String TAG, int level) {
		// Calling this() first means every constructor fills PID and date before setting its own
		// fields.
		this();
		this.TAG = TAG;
		this.logLevel = level;
	}

	public LogInfo(String TAG, int level, String message) {
		this();
		this.TAG = TAG;
		this.logLevel = level;
		this.message = message;
	}

	public LogInfo(String TAG, int level, String message, Throwable tr) {
		this();
		this.TAG = TAG;
		this.logLevel = level;
		this.message = message;
		this.tr = tr;
	}

	public int getLogLevel() {
		return logLevel;
	}

	public Throwable getThrowable() {
		return tr;
	}

	public String getPID() {
		return PID;
	}

	public String getDate() {
		return date;
	}

	public String getTAG() {
		return TAG;
	}

	public String getMessage() {
		return message;
	}

}
