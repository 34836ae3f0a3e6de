/*
 * Reads typed values out of a parsed JSON object by key. getToken looks a key up and keeps only
 * string, number, boolean, character, array or object values, and the public getters narrow that
 * further to scalars, string lists, nested configurations or lists of them. Missing keys and wrong
 * types yield null instead of an exception. Nested objects are wrapped in new instances over the
 * same JSON nodes.
 */
package com.elmetor.analytics.configuration.json;

import com.elmetor.analytics.framework.configuration.IConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConfiguration implements IConfiguration
{
    private JSONObject store;

    /**
     * This constructor is package-private, so outside this package instances come through
     * JsonConfigurationManager.buildConfiguration or the nested getters here.
     */
    JsonConfiguration(JSONObject json)
    {
        if (json == null)
        {
            throw new NullPointerException("The supplied JSON object cannot be null.");
        }

        this.store = json;
    }

    /**
     * Returns the held JSON object itself, so edits made to it show through every getter.
     */
    public JSONObject getStore()
    {
        return store;
    }

    @Override
    public String getValue(String key)
    {
        try
        {
            Object token = getToken(key);

            // Character tokens pass getToken but are not listed here, so they come back as null.
            if (token instanceof String || token instanceof Integer || token instanceof Boolean
                    || token instanceof Long || token instanceof Double || token instanceof Float)
            {
                return token.toString();
            }
        }
        catch (JSONException exception)
        {
        }

        return null;
    }

    @Override
    public List<String> getValues(String key)
    {
        List<String> values = null;

        try
        {
            Object token = getToken(key);

            // A present key holding a value that is not an array returns null, while an array
            // returns a list that may be empty.
            if (token instanceof JSONArray)
            {
                return convertJsonArrayToListOfString((JSONArray) token);
            }
        }
        catch (JSONException exception)
        {
        }

        return values;
    }

    @Override
    public IConfiguration getConfiguration(String key)
    {
        IConfiguration configuration = null;

        try
        {
            Object token = getToken(key);

            if (token instanceof JSONObject)
            {
                configuration = new JsonConfiguration((JSONObject) token);
            }
        }
        catch (JSONException exception)
        {
        }

        return configuration;
    }

    @Override
    public List<IConfiguration> getConfigurations(String key)
    {
        List<IConfiguration> values = null;

        try
        {
            Object token = getToken(key);

            if (token instanceof JSONArray)
            {
                return convertJsonArrayToListOfIConfiguration((JSONArray) token);
            }
        }
        catch (JSONException exception)
        {
        }

        return values;
    }

    private List<String> convertJsonArrayToListOfString(JSONArray jsonArray)
    {
        List<String> list = new ArrayList<String>();

        for (int i = 0; i < jsonArray.length(); i++)
        {
            try
            {
                // Elements that are not strings are skipped, so ["a", 1, "b"] yields ["a", "b"].
                if (jsonArray.get(i) instanceof String)
                {
                    list.add(jsonArray.getString(i));
                }
            }
            catch (JSONException exception)
            {
            }
        }

        return list;
    }

    private List<IConfiguration> convertJsonArrayToListOfIConfiguration(JSONArray jsonArray)
    {
        List<IConfiguration> list = new ArrayList<IConfiguration>();

        for (int i = 0; i < jsonArray.length(); i++)
        {
            try
            {
                // Only object elements become nested configurations, and all other elements are
                // dropped.
                if (jsonArray.get(i) instanceof JSONObject)
                {
                    list.add(new JsonConfiguration(jsonArray.getJSONObject(i)));
                }
            }
            catch (JSONException exception)
            {
            }
        }

        return list;
    }

    public Object getToken(String key) throws JSONException
    {

        Object token = null;

        if ((key != null) && (!"".equals(key)))
        {
            // JSONObject.get throws JSONException for an absent key, and each caller catches it
            // and returns null.
            token = store.get(key);

            if (
                    (token instanceof String) || (token instanceof JSONArray) ||
                            (token instanceof JSONObject) || (token instanceof Integer) ||
                            (token instanceof Boolean) || (token instanceof Double) ||
                            (token instanceof Float) || (token instanceof Long) ||
                            (token instanceof Character))
            {
                return token;

            }
            else
            {
                // Other types, such as the JSON null sentinel, are reported as absent.
                token = null;
            }
        }

        return token;
    }
}
