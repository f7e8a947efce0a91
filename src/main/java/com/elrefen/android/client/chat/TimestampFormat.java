package com.elrefen.android.client.chat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats and parses UTC timestamps in one fixed pattern through a shared SimpleDateFormat.
 * SimpleDateFormat is not thread-safe, so each call locks the formatter. A string that fails to
 * parse prints a stack trace and gives the current time instead of an exception.
 */
public final class TimestampFormat {
    
    public static final DateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'");
    
    static {
        // Set once when the class loads, so both directions use UTC whatever the device's time
        // zone.
        FORMATTER.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    
    public static String formatTimestamp(Date date)
    {
        synchronized(FORMATTER)
        {
            return FORMATTER.format(date);
        }
    }

    public static Date parseTimestamp(String timestamp)
    {
        synchronized(FORMATTER)
        {
            try {
                return FORMATTER.parse(timestamp); 
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            // A timestamp that cannot be parsed is replaced by the current time, so callers never
            // receive null.
            return new Date();
        }
    }

}
