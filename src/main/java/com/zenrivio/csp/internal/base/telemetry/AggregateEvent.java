/*
 * Holds one aggregated telemetry record: its identifying fields plus named long counters and named
 * running averages, each kept in a map created on first use. Callers add values through
 * addToCounter and addAverageSample and read them back with getCounter and getAverage. toJson and
 * loadFromJson use the same keys, such as "numericCounters" and "avgcounters", so a record written
 * out can be read back into the same fields. getBucketId turns an epoch-seconds string into the
 * day label used to group records.
 */
package com.zenrivio.csp.internal.base.telemetry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.json.JsonExtractor;

class AggregateEvent {
    private static final String TAG = "a";
    String type;
    String name;
    Origin origin;
    /**
     * Kept as text; getBucketId expects it to hold epoch seconds.
     */
    String creationTimeStamp;
    String bucketId;
    /**
     * JSON text of the attributes of the last event merged into this record.
     */
    String lastActiveEvent;
    /**
     * Both maps stay null until the first value is added, so the getters return null both for an
     * unknown name and for a record with no counters at all.
     */
    private HashMap<String, Long> numericCounters;
    private HashMap<String, Average> avgCounters;

    /**
     * Running mean stored as a sum of samples over a sample count, so it can be persisted and
     * extended later without keeping every sample.
     */
    public final class Average {
        double numerator = 0;
        double denominator = 0;

        public final double computeAverage() {
            // With no samples the average is 0 instead of a division by zero.
            if (denominator <= 0) return 0;
            return numerator / denominator;
        }

        /**
         * Returns false if the text cannot be loaded or lacks a field. When only "denominator" is
         * missing, numerator has already been overwritten.
         */
        public final boolean loadFromJson(String json) {
            JsonExtractor jObject = newJsonParser();
            try {
                jObject.load(json, false);
                numerator = jObject.getDouble("numerator");
                denominator = jObject.getDouble("denominator");
                return true;
            } catch (Exception e) {
                Tracer2.error(TAG, "Exception in load :" + e.getMessage());
            }
            return false;
        }

        public final JSONObject toJson() {
            JSONObject jsonObject = newJsonObject();
            try {
                jsonObject.put("numerator", numerator);
                jsonObject.put("denominator", denominator);
            } catch (JSONException e) {
                Tracer2.error(TAG, "Exception in toJSON " + e.getMessage());
            }

            return jsonObject;
        }
    }

    public final Long getCounter(String counterName) {
        if (numericCounters != null && numericCounters.containsKey(counterName)) {
            return numericCounters.get(counterName);
        }
        return null;
    }

    public final Average getAverage(String avgCounterName) {
        if (avgCounters != null && avgCounters.containsKey(avgCounterName)) {
            return avgCounters.get(avgCounterName);
        }
        return null;
    }

    /**
     * Adds value to the named counter, starting from 0 for a new name, and returns the new total.
     * Two calls with 1 on a new name return 1 and then 2. Adding 0 still creates the entry.
     */
    public final long addToCounter(String counterName, long value) {
        if (numericCounters == null) {
            numericCounters = new HashMap<String, Long>();
        }
        long initialValue = 0;
        if (numericCounters.containsKey(counterName)) {
            initialValue = numericCounters.get(counterName);
        }
        initialValue += value;
        numericCounters.put(counterName, initialValue);
        return initialValue;
    }

    /**
     * Adds one sample and returns the updated mean. After samples 10 and 20, the numerator is 30,
     * the denominator is 2 and the result is 15. The Average is put back into the map so that a
     * new one is stored on first use.
     */
    public final double addAverageSample(String avgCounterName, double value) {
        if (avgCounters == null) {
            avgCounters = new HashMap<String, Average>();
        }
        Average avg = null;
        if (avgCounters != null && avgCounters.containsKey(avgCounterName)) {
            avg = avgCounters.get(avgCounterName);
        }
        if (avg == null) {
            avg = new Average();
        }
        avg.numerator += value;
        avg.denominator++;
        avgCounters.put(avgCounterName, avg);
        return avg.computeAverage();
    }

