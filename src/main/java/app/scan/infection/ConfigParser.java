/*
 * Turns a JSON string into WatchEntry objects, one per element of its "values" array, reading each
 * element's "path" and "isWatched" keys. For example,
 * {"values":[{"path":"/sdcard","isWatched":true}]} yields one entry for /sdcard marked watched.
 */
package app.scan.infection;

import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the JSON watch configuration into watch entries
 */
public final class ConfigParser
{
    public static List<WatchEntry> parseConfig(String config) {
        List<WatchEntry> result = new LinkedList<WatchEntry>();

        if (DebugLog2.isLoggable(_TAG, Log.DEBUG)) {
            DebugLog2.verbose(_TAG, "config string: " + config);
        }

        // Any failure ends parsing and is logged, such as malformed JSON, a missing key or an
        // element that is not an object. Entries already parsed are kept, so the result may be
        // partial or empty but is never null.
        try {
            JSONObject conf = new JSONObject(config);
            JSONArray values = conf.getJSONArray("values");
            JSONObject value;
            int len = values.length();
            for (int i = 0; i < len; i++) {
                value = (JSONObject)(values.opt(i));
                if (DebugLog2.isLoggable(_TAG, Log.DEBUG)) {
                    DebugLog2.verbose(_TAG, value.toString());
                }

                result.add(new WatchEntry(value.getString("path"), value.getBoolean("isWatched")));
            }

        } catch (Exception e) {
            DebugLog2.verbose(_TAG, "parse config exception", e);
        }

        return result;
    }

    private static final String _TAG = "FileMonitorUtils:parseConfig";
}
