/*
 * Gates Android logging with a single level threshold held in a shared LogConfig. Each method logs
 * only when the configured level is at or below its own fixed number. With the default level of 6,
 * only error and errorWithTrace produce output, while debug, verbose and info are suppressed.
 */
package com.elrefen.android.client.chat.log;

import android.util.Log;

public final class ChatLog {
    protected static LogConfig settings;

    static {
        settings = new LogConfig();
    }

    public static void debug(String tag, String message) {
        if(settings.level <= 3) {
            Log.d(tag, message);
        }
    }

    public static void verbose(String tag, String message) {
        if(settings.level <= 2) {
            Log.v(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if(settings.level <= 4) {
            Log.i(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if(isErrorLoggable()) {
            Log.e(tag, message);
        }
    }

    public static void errorWithTrace(String tag, String message, Throwable throwable) {
        if(isErrorLoggable()) {
            // String.valueOf turns a null message into "null" instead of throwing, and the stack
            // trace follows after a newline so both go out as one entry.
            StringBuilder builder = new StringBuilder(String.valueOf(message));
            builder.append('\n').append(Log.getStackTraceString(throwable));
            Log.e(tag, builder.toString());
        }
    }

    private static boolean isErrorLoggable() {
        return settings.level <= 6;
    }
}
