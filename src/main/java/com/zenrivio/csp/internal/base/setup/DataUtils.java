package com.zenrivio.csp.internal.base.setup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenrivio.csp.internal.base.json.JsonExtractor;
import com.zenrivio.csp.internal.base.logging.Tracer2;

public class DataUtils {

    private static final String TAG = "h";

    /**
     * Converts list to string.
     *
     * @param arrays List of strings
     */
    public static String join(ArrayList<String> arrays, String separator) {
        return join((List<String>) arrays, separator);
    }

    /**
     * Converts list to string
     *
     * @param arrays List of strings
     */
    public static String join(List<String> arrays, String separator) {
        StringBuffer interests = new StringBuffer();

        for (String str : arrays) {
            interests.append(str + separator);
        }

        if (interests.length() > 0) {
            interests.setLength(interests.length() - separator.length());
        }

        return interests.toString();
    }

    /**
     * Splits string by the given separator
     *
     * @param str - Input string
     */
    public static ArrayList<String> splitToList(String str, String separator) {
        // Null or blank input gives an empty list; separator is a regex, so an invalid pattern
        // also gives an empty list.
        try {
            if (str == null || str.trim().isEmpty()) {
                return new ArrayList<>();
            }

            return new ArrayList(Arrays.asList(str.split(separator)));

        } catch (Exception ex) {
            Tracer2.error(TAG, String.format("Exception in stringToList(%s,%s) : %s", str, separator, ex.getMessage()));
            return new ArrayList<>();
        }
    }

    /**
     * Parse the json string and returns a hashmap of the given json
     *
     * @param jsonStr Json string
     */
    public static HashMap<String, String> jsonToMap(String jsonStr) {
        // Returns null when loading or extracting fails.
        try {
            JsonExtractor extractor = new JsonExtractor();
            extractor.load(jsonStr, false);
            HashMap<String, String> jsonMap = extractor.getAllStrings();
            return jsonMap;
        } catch (Exception e) {
            Tracer2.error(TAG, "Exception in jsonStringToMap() : " + e.getMessage());
        }

        return null;
    }

    /**
     * Checks if two maps are equal
     *
     * @param map1 inputmap1
     * @param map2 inputmap2
     * @return true if the two maps are equal, otherwise false.
     */
    public static boolean mapsEqual(HashMap<String, String> map1, HashMap<String, String> map2) {

        if ((map1 == null || map1.size() == 0) && (map2 == null || map2.size() == 0)) {
            // two maps are equal
            return true;
        }

        if (map1 == null || map2 == null) {
            // only one of the maps has entries
            return false;
        }

        if (map1 != null && map2 != null && (map1.size() != map2.size())) {
            // map size does not match
            return false;
        }

        // Lowercasing can merge keys that differ only by case, so equal-sized maps may still
        // compare unequal.
        map1 = lowerCaseKeys(map1);
        map2 = lowerCaseKeys(map2);

        for (Map.Entry<String, String> entry : map1.entrySet()) {
            if (!map2.containsKey(entry.getKey())) {
                // key does not exists in map2
                return false;
            }

            String value1 = entry.getValue();
            String value2 = map2.get(entry.getKey());
            if (value1 == null) {
                if (value2 == null) {
                    // both values are same, move to the next key
                    continue;
                } else {
                    // value1 is null, value2 is not
                    return false;
                }
            }

            if (!value1.equals(value2)) {
                // values dont match
                return false;
            }
        }

        return true;
    }

    /**
     * Converts a map into json
     *
     * @param inputMap - hashmap to be converted to json
     */
    public static String mapToJson(HashMap<String, String> inputMap) {
        JSONObject json = new JSONObject();
        try {
            if (inputMap != null) {

                Set<String> keys = inputMap.keySet();
                String value;
                for (String key : keys) {
                    value = inputMap.get(key);
                    json.put(key, value);
                }
            }
        } catch (JSONException exp) {
            Tracer2.error(TAG, "Exception in mapsToJsonString " + exp.getMessage());
        }
        return json.toString();
    }

    /**
     * Checks if a string is neither null nor empty
     *
     * @param val - Input string
     */

    public static boolean isNotEmpty(String val) {
        return val != null && !val.isEmpty();
    }


    /**
     * Splits the value by the separator into a map of the parts, each mapped to true
     */
    public static HashMap<String, Boolean> splitToSet(String value, String separator) {
        if (value == null || value.isEmpty()) {
            return null;
        }

        HashMap<String, Boolean> typemap = new HashMap<>();
        String[] strArr = value.split(separator);

        for (int i = 0; i < strArr.length; i++) {
            typemap.put(strArr[i], true);
        }

        return typemap;
    }


    /**
     * Method to get value from HashMap in a null pointer safe way.
     *
     * @param hashMap - HashMap<String,String> to get value from
     * @param key     - Key
     * @return Returns null if hashMap is null or does not contain key
     */
    public static <K, V> V safeGet(Map<K, V> hashMap, K key) {
        V value = null;

        if (hashMap == null) {
            return null;
        }

        try {
            if (hashMap.containsKey(key)) {
                value = hashMap.get(key);
            }
        } catch (NullPointerException ex) {
            Tracer2.error(TAG, "NullPointerException at mapContains " + ex.getMessage());
        } catch (Exception ex) {
            Tracer2.error(TAG, "Exception at mapContains " + ex.getMessage());
        }

        return value;
    }

