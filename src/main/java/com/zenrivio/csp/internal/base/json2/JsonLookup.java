/*
 * Reads values out of a JSON text by dotted key paths such as "a.b", parsing the stored text again
 * on each lookup. getString checks the key and calls resolveKey, which walks the path and returns
 * the value as text. isJsonContainer then rejects any value that is itself an object or array, so
 * getString returns only scalar values.
 */
package com.zenrivio.csp.internal.base.json2;

import com.zenrivio.csp.common.api.exception.CspGeneralException;
import com.zenrivio.csp.common.api.exception.CspInvalidInputException;
import com.zenrivio.csp.common.api.exception.CspJsonException;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.json.JsonExtractor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonLookup {

	JsonExtractor parser;
	String json;
	String label;

	public JsonLookup(String json, String label) {
		this.json = json;
		this.label = label;
		parser = new JsonExtractor();
		try {
			parser.load(json, false);
		} catch (Exception e) {

		}
	}

	// Method to resolve key to actual value
	private String resolveKey(String key) throws CspGeneralException {
		if (key == null || key.isEmpty())
			throw new CspInvalidInputException("Enter valid key", "key should not be empty/null, enter valid key");

		String[] keyArray = key.split("\\.");
		String ret = null;

		// A key without a dot is looked up at the top level. Removing it from the freshly parsed
		// object only returns the value; the stored json text is not changed.
		if (keyArray.length <= 1) {
			try {
				JSONObject jobject = new JSONObject(json);
				if (!jobject.has(key)) {
					throw new CspJsonException("Key not present in Json", "Key not present in Json");
				}
				Object object = jobject.remove(key);
				if (object != null) {
					ret = object.toString();
				}

			} catch (JSONException je) {
				throw new CspJsonException("JSONException in getStringValue", "JSONException in getStringValue");
			}

			return ret;
		}

		try {
			JSONObject jobject = new JSONObject(json);

			// Each step descends into segment i and reads segment i+1. For "a.b.c", ret first
			// holds the text of a.b and then the text of a.b.c. A segment that is not an object
			// makes getJSONObject throw, which is reported as CspJsonException. A missing next
			// segment raises CspInvalidInputException, which passes straight out.
			for (int i = 0; i < keyArray.length - 1; i++) {
				jobject = jobject.getJSONObject(keyArray[i]);
				if (!jobject.has(keyArray[i + 1])) {
					throw new CspInvalidInputException("Key not present in Json", "Key not present in Json");
				}
				ret = jobject.get(keyArray[i + 1]).toString();
			}

		} catch (JSONException e1) {

			Tracer2.error("CspJsonLookup", "JSONException in getStringValue");
			throw new CspJsonException("JSONException in getStringValue", "JSONException in getStringValue");
		}
		return ret;
	}

	/**
	 * This method returns String value corresponding to key provided
	 */
	public final String getString(String key) throws CspGeneralException {

		if (key == null || key.isEmpty())
			throw new CspInvalidInputException("Enter valid key", "key should not be empty/null, enter valid key");

		String readResult = resolveKey(key);

		// A null result, or text that parses as an object or array, means the key does not name a
		// scalar value.
		if (readResult == null || isJsonContainer(readResult)) {
			throw new CspInvalidInputException("Not a String", "Value is not a String");
		}

		return readResult;
	}

	/**
	 * Tries an object parse first and an array parse second. Text that fails both, such as a plain
	 * number or word, counts as not a container.
	 */
	public static boolean isJsonContainer(String json) {
		try {
			new JSONObject(json);
		} catch (JSONException ex) {
			try {
				new JSONArray(json);
			} catch (JSONException ex1) {
				return false;
			}
		}

		return true;
	}
}