    /**
     * Reads the text as epoch seconds and multiplies by 1000 to get milliseconds for Date, then
     * formats the day as yyyyMMdd in the default time zone. Null or non-numeric text logs an error
     * and yields an empty string, which callers treat as having no bucket.
     */
    public static String getBucketId(String createdTimestamp) {
        try {
            long longValue = Long.parseLong(createdTimestamp);
            Date date = new Date(longValue * 1000);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            String formatted = formatter.format(date);

            return formatted;
        } catch (NumberFormatException e) {
            Tracer2.error(TAG, "NumberFormatException in getBucketId :" + e.getMessage());
        } catch (Exception e) {
            Tracer2.error(TAG, "Exception in getBucketId :" + e.getMessage());
        }
        return "";
    }

    /**
     * Fields missing from the text come back from optString as empty strings, and a fresh Origin
     * is built once the text loads. Average entries whose text fails to load are left out. Any
     * other failure logs, returns false and leaves the fields already set in place.
     */
    public final boolean loadFromJson(String json) {
        JsonExtractor jObject = newJsonParser();
        try {
            jObject.load(json, false);
            type = jObject.optString("type");
            name = jObject.optString("name");
            origin = new Origin();
            origin.module = jObject.optString("origin_module");
            origin.component = jObject.optString("origin_component");
            origin.location = jObject.optString("origin_location");
            origin.appId = jObject.optString("origin_appid");
            bucketId = jObject.optString("bucketId");
            creationTimeStamp = jObject.optString("creationTimeStamp");
            lastActiveEvent = jObject.optString("lastActiveEvent");
            numericCounters = jObject.getLongMap("numericCounters");

            // Each average is kept as its own nested JSON text and loaded separately through
            // Average.loadFromJson.
            HashMap<String, String> hashMap = jObject.getHashMap("avgcounters", false, false);
            if (hashMap.size() > 0) {
                avgCounters = new HashMap<String, Average>();
                for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                    String key = entry.getKey();
                    Average avgVal = new Average();
                    if (avgVal.loadFromJson(entry.getValue())) {
                        avgCounters.put(key, avgVal);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            Tracer2.error(TAG, "Exception in load :" + e.getMessage());
        }
        return false;
    }

    /**
     * Origin fields are written as null when origin is null, and a null value leaves that key out
     * of the JSONObject, so loading it back gives an empty string. The counter maps are written
     * only when they are non-empty, and each average is nested as its own numerator/denominator
     * object.
     */
    public final JSONObject toJson() {
        JSONObject jObject = newJsonObject();
        try {
            jObject.put("type", type);
            jObject.put("name", name);
            jObject.put("origin_component", origin == null ? null : origin.component);
            jObject.put("origin_location", origin == null ? null : origin.location);
            jObject.put("origin_appid", origin == null ? null : origin.appId);
            jObject.put("origin_module", origin == null ? null : origin.module);
            jObject.put("bucketId", bucketId);
            jObject.put("creationTimeStamp", creationTimeStamp);
            jObject.put("lastActiveEvent", lastActiveEvent);
            if (numericCounters != null && numericCounters.size() > 0) {
                JSONObject numericCountersObject = newJsonObject();
                for (String key : numericCounters.keySet()) {
                    numericCountersObject.put(key, numericCounters.get(key));
                }
                jObject.put("numericCounters", numericCountersObject);
            }
            if (avgCounters != null && avgCounters.size() > 0) {
                JSONObject avgObject = newJsonObject();
                for (String key : avgCounters.keySet()) {
                    avgObject.put(key, avgCounters.get(key).toJson());
                }
                jObject.put("avgcounters", avgObject);
            }
        } catch (JSONException e) {
            Tracer2.error(TAG, "Exception in toJSON " + e.getMessage());
        }

        return jObject;
    }

    /**
     * Shared factory for the parser used by both loadFromJson methods.
     */
    public static JsonExtractor newJsonParser() {
        return new JsonExtractor();
    }

    public static JSONObject newJsonObject() {
        return new JSONObject();
    }
}
