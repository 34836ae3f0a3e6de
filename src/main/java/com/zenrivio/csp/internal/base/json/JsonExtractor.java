/*
 * Wraps one org.json object, held in the public jsonObject field, and reads typed values from it
 * with lenient defaults. Callers either parse text through load or loadArray, or assign jsonObject
 * directly, and every instance reader then works on that current object, so it must be set first.
 * The numeric and boolean getters are built on getString, which turns a missing key into an empty
 * string and throws only when the value is marked mandatory. Parse failures are mostly logged and
 * swallowed, while load and mandatory reads surface them as CspGeneralException.
 */
package com.zenrivio.csp.internal.base.json;

import com.zenrivio.csp.common.api.exception.CspGeneralException;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.setup.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonExtractor{
    private static final String logTag = "a";
    /**
     * Current object that all instance readers act on; it is replaced by load, loadArray or direct
     * assignment, and stays null until one of those happens.
     */
    public JSONObject jsonObject = null;



    /**
     * With isArrayData set, the text must be an array and only its first element is kept, so an
     * empty array or a non-object first element fails. Any parse error is rethrown as
     * CspGeneralException, with the cause's message used for both arguments.
     */
    public final void load(String json, boolean isArrayData) throws CspGeneralException {
        try {
            if (isArrayData) {
                JSONArray jsonArray = new JSONArray(json);
                jsonObject = jsonArray.getJSONObject(0);
            } else {
                jsonObject = new JSONObject(json);
            }
        } catch (Exception e) {
            throw new CspGeneralException(e.getMessage(), e.getMessage());
        }
    }

    /**
     * Returns each element's toString form and also makes the first element the current object.
     * For "[]" the list stays null and getJSONObject(0) throws, which is logged, so null comes
     * back. For ["a","b"] the list is built, but the first element is not an object, so the list
     * is returned while jsonObject keeps its previous value.
     */
    public final ArrayList<String> loadArray(String jsonArrayString) {
        ArrayList<String> arrayList = null;
        try {
            JSONArray jsonArray = new JSONArray(jsonArrayString);
            if (jsonArray.length() > 0) {
                arrayList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    arrayList.add(jsonArray.get(i).toString());
                }
            }
            jsonObject = jsonArray.getJSONObject(0);
        } catch (Exception e) {
            Tracer2.error(logTag, "Exception in loadJSONArray" + e.getMessage());
        }
        return arrayList;
    }

    /**
     * Copies every top-level key with its getString value; a key whose read throws is logged and
     * left out, so the result can be smaller than the object.
     */
    public final HashMap<String, String> getAllKeyValues() {
        HashMap<String, String> keyValueMap = new HashMap<>();
        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            try {
                String value = jsonObject.getString(key);
                keyValueMap.put(key, value);
            } catch (JSONException e) {
                Tracer2.error(logTag, "Exception in extractAllKeyValuesFromJson " + e.getMessage());
            }
        }
        return keyValueMap;
    }

    /**
     * Returns null rather than throwing when the key is missing or its value is not an object.
     */
    public final JSONObject getJSONObject2(String key) throws CspGeneralException {
        return jsonObject.optJSONObject(key);
    }

    /**
     * Non-string values are rendered with toString, so 5 becomes "5" and true becomes "true". A
     * missing key leaves the empty string; with isNotNull set, that empty result throws, with a
     * detail message naming the key and the whole object.
     */
    public final String getString(String key, boolean isNotNull) throws CspGeneralException {
        String value = "";
        try {
            Object object = jsonObject.opt(key);
            if (object != null) {
                value = object.toString();
            }
        } catch (Exception e) {
            Tracer2.info(logTag, "Exception in extractStringFromJSON " + e.getMessage());
        }

        if (isNotNull && (value == null || value.isEmpty())) {
            throw new CspGeneralException("Mandatory value extraction failed", String.format("Value extraction for key %s in %s JSON failed", key, jsonObject.toString()));
        }
        return value;
    }

    /**
     * Same lookup as getString, but a missing key is reported as null instead of "", and presence
     * is never enforced.
     */
    public final String optString(String key) throws CspGeneralException {
        String value = null;
        try {
            Object object = jsonObject.opt(key);
            if (object != null) {
                value = object.toString();
            }
        } catch (Exception e) {
            Tracer2.info(logTag, "Exception in extractStringFromJSON " + e.getMessage());
        }
        return value;
    }

    /**
     * Parses the getString result with Long.valueOf: "42" gives 42, while "", "4.2" or a value
     * beyond the long range raise NumberFormatException, which yields 0 unless isNotNull is set. A
     * mandatory-value failure from getString arrives as a CspGeneralException and is rethrown
     * through the second catch with its message.
     */
    public final long getLong(String key, boolean isNotNull) throws CspGeneralException {
        long value = 0;
        try {
            value = Long.valueOf(getString(key, isNotNull));
        } catch (NumberFormatException nfe) {
            if (isNotNull) {
                throw new CspGeneralException(nfe.getMessage(), nfe.getMessage());
            }
        } catch (Exception e) {
            throw new CspGeneralException(e.getMessage(), e.getMessage());
        }
        return value;
    }

    /**
     * Always read as optional: "2.5" gives 2.5, and a missing key gives "", which falls back to 0.
     */
    public final double getDouble(String key) throws CspGeneralException {
        double value = 0;
        try {
            value = Double.valueOf(getString(key, false));
        } catch (NumberFormatException nfe) {
            // non-numeric values fall back to 0
        } catch (Exception e) {
            throw new CspGeneralException(e.getMessage(), e.getMessage());
        }
        return value;
    }

    /**
     * Same rules as getLong but with int range, so "3000000000" fails to parse and becomes 0 when
     * the value is optional.
     */
    public final int getInt(String key, boolean isNotNull) throws CspGeneralException {
        int value = 0;
        try {
            value = Integer.valueOf(getString(key, isNotNull));
        } catch (NumberFormatException nfe) {
            if (isNotNull) {
                throw new CspGeneralException(nfe.getMessage(), nfe.getMessage());
            }
        } catch (Exception e) {
            throw new CspGeneralException(e.getMessage(), e.getMessage());
        }
        return value;
    }

    /**
     * Numeric text counts as true only when above zero, so "2" is true and "0" or "-1" are false.
     * Other text goes to Boolean.parseBoolean, which accepts "true" in any case and treats
     * everything else, including a missing key, as false.
     */
    public final boolean getBoolean(String key) throws CspGeneralException {
        String value = getString(key, false);
        try {
            int i = Integer.parseInt(value);
            return i > 0;
        } catch (NumberFormatException ignore) {
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            throw new CspGeneralException(e.getMessage(), e.getMessage());
        }
    }

    /**
     * Parses the same way as getBoolean; only the default differs, since a missing key yields true
     * here but false there.
     */
    public final boolean getFlag(String key) throws CspGeneralException {
        String value = getString(key, false);
        // a missing or empty value counts as enabled
        if (!DataUtils.isNotEmpty(value)) {
            return true;
        }

        try {
            int i = Integer.parseInt(value);
            return i > 0;
        } catch (NumberFormatException ignore) {
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            throw new CspGeneralException(e.getMessage(), e.getMessage());
        }
    }

    /**
     * Reads the key either as a nested object or, failing that, as a string holding JSON text,
     * then copies each entry with its value stringified and trimmed. With isNormailseKey, keys are
     * lowercased and trimmed, so "Region " and "region" collapse and one overwrites the other. A
     * missing key parses "" and throws, which is logged and leaves the map empty; an empty map is
     * an error only when isNotNull is set.
     */
    public final HashMap<String, String> getHashMap(String key, boolean isNotNull, boolean isNormailseKey) throws CspGeneralException {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            JSONObject object = getJSONObject2(key);
            if (object == null) {
                String jsonString = getString(key, false);
                object = new JSONObject(jsonString);
            }

            if (object != null) {
                Iterator iterator = object.keys();
                while (iterator.hasNext()) {
                    String k = (String) iterator.next();
                    String v = String.valueOf(object.get(k)).trim();
                    if (isNormailseKey && k != null) {
                        k = k.toLowerCase().trim();
                    }
                    hashMap.put(k, v);
                }
            }
        } catch (Exception e) {
            Tracer2.info(logTag, "Exception in extractHashmapFromJSON " + e.getMessage());
        }

        if (isNotNull && hashMap.size() == 0) {
            throw new CspGeneralException("Mandatory value extraction failed", String.format("Value extraction for key %s in %s JSON failed", key, jsonObject.toString()));
        }

        return hashMap;
    }

    /**
     * Expects the value as JSON text of an object with numeric values, each trimmed and converted
     * with Long.valueOf. The first entry that fails to convert ends the loop, so the map keeps
     * only the entries read before it.
     */
    public final HashMap<String, Long> getLongMap(String key) throws CspGeneralException {
        HashMap<String, Long> hashMap = new HashMap<>();
        try {

                String jsonString = getString(key, false);
                JSONObject object = new JSONObject(jsonString);
                Iterator iterator = object.keys();
                while (iterator.hasNext()) {
                    String k = (String) iterator.next();
                    Long v = Long.valueOf(String.valueOf(object.get(k)).trim());
                    hashMap.put(k, v);
                }

        } catch (Exception e) {
            Tracer2.info(logTag, "Exception in extractHashmapFromJSON " + e.getMessage());
        }

        return hashMap;
    }

    /**
     * Like getAllKeyValues, but keys whose read fails are dropped silently instead of being
     * logged.
     */
    public final HashMap<String, String> getAllStrings() throws CspGeneralException {
        HashMap<String, String> hashMap = new HashMap<>();

        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {

            String key = (String) iterator.next();

            String value = null;
            try {
                value = jsonObject.getString(key);
            } catch (Exception ignored) {

            }

            if (value != null) {
                hashMap.put(key, value);

            }
        }
        return hashMap;
    }

    /**
     * Lowercases each key but reads its value by the original key; keys that differ only by case
     * collide, and the last one iterated wins.
     */
    public final HashMap<String, String> getAllStringsLowerKeys() throws CspGeneralException {
        HashMap<String, String> hashMap = new HashMap<>();

        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {

            String originalKey = (String) iterator.next();
            String key = originalKey.toLowerCase();

            String value = null;
            try {
                value = jsonObject.getString(originalKey);
            } catch (Exception ignored) {

            }

            if (value != null) {
                hashMap.put(key, value);

            }
        }
        return hashMap;
    }

    /**
     * Static helper that never touches jsonObject. It returns null when the text is not an array,
     * an empty list for "[]", and, if an element cannot be read as a string, the elements gathered
     * before it.
     */
    public static ArrayList<String> parseArrayList(String value) {
        ArrayList<String> arrayList = null;
        try {
            JSONArray jsonArray = new JSONArray(value);

            arrayList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getString(i));
            }


        } catch (Exception e) {
            Tracer2.error(logTag, "Exception in deserializeToArrayList" + e.getMessage());
        }
        return arrayList;
    }

}
