/*
 * Abstract base for JSON parsers. A subclass implements parse and reads fields from org.json
 * objects and arrays through the protected getters, which look values up by key or by index and do
 * not throw. The boolean, double, int, long and String getters each have a two-argument form. That
 * form delegates to a three-argument form with a default of false, 0 or the empty string. The
 * JSONArray and JSONObject getters have no default form and yield null instead. Any exception
 * during a lookup, including one from a null container, is caught, logged through AMLogging.err
 * with the key or index, and the default is returned; the class keeps no state, so subclasses may
 * call the getters in any order.
 */
package com.am.analytics.helper;

import com.am.ammobsdk.AMLogging;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
public abstract class JSONParser {
	/**
	 * Parses the given JSON string.
	 *
	 * @param jsonString JSON raw string to parse
	 * @return parse result
	 * @throws Exception any exception occurred while parse JSON
	 */
	protected abstract boolean parse(final String jsonString) throws Exception;

	/**
	 * Returns false both when the element is false and when it is missing or unreadable, so
	 * callers cannot tell the two apart; use the three-argument form with another default to
	 * detect absence.
	 */
	protected boolean getBoolean(JSONArray json, final int index) {
		return getBoolean(json, index, false);
	}

	protected boolean getBoolean(JSONArray json, final int index, final boolean default_value) {
		// Seeded with the default so that a thrown lookup leaves it as the result; e.g. index 5 of
		// a three-element array throws, the error is logged, and default_value comes back.
		boolean value = default_value;
		try {
			value = json.getBoolean(index);
		} catch (Exception e) {
			AMLogging.err("Exception occurred while get Boolean value. Index: " + index, e);
		}
		return value;
	}

	protected boolean getBoolean(JSONObject json, final String key) {
		return getBoolean(json, key, false);
	}

	protected boolean getBoolean(JSONObject json, final String key, final boolean default_value) {
		boolean value = default_value;
		try {
			value = json.getBoolean(key);
		} catch (Exception e) {
			AMLogging.err("Exception occurred while get Boolean value. Key: " + key, e);
		}
		return value;
	}

	protected double getDouble(JSONArray json, final int index) {
		// The literal 0 widens to 0.0 here, so a missing or non-numeric element reads as zero.
		return getDouble(json, index, 0);
	}

	protected double getDouble(JSONArray json, final int index, final double default_value) {
		double value = default_value;
		try {
			value = json.getDouble(index);
		} catch (Exception e) {
			AMLogging.err("Exception occurred while get Double value. Index: " + index, e);
		}
		return value;
	}

	protected double getDouble(JSONObject json, final String key) {
		return getDouble(json, key, 0);
	}

	protected double getDouble(JSONObject json, final String key, final double default_value) {
		double value = default_value;
		try {
			value = json.getDouble(key);
		} catch (Exception e) {
			AMLogging.err("Exception occurred while get Double value. Key: " + key, e);
		}
		return value;
	}

	protected int getInt(JSONArray json, final int index) {
		return getInt(json, index, 0);
	}

	protected int getInt(JSONArray json, final int index, final int default_value) {
		int value = default_value;
		try {
			value = json.getInt(index);
		} catch (Exception e) {
			AMLogging.err("Exception occurred while get Integer value. Index: " + index, e);
		}
		return value;
	}

	protected int getInt(JSONObject json, final String key) {
		return getInt(json, key, 0);
	}

	protected int getInt(JSONObject json, final String key, int default_value) {
		int value = default_value;
		try {
			value = json.getInt(key);
		} catch (Exception e) {
			AMLogging.err("Exception occurred while get Integer value. Key: " + key, e);
		}
		return value;
	}

	protected JSONArray getJSONArray(JSONArray json, final int index) {
		// Starts at null, so any failure, such as an out-of-range index or an element that is not
		// an array, returns null, and the caller must check for it before iterating.
		JSONArray value = null;
		try {
			value = json.getJSONArray(index);
		} catch (Exception e) {
			AMLogging.err("Exception occurred while get JSONArray value. Index: " + index, e);
		}
		return value;
	}

	protected JSONArray getJSONArray(JSONObject json, final String key) {
		JSONArray value = null;
		try {
			value = json.getJSONArray(key);
		} catch (Exception e) {
			AMLogging.err("Exception occurred while get JOSNArray value. Key: " + key, e);
		}
		return value;
	}

	protected JSONObject getJSONObject(JSONArray json, final int index) {
		JSONObject value = null;
		try {
			value = json.getJSONObject(index);
		} catch (Exception e) {
			AMLogging.err("Exception occurred while get JSONObject value. Index: " + index, e);
		}
		return value;
	}

	/**
	 * Returns null rather than an empty object when the key is absent or its value is not an
	 * object, so chained lookups need a null check between levels.
	 */
	protected JSONObject getJSONObject(JSONObject json, final String key) {
		JSONObject value = null;
		try {
			value = json.getJSONObject(key);
		} catch (Exception e) {
			AMLogging.err("Exception occurred while get JOSNObject value. Key: " + key, e);
		}
		return value;
	}

	protected long getLong(JSONArray json, final int index) {
		return getLong(json, index, 0);
	}

	protected long getLong(JSONArray json, final int index, final long default_value) {
		long value = default_value;
		try {
			value = json.getLong(index);
		} catch (Exception e) {
			AMLogging.err("Exception occurred while get Long value. Index: " + index, e);
		}
		return value;
	}

	protected long getLong(JSONObject json, final String key) {
		return getLong(json, key, 0);
	}

	protected long getLong(JSONObject json, final String key, final long default_value) {
		long value = default_value;
		try {
			value = json.getLong(key);
		} catch (Exception e) {
			AMLogging.err("Exception occurred while get Long value. Key: " + key, e);
		}
		return value;
	}

	protected String getString(JSONArray json, final int index) {
		// Defaults to the empty string rather than null, so a missing element cannot be told apart
		// from a present empty string.
		return getString(json, index, "");
	}

	protected String getString(JSONArray json, final int index, final String default_value) {
		String value = default_value;
		try {
			value = json.getString(index);
		} catch (Exception e) {
			AMLogging.err("Exception occurred while get String value. Index: " + index, e);
		}
		return value;
	}

	protected String getString(JSONObject json, final String key) {
		return getString(json, key, "");
	}

	protected String getString(JSONObject json, final String key, final String default_value) {
		String value = default_value;
		try {
			value = json.getString(key);
		} catch (Exception e) {
			AMLogging.err("Exception occurred while get String value. Key: " + key, e);
		}
		return value;
	}
}
