/*
 * Static logging gated by LogConfig.level. Each method writes only when the configured level is at
 * or below its own Android priority, so with the default ERROR level only the error methods write.
 * The report methods skip that check and hand data to the ACRA ErrorReporter as a silent
 * exception, with the message as custom data under the tag.
 */
package com.elrefen.android.client.util;

import android.util.Log;

import org.acra.ErrorReporter;

/**
 * Prints the client's logs and reports errors.
 * */
public final class Logger {

	/**
	 * The log configuration.
	 * */
	protected static LogConfig config = new LogConfig();

	public static void logDebug(final String tag, final String msg) {
		if (isDebugEnabled()) {
			Log.d(tag, msg);
		}
	}

	public static void logDebugWithTrace(final String tag, final String msg,
			final Throwable e) {
		if (isDebugEnabled()) {
			// The stack trace follows a newline in the same log entry.
			Log.d(tag, msg + '\n' + Log.getStackTraceString(e));
		}
	}

	public static void logError(final String tag, final String msg) {
		if (isErrorEnabled()) {
			Log.e(tag, msg);
		}
	}

	public static void logErrorWithTrace(final String tag, final String msg,
			final Throwable e) {
		if (isErrorEnabled()) {
			Log.e(tag, msg + '\n' + Log.getStackTraceString(e));
		}
	}

	public static void logInfo(final String tag, final String msg) {
		if (config.level <= Log.INFO) {
			Log.i(tag, msg);
		}
	}

	public static void logPerformance(final String tag, final String classTag,
			final long elapsedTime) {
		// Gated on debug level but written at info priority.
		if (isDebugEnabled()) {
			Log.i(tag, "Performance - " + classTag + " - Total time: "
					+ elapsedTime + "ms");
		}
	}

	public static void logVerbose(final String tag, final String msg) {
		if (config.level <= Log.VERBOSE) {
			Log.v(tag, msg);
		}
	}

	public static void reportCrash(final String tag, final String msg) {
		// The message travels as custom data under the tag; the exception itself carries only a
		// fixed text and this call's stack.
		ErrorReporter.getInstance().putCustomData(tag, msg);
		ErrorReporter.getInstance()
				.handleSilentException(new Exception("Crash Report"));
	}

	public static void reportSilentError(final String tag, final String msg,
			final Throwable e) {
		// Unlike logErrorWithTrace, this always writes to the log, whatever the configured level.
		Log.e(tag, msg + '\n' + Log.getStackTraceString(e));
		ErrorReporter.getInstance().putCustomData(tag, msg);
		ErrorReporter.getInstance().handleSilentException(e);
	}

	/**
	 * With no throwable at hand, one is made at the call site to carry the message.
	 */
	public static void reportSilentError(final String tag, final String msg) {
		reportSilentError(tag, msg, new Exception(msg));
	}

	private static boolean isDebugEnabled() {
		return config.level <= Log.DEBUG;
	}

	private static boolean isErrorEnabled() {
		return config.level <= Log.ERROR;
	}
}
