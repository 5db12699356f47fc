/*
 * Logs through android.util.Log under the tag SUBSTRATE; GHelper reports manifest lookup failures
 * through it. Each level sends its overloads into one four-argument method, which prefixes the
 * text with an optional upper-cased thread name and the simple class and method name of a stack
 * frame. It then writes at a fixed priority: debug to Log.d, err and wtf to Log.e, trace to Log.i,
 * verbose to Log.v and warn to Log.w. The tag and default message have no setters, so they stay
 * the same for the process.
 */
package com.am.substrate;

import android.util.Log;

public class SLogging {
    /**
     * Tag for every Log call, including the one getStackTrace writes when its lookup fails.
     */
    private static String LOG_TAG = "SUBSTRATE";
    /**
     * Text logged by the overloads that take no message.
     */
    private static String defaultLog = "•";

    public static void debug() {
        debug(defaultLog, null, true, false);
    }

    public static void debug(String log) {
        debug(log, null, true, false);
    }

    public static void debug(String log, Throwable tr) {
        debug(log, tr, true, false);
    }

    /**
     * The layout is thread, then frame, then text. With both flags set this gives e.g. "Thread -
     * "MAIN" GHelper: getIntMetaData > text"; with both off it gives " > text".
     */
    public static void debug(String log, Throwable tr, boolean showStack, boolean showThread) {
        Log.d(LOG_TAG, getCurrentThread(showThread) + getStackTrace(showStack) + log, tr);
    }

    public static void debug(String log, boolean showStack) {
        debug(log, null, showStack, false);
    }

    public static void debug(String log, boolean showStack, boolean showThread) {
        debug(log, null, showStack, showThread);
    }

    public static void debug(Throwable tr) {
        debug(defaultLog, tr, true, false);
    }

    public static void debug(Throwable tr, boolean showStack) {
        debug(defaultLog, tr, showStack, false);
    }

    /**
     * A lone boolean means showStack in every level except verbose.
     */
    public static void debug(boolean showStack) {
        debug(defaultLog, null, showStack, false);
    }

    public static void err() {
        err(defaultLog, null, true, false);
    }

    public static void err(String log) {
        err(log, null, true, false);
    }

    public static void err(String log, Throwable tr) {
        err(log, tr, true, false);
    }

    public static void err(String log, Throwable tr, boolean showStack, boolean showThread) {
        Log.e(LOG_TAG, getCurrentThread(showThread) + getStackTrace(showStack) + log, tr);
    }

    public static void err(String log, boolean showStack) {
        err(log, null, showStack, false);
    }

    public static void err(String log, boolean showStack, boolean showThread) {
        err(log, null, showStack, showThread);
    }

    public static void err(Throwable tr) {
        err(defaultLog, tr, true, false);
    }

    public static void err(Throwable tr, boolean showStack) {
        err(defaultLog, tr, showStack, false);
    }

    public static void err(boolean showStack) {
        err(defaultLog, null, showStack, false);
    }

    private static String getCurrentThread(boolean showThread) {
        // Gives e.g. "Thread - "MAIN" " with a trailing space, or nothing when the flag is off.
        return (showThread) ? "Thread - \"" + Thread.currentThread().getName().toUpperCase() + "\" " : "";
    }

    private static String getStackTrace(boolean showStack) {
        String stackInfo = "";
        if (showStack) {
            try {
                StackTraceElement[] st = Thread.currentThread().getStackTrace();
                if (st.length >= 5) {
                    // The index is a fixed depth. It reaches the logger's caller only when the
                    // call passed through one short overload and then the four-argument method.
                    // Calling the four-argument form directly names one frame further out.
                    StackTraceElement ste = st[5];

                    String methodName = ste.getMethodName();

                    // Only the last dotted part is kept, so com.am.substrate.GHelper becomes
                    // GHelper.
                    String[] classNames = ste.getClassName().split("\\.");
                    String className = classNames[classNames.length - 1];

                    stackInfo = className + ": " + methodName;
                }
            } catch (Exception ex) {
                // The failure is logged separately, and the original message still goes out with a
                // bare " > " prefix.
                Log.e(LOG_TAG, "getStackTrace exception. ", ex);
            }
        }

        // Added even with showStack off, so each message text is preceded by " > ".
        return stackInfo + " > ";
    }

