/*
 * Static wrappers around Android SharedPreferences that open a named preferences file and read or
 * write one key or several keys, or clear the file. Every overload without a mode argument passes
 * getDefaultMode, so callers sharing a file get the same mode unless they choose one. Reads preset
 * the result to the caller's default and swallow any exception after logging it. Single-key
 * writes, clear and removeKey let exceptions reach the caller, and only putMap catches and logs.
 * Writes go through commit, which blocks until the file is written and whose success flag is
 * ignored.
 */
package com.am.analytics.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.am.ammobsdk.AMLogging;

import java.util.Map;

public class Storage
{
    public static void clear(Context ctx, String sharedPreference)
    {
        clear(ctx, sharedPreference, getDefaultMode());
    }

    /**
     * Removes every key in the named file in one commit, which writes on the calling thread before
     * returning.
     */
    public static void clear(Context ctx, String sharedPreference, int mode)
    {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(sharedPreference, mode).edit();
        editor.clear();
        editor.commit();
    }

    public static boolean getBoolean(Context ctx, String sharedPreference, String key)
    {
        return getBoolean(ctx, sharedPreference, key, false, getDefaultMode());
    }

    public static boolean getBoolean(Context ctx, String sharedPreference, String key, boolean defValue)
    {
        return getBoolean(ctx, sharedPreference, key, defValue, getDefaultMode());
    }

    /**
     * Chosen over the boolean-default form only when the fourth argument is an int, so
     * getBoolean(ctx, pref, key, true) sets the default while getBoolean(ctx, pref, key, 0) sets
     * the mode.
     */
    public static boolean getBoolean(Context ctx, String sharedPreference, String key, int mode)
    {
        return getBoolean(ctx, sharedPreference, key, false, mode);
    }

