package com.jalnovel.utils;

import android.util.Log;

/**
 * Wrapper over android.util.Log. Every method is a no-op unless sDebuggingOn is true, so nothing
 * is logged by default, errors included.
 */
public class LogUtils {

	/**
	 * Public and mutable. Setting it to true enables all levels at once for every caller.
	 */
	public static boolean sDebuggingOn = false;

	/**
	 * Send a debug log message when debugging is on.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void d(String tag, String msg) {
		// The flag is checked on each call, so toggling it takes effect immediately.
		if (sDebuggingOn) {
			Log.d(tag, msg);
		}
	}

	/**
	 * Send an error log message when debugging is on.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void e(String tag, String msg) {
		if (sDebuggingOn) {
			Log.e(tag, msg);
		}
	}

	/**
	 * Send an error log message when debugging is on.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if (sDebuggingOn) {
			Log.e(tag, msg, tr);
		}
	}

	/**
	 * Send an info log message when debugging is on.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void i(String tag, String msg) {
		if (sDebuggingOn) {
			Log.i(tag, msg);
		}
	}

	/**
	 * Send a verbose log message when debugging is on.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void v(String tag, String msg) {
		if (sDebuggingOn) {
			Log.v(tag, msg);
		}
	}

	/**
	 * Send a warning log message when debugging is on.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void w(String tag, String msg) {
		if (sDebuggingOn) {
			Log.w(tag, msg);
		}
	}
}
