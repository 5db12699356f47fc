package com.am.ammobsdk;

import android.util.Log;

/**
 * Helper class for logging to the regular android logs.
 *
 */
public class AMLogging {

    private static String defaultLog =  "\u2022";
    private static String locale    =   null;
    private static String LOG_TAG   =   "AMMOB_SDK";

    /**
     * Sets the defaultLog in case no message is specified
     *
     * @param defaultLog
     */
    public static void setDefaultLog(String defaultLog) {
        AMLogging.defaultLog = defaultLog;
    }

    /**
     * Sets the locale
     *
     * @param locale the new locale
     */
    public static void setLocale(String locale) {
        AMLogging.locale = locale;
    }

    /**
     * Sets the LogTag. the Tag by which it can be found in LogCat.
     *
     * @param logTag
     */
    public static void setLogTag(String logTag) {
        LOG_TAG = logTag;
    }

    //region Retrieving the trace
    private static String getCurrentThread ( boolean withThread )
    {
        String logLinePrefix = "";

        if ( withThread )
        {
            logLinePrefix += "Thread - " + "\"" + Thread.currentThread().getName().toUpperCase() + "\"" + " ";
        }

        return logLinePrefix;
    }

    private static String getStackTrace ( boolean withStackTrace )
    {
        String aClassName = "";
        String stackTrace = "";

        try
        {
            if ( withStackTrace )
            {
                StackTraceElement[] stackTraceElems = Thread.currentThread().getStackTrace();

                if ( stackTraceElems.length >= 5 )
                {
                    // Element 5 is the caller of the public logging method
                    StackTraceElement stackTraceElement = stackTraceElems[5];

                    String methodName = stackTraceElement.getMethodName();
                    String className = stackTraceElement.getClassName();

                    String[] classNameParts = className.split("\\.");

                    aClassName = classNameParts[classNameParts.length - 1];

                    stackTrace = aClassName + ": " + methodName;
                }
            }
        }
        catch ( Exception ex )
        {
            Log.e(LOG_TAG, "getStackTrace exception. ", ex);
        }

        return stackTrace + " > ";
    }
    //endregion

    //region WTF
    /**
     * Logs the default message with the stack trace
     *
     */
    public static void wtf() {
        wtf(defaultLog, null, true, false);
    }

    /**
     * Logs the default message
     *
     * @param withStackTrace    Whether or not the stack trace should be outputted in the log
     */
    public static void wtf(boolean withStackTrace) {
        wtf(defaultLog, null, withStackTrace, false);
    }

    /**
     * Simply logs the STACK TRACE of the given exception
     *
     * @param e the exception from which the STACK TRACE should be logged
     */
    public static void wtf(Throwable e) {
        wtf(defaultLog, e, true, false);
    }

    /**
     * Simply logs the STACK TRACE of the given exception
     *
     * @param e the exception from which the STACK TRACE should be logged
     * @param withStackTrace    Whether or not the stack trace should be outputted in the log
     */
    public static void wtf(Throwable e, boolean withStackTrace) {
        wtf(defaultLog, e, withStackTrace, false);
    }

    /**
     * Simply logs the given log
     *
     * @param log		the message to log
     */
    public static void wtf(String log) {
        wtf(log, null, true, false);
    }

    /**
     * Simply logs the given log
     *
     * @param log		the message to log
     * @param e			the STACK TRACE of this exception will be logged
     */
    public static void wtf(String log, Throwable e) {
        wtf(log, e, true, false);
    }

    /**
     * Logs the message
     *
     * @param log					the message to log
     * @param withStackTrace    	Whether or not the stack trace should be outputted in the log
     */
    public static void wtf(String log, boolean withStackTrace) {
        wtf(log, null, withStackTrace, false);
    }

    /**
     * Logs the message
     *
     * @param log					the message to log
     * @param withStackTrace    	Whether or not the stack trace should be outputted in the log
     * @param withThread        	Whether or not the currently running thread should be outputted in the log
     */
    public static void wtf(String log, boolean withStackTrace, boolean withThread) {
        wtf(log, null, withStackTrace, withThread);
    }