    public static void trace() {
        trace(defaultLog, null, true, false);
    }

    public static void trace(String log) {
        trace(log, null, true, false);
    }

    public static void trace(String log, Throwable tr) {
        trace(log, tr, true, false);
    }

    public static void trace(String log, Throwable tr, boolean showStack, boolean showThread) {
        // trace writes at info priority.
        Log.i(LOG_TAG, getCurrentThread(showThread) + getStackTrace(showStack) + log, tr);
    }

    public static void trace(String log, boolean showStack) {
        trace(log, null, showStack, false);
    }

    public static void trace(String log, boolean showStack, boolean showThread) {
        trace(log, null, showStack, showThread);
    }

    public static void trace(Throwable tr) {
        trace(defaultLog, tr, true, false);
    }

    public static void trace(Throwable tr, boolean showStack) {
        trace(defaultLog, tr, showStack, false);
    }

    public static void trace(boolean showStack) {
        trace(defaultLog, null, showStack, false);
    }

    public static void verbose() {
        // Unlike the other bare overloads, the bare verbose call hides the frame and shows the
        // thread.
        verbose(defaultLog, null, false, true);
    }

    public static void verbose(String log) {
        verbose(log, null, true, false);
    }

    public static void verbose(String log, Throwable tr) {
        verbose(log, tr, true, false);
    }

    public static void verbose(String log, Throwable tr, boolean showStack, boolean showThread) {
        Log.v(LOG_TAG, getCurrentThread(showThread) + getStackTrace(showStack) + log, tr);
    }

    /**
     * Here the boolean is showThread and the frame is off, unlike the String-plus-boolean
     * overloads of the other levels.
     */
    public static void verbose(String log, boolean showThread) {
        verbose(log, null, false, showThread);
    }

    public static void verbose(String log, boolean showStack, boolean showThread) {
        verbose(log, null, showStack, showThread);
    }

    public static void verbose(Throwable tr) {
        verbose(defaultLog, tr, true, false);
    }

    public static void verbose(Throwable tr, boolean showStack) {
        verbose(defaultLog, tr, showStack, false);
    }

    public static void verbose(boolean showThread) {
        verbose(defaultLog, null, false, showThread);
    }

    public static void warn() {
        warn(defaultLog, null, true, false);
    }

    public static void warn(String log) {
        warn(log, null, true, false);
    }

    public static void warn(String log, Throwable tr) {
        warn(log, tr, true, false);
    }

    public static void warn(String log, Throwable tr, boolean showStack, boolean showThread) {
        Log.w(LOG_TAG, getCurrentThread(showThread) + getStackTrace(showStack) + log, tr);
    }

    public static void warn(String log, boolean showStack) {
        warn(log, null, showStack, false);
    }

    public static void warn(String log, boolean showStack, boolean showThread) {
        warn(log, null, showStack, showThread);
    }

    public static void warn(Throwable tr) {
        warn(defaultLog, tr, true, false);
    }

    public static void warn(Throwable tr, boolean showStack) {
        warn(defaultLog, tr, showStack, false);
    }

    public static void warn(boolean showStack) {
        warn(defaultLog, null, showStack, false);
    }

    public static void wtf() {
        wtf(defaultLog, null, true, false);
    }

    public static void wtf(String log) {
        wtf(log, null, true, false);
    }

    public static void wtf(String log, Throwable tr) {
        wtf(log, tr, true, false);
    }

    public static void wtf(String log, Throwable tr, boolean showStack, boolean showThread) {
        // wtf goes through Log.e rather than Log.wtf and marks the text with " WTF? " after the
        // prefix's own trailing space.
        Log.e(LOG_TAG, getCurrentThread(showThread) + getStackTrace(showStack) + " WTF? " + log, tr);
    }

    public static void wtf(String log, boolean showStack) {
        wtf(log, null, showStack, false);
    }

    public static void wtf(String log, boolean showStack, boolean showThread) {
        wtf(log, null, showStack, showThread);
    }

    public static void wtf(Throwable tr) {
        wtf(defaultLog, tr, true, false);
    }

    public static void wtf(Throwable tr, boolean showStack) {
        wtf(defaultLog, tr, showStack, false);
    }

    public static void wtf(boolean showStack) {
        wtf(defaultLog, null, showStack, false);
    }
}
