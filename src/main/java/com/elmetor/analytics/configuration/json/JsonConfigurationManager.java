/*
 * Builds an IConfiguration from JSON text given either as a string or read from a character
 * stream. Both paths parse the text through buildConfiguration and keep the result for
 * getConfiguration.
 */
package com.elmetor.analytics.configuration.json;

import com.elmetor.analytics.framework.configuration.IConfiguration;
import com.elmetor.analytics.framework.configuration.IConfigurationManager;
import com.elmetor.analytics.framework.exception.InitializationException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonConfigurationManager implements IConfigurationManager
{
    private static final String TAG = "ConfigurationManager";
    private IConfiguration configuration;

    public JsonConfigurationManager(String json) throws InitializationException
    {
        this.configuration = buildConfiguration(json);
    }

    public JsonConfigurationManager(InputStreamReader inputStreamReader) throws InitializationException
    {
        if (inputStreamReader == null)
        {
            throw new NullPointerException("Parameter in constructor cannot be null");
        }

        try
        {
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder responseStringBuilder = new StringBuilder();
            String line = null;

            // Lines are joined with no separator, so the parser sees the text without its line
            // breaks.
            while ((line = bufferedReader.readLine()) != null)
            {
                responseStringBuilder.append(line);
            }

            // A read failure is swallowed and leaves the configuration null, while a parse failure
            // from buildConfiguration propagates as NullPointerException.
            configuration = buildConfiguration(responseStringBuilder.toString());

            // Closing the buffered reader also closes the supplied reader, and this line is
            // reached only after a successful read and parse.
            bufferedReader.close();
        }
        catch (IOException exception)
        {
        }
    }

    @Override
    public IConfiguration getConfiguration()
    {
        return configuration;
    }

    public static IConfiguration buildConfiguration(String json)
    {
        // Null, empty or unparseable text all fail with a NullPointerException carrying the same
        // message, so no null configuration is ever returned.
        if ((json == null) || ("".equalsIgnoreCase(json)))
        {
            throw new NullPointerException("The JSON supplied cannot be parsed or does not contain any values.");
        }

        JSONObject parsedJson = null;
        try
        {
            parsedJson = new JSONObject(json);
        }
        catch (JSONException exception)
        {
            throw new NullPointerException("The JSON supplied cannot be parsed or does not contain any values.");
        }

        return new JsonConfiguration(parsedJson);
    }
}