    /**
     * Logs the message and the stack trace of the given exception (optional)
     *
     * @param log					the message to log
     * @param e						Can be null. If set, the STACK TRACE of this exception will be logged
     * @param withStackTrace    	Whether or not the stack trace should be outputted in the log
     * @param withThread        	Whether or not the currently running thread should be outputted in the log
     */
    public static void wtf(String log, Throwable e, boolean withStackTrace, boolean withThread) {
        String logLinePrefix = getCurrentThread(withThread);

        String stackTrace = getStackTrace(withStackTrace);

        Log.e(LOG_TAG, logLinePrefix + stackTrace + " WTF? " + log, e);
    }
    //endregion

    //region Error
    /**
     * Logs the default message with the stack trace
     *
     */
    public static void err() {
        err(defaultLog, null, true, false);
    }

    /**
     * Logs the default message
     *
     * @param withStackTrace    Whether or not the stack trace should be outputted in the log
     */
    public static void err(boolean withStackTrace) {
        err(defaultLog, null, withStackTrace, false);
    }

    /**
     * Simply logs the STACK TRACE of the given exception
     *
     * @param e the exception from which the STACK TRACE should be logged
     */
    public static void err(Throwable e) {
        err(defaultLog, e, true, false);
    }

    /**
     * Simply logs the STACK TRACE of the given exception
     *
     * @param e the exception from which the STACK TRACE should be logged
     * @param withStackTrace    Whether or not the stack trace should be outputted in the log
     */
    public static void err(Throwable e, boolean withStackTrace) {
        err(defaultLog, e, withStackTrace, false);
    }

    /**
     * Simply logs the given log
     *
     * @param log		the message to log
     */
    public static void err(String log) {
        err(log, null, true, false);
    }

    /**
     * Simply logs the given log
     *
     * @param log		the message to log
     * @param e			the STACK TRACE of this exception will be logged
     */
    public static void err(String log, Throwable e) {
        err(log, e, true, false);
    }

    /**
     * Logs the message
     *
     * @param log					the message to log
     * @param withStackTrace    	Whether or not the stack trace should be outputted in the log
     */
    public static void err(String log, boolean withStackTrace) {
        err(log, null, withStackTrace, false);
    }

    /**
     * Logs the message
     *
     * @param log					the message to log
     * @param withStackTrace    	Whether or not the stack trace should be outputted in the log
     * @param withThread        	Whether or not the currently running thread should be outputted in the log
     */
    public static void err(String log, boolean withStackTrace, boolean withThread) {
        err(log, null, withStackTrace, withThread);
    }

    /**
     * Logs the message and the stack trace of the given exception (optional)
     *
     * @param log					the message to log
     * @param e						Can be null. If set, the STACK TRACE of this exception will be logged
     * @param withStackTrace    	Whether or not the stack trace should be outputted in the log
     * @param withThread        	Whether or not the currently running thread should be outputted in the log
     */
    public static void err(String log, Throwable e, boolean withStackTrace, boolean withThread) {
        String logLinePrefix = getCurrentThread(withThread);

        String stackTrace = getStackTrace(withStackTrace);

        Log.e(LOG_TAG, logLinePrefix + stackTrace + log, e);
    }
    //endregion

    //region Debug
    /**
     * Logs the default message with the stack trace
     *
     */
    public static void debug() {
        debug(defaultLog, null, true, false);
    }

    /**
     * Logs the default message
     *
     * @param withStackTrace    Whether or not the stack trace should be outputted in the log
     */
    public static void debug(boolean withStackTrace) {
        debug(defaultLog, null, withStackTrace, false);
    }

    /**
     * Simply logs the STACK TRACE of the given exception
     *
     * @param e the exception from which the STACK TRACE should be logged
     */
    public static void debug(Throwable e) {
        debug(defaultLog, e, true, false);
    }

    /**
     * Simply logs the STACK TRACE of the given exception
     *
     * @param e the exception from which the STACK TRACE should be logged
     * @param withStackTrace    Whether or not the stack trace should be outputted in the log
     */
    public static void debug(Throwable e, boolean withStackTrace) {
        debug(defaultLog, e, withStackTrace, false);
    }

    /**
     * Simply logs the given log
     *
     * @param log		the message to log
     */
    public static void debug(String log) {
        debug(log, null, true, false);
    }

    /**
     * Simply logs the given log
     *
     * @param log		the message to log
     * @param e			the STACK TRACE of this exception will be logged
     */
    public static void debug(String log, Throwable e) {
        debug(log, e, true, false);
    }

    /**
     * Logs the message
     *
     * @param log					the message to log
     * @param withStackTrace    	Whether or not the stack trace should be outputted in the log
     */
    public static void debug(String log, boolean withStackTrace) {
        debug(log, null, withStackTrace, false);
    }

