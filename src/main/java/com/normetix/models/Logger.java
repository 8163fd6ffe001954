package com.normetix.models;

import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Writes to the Android log and also queues a LogInfo copy for a consumer that drains getQueue().
 */
public class Logger {

	/**
	 * A smaller number means more severe: ERROR is 1 and VERBOSE is 5.
	 */
	public static final int VERBOSE = 5;
	public static final int DEBUG = 4;
	public static final int INFO = 3;
	public static final int WARN = 2;
	public static final int ERROR = 1;
	
	/**
	 * Bounds memory when nothing drains the queue.
	 */
	private final static int DEFAULT_CAPACITY = 15000;

	/**
	 * Shared by all threads. ArrayBlockingQueue is thread-safe, so callers need no extra locking.
	 */
	private static BlockingQueue<LogInfo> mQueue = new ArrayBlockingQueue<LogInfo>(
			DEFAULT_CAPACITY);

	public static BlockingQueue<LogInfo> getQueue() {
		return mQueue;
	}

	/**
	 * Send a {@link #VERBOSE} log message.
	 * 
	 * @param TAG
	 *            Used to identify the source of a log message.
	 * @param message
	 *            The message you would like logged.
	 */
	public static void v(String TAG, String message) {
		Log.v(TAG, message);
		LogInfo verbose = new LogInfo(TAG, Logger.VERBOSE, message);
		// offer never blocks. When the queue already holds DEFAULT_CAPACITY entries, the new entry
		// is dropped silently and only the Android log line remains. The same applies to every
		// method below.
		mQueue.offer(verbose);
	}

	/**
	 * Send a {@link #VERBOSE} log message and log the exception.
	 * 
	 * @param TAG
	 *            Used to identify the source of a log message.
	 * @param message
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void v(String TAG, String message, Throwable tr) {
		Log.v(TAG, message, tr);
		LogInfo verbose = new LogInfo(TAG, Logger.VERBOSE, message, tr);
		mQueue.offer(verbose);
	}

	/**
	 * Send a {@link #DEBUG} log message.
	 * 
	 * @param TAG
	 *            Used to identify the source of a log message.
	 * @param message
	 *            The message you would like logged.
	 */
	public static void d(String TAG, String message) {
		Log.d(TAG, message);
		LogInfo debug = new LogInfo(TAG, Logger.DEBUG, message);
		mQueue.offer(debug);
	}

	/**
	 * Send a {@link #DEBUG} log message and log the exception.
	 * 
	 * @param TAG
	 *            Used to identify the source of a log message.
	 * @param message
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void d(String TAG, String message, Throwable tr) {
		Log.d(TAG, message, tr);
		LogInfo debug = new LogInfo(TAG, Logger.DEBUG, message, tr);
		mQueue.offer(debug);
	}

	/**
	 * Send an {@link #INFO} log message.
	 * 
	 * @param TAG
	 *            Used to identify the source of a log message.
	 * @param message
	 *            The message you would like logged.
	 */
	public static void i(String TAG, String message) {
		Log.i(TAG, message);
		LogInfo info = new LogInfo(TAG, Logger.INFO, message);
		mQueue.offer(info);
	}

	/**
	 * Send a {@link #INFO} log message and log the exception.
	 * 
	 * @param TAG
	 *            Used to identify the source of a log message.
	 * @param message
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void i(String TAG, String message, Throwable tr) {
		Log.i(TAG, message, tr);
		LogInfo info = new LogInfo(TAG, Logger.INFO, message, tr);
		mQueue.offer(info);
	}

	/**
	 * Send a {@link #WARN} log message.
	 * 
	 * @param TAG
	 *            Used to identify the source of a log message.
	 * @param message
	 *            The message you would like logged.
	 */
	public static void w(String TAG, String message) {
		Log.w(TAG, message);
		LogInfo warn = new LogInfo(TAG, Logger.WARN, message);
		mQueue.offer(warn);
	}

	/**
	 * Send a {@link #WARN} log message and log the exception.
	 * 
	 * @param TAG
	 *            Used to identify the source of a log message.
	 * @param message
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void w(String TAG, String message, Throwable tr) {
		Log.w(TAG, message, tr);
		LogInfo warn = new LogInfo(TAG, Logger.WARN, message, tr);
		mQueue.offer(warn);
	}

	/**
	 * Send an {@link #ERROR} log message.
	 * 
	 * @param TAG
	 *            Used to identify the source of a log message.
	 * @param message
	 *            The message you would like logged.
	 */
	public static void e(String TAG, String message) {
		Log.e(TAG, message);
		LogInfo error = new LogInfo(TAG, Logger.ERROR, message);
		mQueue.offer(error);
	}

	/**
	 * Send a {@link #ERROR} log message and log the exception.
	 * 
	 * @param TAG
	 *            Used to identify the source of a log message.
	 * @param message
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void e(String TAG, String message, Throwable tr) {
		Log.e(TAG, message, tr);
		LogInfo error = new LogInfo(TAG, Logger.ERROR, message, tr);
		mQueue.offer(error);
	}
}