    public static boolean getBoolean(Context ctx, String sharedPreference, String key, boolean defValue, int mode)
    {
        // The default is assigned first so it survives a failure; SharedPreferences throws
        // ClassCastException when the key holds another type, e.g. a key saved with putInt and
        // read here logs the error and yields defValue.
        boolean res = defValue;
        try
        {
            res = ctx.getSharedPreferences(sharedPreference, mode).getBoolean(key, defValue);
        }
        catch (Exception e)
        {
            AMLogging.err("Couldn't load BOOLEAN key '" + key + "' from '" + sharedPreference + "' preference. Message: " + e.getMessage(), e);
        }
        return res;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static int getDefaultMode()
    {
        // API 11 and later get MODE_MULTI_PROCESS, which makes getSharedPreferences recheck the
        // file when another process has changed it; earlier levels fall back to MODE_PRIVATE.
        // TargetApi only quiets the lint check on the constant, while the SDK_INT test does the
        // actual gating.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
    }

    public static int getInt(Context ctx, String sharedPreference, String key)
    {
        return getInt(ctx, sharedPreference, key, 0, getDefaultMode());
    }

    public static int getInt(Context ctx, String sharedPreference, String key, int defValue)
    {
        return getInt(ctx, sharedPreference, key, defValue, getDefaultMode());
    }

    public static int getInt(Context ctx, String sharedPreference, String key, int defValue, int mode)
    {
        int res = defValue;
        try
        {
            res = ctx.getSharedPreferences(sharedPreference, mode).getInt(key, defValue);
        }
        catch (Exception e)
        {
            AMLogging.err("Couldn't load INT key '" + key + "' from '" + sharedPreference + "' preference. Message: " + e.getMessage(), e);
        }
        return res;
    }

    public static long getLong(Context ctx, String sharedPreference, String key)
    {
        return getLong(ctx, sharedPreference, key, 0, getDefaultMode());
    }

    /**
     * Java overload resolution picks this int-mode form for an int argument, so getLong(ctx, pref,
     * key, 5) uses 5 as the mode and 0 as the default; pass 5L to reach the long-default overload.
     */
    public static long getLong(Context ctx, String sharedPreference, String key, int mode)
    {
        return getLong(ctx, sharedPreference, key, 0, mode);
    }

    public static long getLong(Context ctx, String sharedPreference, String key, long defValue)
    {
        return getLong(ctx, sharedPreference, key, defValue, getDefaultMode());
    }

    public static long getLong(Context ctx, String sharedPreference, String key, long defValue, int mode)
    {
        long res = defValue;
        try
        {
            // Returns straight from the try, so res is only used when the read throws.
            return ctx.getSharedPreferences(sharedPreference, mode).getLong(key, defValue);
        }
        catch (Exception e)
        {
            AMLogging.err("Couldn't load LONG key '" + key + "' from '" + sharedPreference + "' preference. Message: " + e.getMessage(), e);
        }
        return res;
    }

    public static String getString(Context ctx, String sharedPreference, String key)
    {
        return getString(ctx, sharedPreference, key, "", getDefaultMode());
    }

    public static String getString(Context ctx, String sharedPreference, String key, int mode)
    {
        return getString(ctx, sharedPreference, key, "", mode);
    }

    public static String getString(Context ctx, String sharedPreference, String key, String defValue)
    {
        return getString(ctx, sharedPreference, key, defValue, getDefaultMode());
    }

    public static String getString(Context ctx, String sharedPreference, String key, String defValue, int mode)
    {
        String res = defValue;
        try
        {
            res = ctx.getSharedPreferences(sharedPreference, mode).getString(key, defValue);
        }
        catch (Exception e)
        {
            AMLogging.err("Couldn't load STRING key '" + key + "' from '" + sharedPreference + "' preference. Message: " + e.getMessage(), e);
        }
        return res;
    }

    public static void putBoolean(Context ctx, String sharedPreference, String key, boolean value)
    {
        putBoolean(ctx, sharedPreference, key, value, getDefaultMode());
    }

    public static void putBoolean(Context ctx, String sharedPreference, String key, boolean value, int mode)
    {
        // Unlike the getters, there is no try/catch here, so an exception from opening or
        // committing reaches the caller.
        SharedPreferences.Editor editor = ctx.getSharedPreferences(sharedPreference, mode).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putInt(Context ctx, String sharedPreference, String key, int value)
    {
        putInt(ctx, sharedPreference, key, value, getDefaultMode());
    }

    public static void putInt(Context ctx, String sharedPreference, String key, int value, int mode)
    {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(sharedPreference, mode).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong(Context ctx, String sharedPreference, String key, long value)
    {
        putLong(ctx, sharedPreference, key, value, getDefaultMode());
    }

    public static void putLong(Context ctx, String sharedPreference, String key, long value, int mode)
    {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(sharedPreference, mode).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putMap(Context ctx, String sharedPreference, Map<String, Object> data)
    {
        putMap(ctx, sharedPreference, data, getDefaultMode());
    }

    public static void putMap(Context ctx, String sharedPreference, Map<String, Object> data, int mode)
    {
        try
        {
            // An empty map throws into this method's own catch, so nothing is written and only a
            // log line results; a null map ends the same way through a NullPointerException.
            if (data.size() == 0) throw new IllegalArgumentException("Empty Map!");

            SharedPreferences.Editor editor = ctx.getSharedPreferences(sharedPreference, mode).edit();
            for (String key : data.keySet())
            {
                Object value = data.get(key);
                // Only Boolean, Integer, Long and String values are stored; any other type, such
                // as Double or Float, and null values are skipped without logging.
                if (value instanceof Boolean)
                    editor.putBoolean(key, (Boolean) value);
                else if (value instanceof Integer)
                    editor.putInt(key, (Integer) value);
                else if (value instanceof Long)
                    editor.putLong(key, (Long) value);
                else if (value instanceof String)
                    editor.putString(key, (String) value);
            }
            // A single commit after the loop writes the whole batch in one file write rather than
            // one per key.
            editor.commit();
        }
        catch (Exception e)
        {
            AMLogging.err("Couldn't save multiple values to '" + sharedPreference + "' preference. Message: " + e.getMessage(), e);
        }
    }

    public static void putString(Context ctx, String sharedPreference, String key, String value)
    {
        putString(ctx, sharedPreference, key, value, getDefaultMode());
    }

    public static void putString(Context ctx, String sharedPreference, String key, String value, int mode)
    {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(sharedPreference, mode).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void removeKey(Context ctx, String sharedPreference, String key)
    {
        removeKey(ctx, sharedPreference, key, getDefaultMode());
    }

    public static void removeKey(Context ctx, String sharedPreference, String key, int mode)
    {
        SharedPreferences prefs = ctx.getSharedPreferences(sharedPreference, mode);
        // Checking contains first skips creating an editor and committing when the key is already
        // absent.
        if (prefs.contains(key))
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            editor.commit();
        }
    }
}