    /**
     * Logs the message
     *
     * @param log					the message to log
     * @param withStackTrace    	Whether or not the stack trace should be outputted in the log
     * @param withThread        	Whether or not the currently running thread should be outputted in the log
     */
    public static void debug(String log, boolean withStackTrace, boolean withThread) {
        debug(log, null, withStackTrace, withThread);
    }

    /**
     * Logs the message and the stack trace of the given exception (optional)
     *
     * @param log					the message to log
     * @param e						Can be null. If set, the STACK TRACE of this exception will be logged
     * @param withStackTrace    	Whether or not the stack trace should be outputted in the log
     * @param withThread        	Whether or not the currently running thread should be outputted in the log
     */
    public static void debug(String log, Throwable e, boolean withStackTrace, boolean withThread) {
        String logLinePrefix = getCurrentThread(withThread);

        String stackTrace = getStackTrace(withStackTrace);

        Log.d(LOG_TAG, logLinePrefix + stackTrace + log, e);
    }
    //endregion

    //region Trace
    /**
     * Logs the default message with the stack trace
     *
     */
    public static void trace() {
        trace(defaultLog, null, true, false);
    }

    /**
     * Logs the default message
     *
     * @param withStackTrace    Whether or not the stack trace should be outputted in the log
     */
    public static void trace(boolean withStackTrace) {
        trace(defaultLog, null, withStackTrace, false);
    }

    /**
     * Simply logs the STACK TRACE of the given exception
     *
     * @param e the exception from which the STACK TRACE should be logged
     */
    public static void trace(Throwable e) {
        trace(defaultLog, e, true, false);
    }

    /**
     * Simply logs the STACK TRACE of the given exception
     *
     * @param e the exception from which the STACK TRACE should be logged
     * @param withStackTrace    Whether or not the stack trace should be outputted in the log
     */
    public static void trace(Throwable e, boolean withStackTrace) {
        trace(defaultLog, e, withStackTrace, false);
    }

    /**
     * Simply logs the given log
     *
     * @param log		the message to log
     */
    public static void trace(String log) {
        trace(log, null, true, false);
    }

    /**
     * Simply logs the given log
     *
     * @param log		the message to log
     * @param e			the STACK TRACE of this exception will be logged
     */
    public static void trace(String log, Throwable e) {
        trace(log, e, true, false);
    }

    /**
     * Logs the message
     *
     * @param log					the message to log
     * @param withStackTrace    	Whether or not the stack trace should be outputted in the log
     */
    public static void trace(String log, boolean withStackTrace) {
        trace(log, null, withStackTrace, false);
    }

    /**
     * Logs the message
     *
     * @param log					the message to log
     * @param withStackTrace    	Whether or not the stack trace should be outputted in the log
     * @param withThread        	Whether or not the currently running thread should be outputted in the log
     */
    public static void trace(String log, boolean withStackTrace, boolean withThread) {
        trace(log, null, withStackTrace, withThread);
    }

    /**
     * Logs the message and the stack trace of the given exception (optional)
     *
     * @param log					the message to log
     * @param e						Can be null. If set, the STACK TRACE of this exception will be logged
     * @param withStackTrace    	Whether or not the stack trace should be outputted in the log
     * @param withThread        	Whether or not the currently running thread should be outputted in the log
     */
    public static void trace(String log, Throwable e, boolean withStackTrace, boolean withThread) {
        String logLinePrefix = getCurrentThread(withThread);

        String stackTrace = getStackTrace(withStackTrace);

        Log.i(LOG_TAG, logLinePrefix + stackTrace + log, e);
    }
    //endregion

    //region Warn
    /**
     * Logs the default message with the stack trace
     *
     */
    public static void warn() {
        warn(defaultLog, null, true, false);
    }

    /**
     * Logs the default message
     *
     * @param withStackTrace    Whether or not the stack trace should be outputted in the log
     */
    public static void warn(boolean withStackTrace) {
        warn(defaultLog, null, withStackTrace, false);
    }

    /**
     * Simply logs the STACK TRACE of the given exception
     *
     * @param e the exception from which the STACK TRACE should be logged
     */
    public static void warn(Throwable e) {
        warn(defaultLog, e, true, false);
    }