    /**
     * A non-empty map returns a new map; a null or empty one returns the argument itself. Keys
     * that differ only by case collapse, keeping one value.
     */
    public static HashMap lowerCaseKeys(HashMap<String, String> map) {
        HashMap lowerCasedMap = new HashMap<>();

        if (map != null && map.size() != 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getKey() == null) {
                    lowerCasedMap.put(entry.getKey(), entry.getValue());
                } else {
                    lowerCasedMap.put(entry.getKey().toLowerCase(), entry.getValue());
                }
            }
            return lowerCasedMap;
        } else {
            return map;
        }
    }


    /**
     * Compares two strings case insensitive
     *
     * @param str1 - First String
     * @param str2 - Second String
     * @return Returns true if both are null or equals ignore case
     */

    public static boolean equalsIgnoreCase(String str1, String str2) {
        return ((str1 == null && str2 == null) || (str1 != null && str1.equalsIgnoreCase(str2)));
    }

    public static String concat(String[] strArr) {
        StringBuilder builder = new StringBuilder();
        for (String tmp : strArr) {
            builder.append(tmp);
        }
        return builder.toString();
    }

    /**
     * Sums the lengths of keys and values, skipping nulls; e.g. {"ab":"cde"} gives 5.
     */
    public static long totalLength(HashMap<String, String> map) {
        long count = 0;
        if (map != null && map.size() != 0) {
            final Iterator<Map.Entry<String, String>> i = map.entrySet().iterator();
            while (i.hasNext()) {
                final Map.Entry<String, String> entry = i.next();
                final String key = entry.getKey();
                final String value = entry.getValue();
                if (key != null) {
                    count += key.length();
                }

                if (value != null) {
                    count += value.length();
                }
            }
        }
        return count;
    }

    /**
     * Parses integer value from String. if the value of the passed string
     * is not of integer type, returns -1
     *
     * @param value string to parse
     * @return parsed value, or -1
     */
    public static int parseIntSafe(String value) {
        int result = -1;
        try {
            if (value == null || value.isEmpty()) {
                return result;
            }

            result = Integer.valueOf(value);
        } catch (NumberFormatException exp) {
            result = -1;
        }

        return result;
    }

    /**
     * This method is to check if empty entry is present in supplied Map
     *
     * @param map map to check
     * @return true if the map is null or has an entry with an empty key or value
     */
    public static boolean hasEmptyEntry(Map<String, String> map) {
        boolean isEmpty = false;

        if (map == null) {
            return true;
        }

        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Keys must be non-empty; values are trimmed first, so whitespace-only values count as
            // empty.
            if (entry.getKey() == null || entry.getKey().isEmpty()
                    || entry.getValue() == null || entry.getValue().trim().isEmpty()) {
                isEmpty = true;
                break;
            }
        }

        return isEmpty;
    }


    /**
     * Joins the elements in the list with the input separator
     **/
    public static String join2(List<?> parts, String separator) {

        StringBuilder joinedString = new StringBuilder();
        int sz = parts.size();
        for (int i = 0; i < sz; i++) {
            joinedString.append(parts.get(i));
            if (i < sz - 1) {
                joinedString.append(separator);
            }
        }

        return joinedString.toString();
    }

    /**
     * Partition the list into smaller size with each of size 500
     */
    public static <T> List<List<T>> partition(ArrayList<T> list) {

        final int partitionSize = 500;
        List<List<T>> partList = new ArrayList<List<T>>();
        int totalSize = list.size();
        int middleListsCount = (totalSize / partitionSize) + 1;
        int start = 0;
        for (int i = 0; i < middleListsCount; i++) {
            int end = start + partitionSize;
            if (end >= totalSize) {
                end = totalSize;
            }

            if (start != end) {
                partList.add(list.subList(start, end));
            }

            start = end;
        }

        return partList;
    }

    /**
     * Mutates and returns start; keys already present keep their existing values.
     */
    public static HashMap<String, String> putAllIfAbsent(HashMap<String, String> start,
            HashMap<String, String> additions) {
        for (Map.Entry<String, String> tmp : additions.entrySet()) {
            if (!start.containsKey(tmp.getKey())) {
                start.put(tmp.getKey(), tmp.getValue());
            }
        }
        return start;
    }

    /**
     * Returns a new map; on a duplicate key the value from others wins.
     */
    public static HashMap<String, String> merge(HashMap<String, String> first, HashMap<String, String> others) {
        HashMap<String, String> result = new HashMap<>();

        Iterator<Map.Entry<String, String>> firstIter = first.entrySet().iterator();
        Iterator<Map.Entry<String, String>> otherIter = others.entrySet().iterator();

        while (firstIter.hasNext()) {
            Map.Entry<String, String> iter = firstIter.next();
            result.put(iter.getKey(), iter.getValue());
        }

        while (otherIter.hasNext()) {
            Map.Entry<String, String> iter = otherIter.next();
            result.put(iter.getKey(), iter.getValue());
        }

        return result;
    }
}
