/*
 * Sends log messages and handled exceptions to Crashlytics. The format-string overloads build the
 * message with java.util.Formatter, log it, and also return it so callers can reuse the text. In
 * each handled variant that takes a message, the message is logged before the exception is
 * recorded.
 */
package jp.melvoza.girlspic.plus.util;

import com.crashlytics.android.Crashlytics;

import java.util.Formatter;

public class CrashlyticsUtil {

    public static void addLog(String msg) {
        Crashlytics.log(msg);
    }

    public static String addLog(String format, Object... args) {
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb);
        try {
            // A format that does not fit its arguments throws IllegalFormatException here, so
            // nothing is logged. In the three-argument handled, this also means logException is
            // never reached.
            formatter.format(format, args);
            String logMessage = sb.toString();
            addLog(logMessage);
            return logMessage;
        } finally {
            formatter.close();
        }
    }

    public static void handled(Throwable e) {
        Crashlytics.logException(e);
    }

    public static void handled(Throwable e, String msg) {
        // The message is logged first so that it shows up in the log that goes with this exception
        // report.
        addLog(msg);
        Crashlytics.logException(e);
    }

    public static void handled(Throwable e, String format, Object... args){
        addLog(format, args);
        Crashlytics.logException(e);
    }
}