    /**
     * Simply logs the STACK TRACE of the given exception
     *
     * @param e the exception from which the STACK TRACE should be logged
     * @param withStackTrace    Whether or not the stack trace should be outputted in the log
     */
    public static void warn(Throwable e, boolean withStackTrace) {
        warn(defaultLog, e, withStackTrace, false);
    }

    /**
     * Simply logs the given log
     *
     * @param log		the message to log
     */
    public static void warn(String log) {
        warn(log, null, true, false);
    }

    /**
     * Simply logs the given log
     *
     * @param log		the message to log
     * @param e			the STACK TRACE of this exception will be logged
     */
    public static void warn(String log, Throwable e) {
        warn(log, e, true, false);
    }

    /**
     * Logs the message
     *
     * @param log					the message to log
     * @param withStackTrace    	Whether or not the stack trace should be outputted in the log
     */
    public static void warn(String log, boolean withStackTrace) {
        warn(log, null, withStackTrace, false);
    }

    /**
     * Logs the message
     *
     * @param log					the message to log
     * @param withStackTrace    	Whether or not the stack trace should be outputted in the log
     * @param withThread        	Whether or not the currently running thread should be outputted in the log
     */
    public static void warn(String log, boolean withStackTrace, boolean withThread) {
        warn(log, null, withStackTrace, withThread);
    }

    /**
     * Logs the message and the stack trace of the given exception (optional)
     *
     * @param log					the message to log
     * @param e						Can be null. If set, the STACK TRACE of this exception will be logged
     * @param withStackTrace    	Whether or not the stack trace should be outputted in the log
     * @param withThread        	Whether or not the currently running thread should be outputted in the log
     */
    public static void warn(String log, Throwable e, boolean withStackTrace, boolean withThread) {
        String logLinePrefix = getCurrentThread(withThread);

        String stackTrace = getStackTrace(withStackTrace);

        Log.w(LOG_TAG, logLinePrefix + stackTrace + log, e);
    }
    //endregion

    //region Verbose
    /**
     * Logs the default message with the current thread
     *
     */
    public static void verbose() {
        verbose(defaultLog, null, false, true);
    }

    /**
     * Logs the default message
     *
     * @param withThread        Whether or not the currently running thread should be outputted in the log
     */
    public static void verbose(boolean withThread) {
        verbose(defaultLog, null, false, withThread);
    }

    /**
     * Simply logs the STACK TRACE of the given exception
     *
     * @param e the exception from which the STACK TRACE should be logged
     */
    public static void verbose(Throwable e) {
        verbose(defaultLog, e, true, false);
    }

    /**
     * Simply logs the STACK TRACE of the given exception
     *
     * @param e the exception from which the STACK TRACE should be logged
     * @param withStackTrace    Whether or not the stack trace should be outputted in the log
     */
    public static void verbose(Throwable e, boolean withStackTrace) {
        verbose(defaultLog, e, withStackTrace, false);
    }

    /**
     * Simply logs the given log
     *
     * @param log		the message to log
     */
    public static void verbose(String log) {
        verbose(log, null, true, false);
    }

    /**
     * Simply logs the given log
     *
     * @param log		the message to log
     * @param e			the STACK TRACE of this exception will be logged
     */
    public static void verbose(String log, Throwable e) {
        verbose(log, e, true, false);
    }

    /**
     * Logs the message
     *
     * @param log					the message to log
     * @param withThread        	Whether or not the currently running thread should be outputted in the log
     */
    public static void verbose(String log, boolean withThread) {
        verbose(log, null, false, withThread);
    }

    /**
     * Logs the message
     *
     * @param log					the message to log
     * @param withStackTrace    	Whether or not the stack trace should be outputted in the log
     * @param withThread        	Whether or not the currently running thread should be outputted in the log
     */
    public static void verbose(String log, boolean withStackTrace, boolean withThread) {
        verbose(log, null, withStackTrace, withThread);
    }

    /**
     * Logs the message and the stack trace of the given exception (optional)
     *
     * @param log					the message to log
     * @param e						Can be null. If set, the STACK TRACE of this exception will be logged
     * @param withStackTrace    	Whether or not the stack trace should be outputted in the log
     * @param withThread        	Whether or not the currently running thread should be outputted in the log
     */
    public static void verbose(String log, Throwable e, boolean withStackTrace, boolean withThread) {
        String logLinePrefix = getCurrentThread(withThread);

        String stackTrace = getStackTrace(withStackTrace);

        Log.v(LOG_TAG, logLinePrefix + stackTrace + log, e);
    }
    //endregion

}
