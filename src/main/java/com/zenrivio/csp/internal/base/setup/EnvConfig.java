/*
 * Keeps the SDK environment setting in an env.cfg file in the app's files directory. The file
 * holds either a JSON object with an "env" field or a plain environment string. init seeds the
 * file from the bundled csp_env_config.json asset, or passes the existing file back through setEnv
 * when the asset is empty. setEnv stores the env value in EnvironmentStore, uses mergeEnv to merge
 * a plain value into JSON, and rewrites the file. getEnv and getConfigJson read the file back;
 * when BuildFlags.envConfigEnabled is off, getEnv reads the "env" entry of the app's manifest
 * meta-data instead.
 */
package com.zenrivio.csp.internal.base.setup;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenrivio.csp.internal.base.environment.EnvironmentStore;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.constants.BuildFlags;

public class EnvConfig {
	
	static final String TAG = "c";
	
	public static void init(Context context)
    {
        if(context == null)
        {
            return;
        }

        if(BuildFlags.envConfigEnabled)
        {
            // readAssetFile returns null when the asset cannot be opened, and isNotEmpty treats
            // that the same as empty content.
            String content = readAssetFile(context, "csp_env_config.json");

            Tracer2.info(TAG, "init Env value from asset = " + content);

            if (!DataUtils.isNotEmpty(content)) {
                // When neither the asset nor the file has content, setEnv still runs with an empty
                // string, which stores an empty environment and writes an empty env.cfg.
                content = readEnvFile(context);
                Tracer2.debug(TAG, "old config from file : " + content);
            }

            // Passing overwrite as false lets setEnv keep a stored JSON config when the incoming
            // content is only a plain string.
            setEnv(context, content, false);
        }
    }  

	/**
	 * Returns the environment from the env config file, or from the app meta-data
	 * when the config file is not used
	 *
	 * @param context application context
	 *
	 * @return The environment as an environmentcode string
	 */
	public static String getEnv(Context context) {		
		if (context == null)
			return null;
		if(BuildFlags.envConfigEnabled)
		{
			String content = readEnvFile(context);  
			Tracer2.info(TAG, "Content from file :" + content);		
			JSONObject configJson = parseJson(content);
			Tracer2.info(TAG, "config json = " + configJson);
			// For a plain-string file the raw content is the environment itself, while for a JSON
			// file the "env" field is used; a file of qa and a file of {"env":"qa"} both give
			// "qa", and JSON without that field gives "".
			String ret = content;
			if(configJson != null)
			{
				ret = "";
				if(configJson != null)
				{
					ret = configJson.optString("env", "");
				}
			}
			Tracer2.info(TAG, "Returning env = " + ret);
			return ret;
		}
		else
		{
			return getMetaDataEnv(context);
		}
	}
	
	public static JSONObject getConfigJson(Context context)
	{
		if(context == null)
            return null;
		// Returns null when env.cfg is missing or empty, or when it holds a plain string rather
		// than a JSON object.
		String envString = readEnvFile(context); 
		JSONObject configJson = parseJson(envString);	
		return configJson;
	}
	
	private static JSONObject parseJson(String content)
	{
		JSONObject obj = null;
        // null and "" return null without any parse attempt, and malformed text is logged and also
        // yields null, so callers read null as "not JSON".
        if (DataUtils.isNotEmpty(content)) {
            try {
                obj = new JSONObject(content);
            } catch (JSONException exception) {
                Tracer2.error(TAG, "Not of json object." + exception.getMessage());
            }
        } 
        else
        {
        	Tracer2.info(TAG, "It is not in json format:"+content);
        	return null;
        }
		return obj;
	}

    private static String readEnvFile(Context context) {
        String data = "";
        String weblibPath = context.getFilesDir().toString();
        File configDir = new File(weblibPath);
        // Each failure path (no files directory, no env.cfg, a read error) yields "", never null.
        if (!configDir.exists()) {
            return data;
        }

        File configFile = new File(configDir, "env.cfg");
        if (FileUtils.fileExists(context, configFile)) {
            StringBuilder text = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new FileReader(configFile));
                String line;
                while ((line = br.readLine()) != null) {
                    // Lines are trimmed and joined with no separator, so a pretty-printed JSON
                    // file comes back as one line that still parses.
                    text.append(line.trim());
                }
                br.close();
                data = text.toString().trim();
                if(data != null)
                {
                    return data;
                }
            } catch (IOException e) {
                Tracer2.error(TAG, e.getMessage());
            }
        }
        return "";
    }

    private static String parseEnvKey(String content)
    {
        // A non-JSON string, including null or "", is returned unchanged as the environment key.
        String key = content;
        JSONObject obj = parseJson(content);
        if(obj != null)
        {
            try{
                key = obj.getString("env");
            }
            catch (JSONException exp)
            {
                Tracer2.error(TAG, exp.getMessage());
                // A JSON config with no "env" field gives null, which setEnv then stores in
                // EnvironmentStore.
                key = null;
            }
        }

        return key;
    }
	
	private static String getMetaDataEnv(Context context) {
        String envKey = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; the resulting
            // NullPointerException is caught below and the method returns "".
            envKey = appInfo.metaData.getString("env");
        } catch (PackageManager.NameNotFoundException e) {
            Tracer2.error(TAG, "Failed to load env meta-data, NameNotFoundException");
        } catch (NullPointerException e) {
            Tracer2.error(TAG, "Failed to load env meta-data, NullPointerException");
        }
        return (envKey == null) ? "" : envKey;
    }
	
	public static void setEnv(Context context, String config, boolean overwrite)
    {
        if(context == null)
            return;
		Tracer2.debug(TAG, "Overwrite =" + overwrite + ":Setting environment to =" + config);
		String weblibPath = context.getFilesDir().toString();
		File configDir = new File(weblibPath);

        // The directory must exist because the writer below opens env.cfg directly and would fail
        // with FileNotFoundException without it.
        if (!configDir.exists()) {
            configDir.mkdirs();
        }

        File configFile = new File(configDir, "env.cfg");
        boolean fileexists = FileUtils.fileExists(context, configFile);

        boolean newJson = false;

        if(parseJson(config) != null){
            newJson = true;
        }

        // Unless overwrite is set, a plain string never replaces a stored JSON config: stored
        // {"env":"a","k":1} plus "b" returns here. A JSON config, or any value over a plain-string
        // or missing file, goes on.
        if(fileexists && !overwrite)
        {
            String envString = readEnvFile(context);
            boolean json = false;
            if(parseJson(envString) != null ){
                json = true;
            }

            if(json && !newJson) {
                Tracer2.debug(TAG, "Returning not setting this environment, because already json present");
                return;
            }
        }

        // The key comes from the incoming config before merging, so EnvironmentStore gets "b" for
        // plain "b" and gets the "env" field for a JSON config.
        String oldEnv = parseEnvKey(config);

        Tracer2.debug(TAG, "Environment to update in db :" + oldEnv);
        EnvironmentStore envInstance = new EnvironmentStore(context);
        envInstance.setEnvironment(oldEnv);

        // This has to run before the FileOutputStream below opens env.cfg, because mergeEnv reads
        // the current file and opening it with append false truncates it.
        String envstring = mergeEnv(context, config);

		Writer writer = null;
		try {
			// Opened with append false, so the previous content is replaced entirely.
			writer = new OutputStreamWriter(new FileOutputStream(
					weblibPath + File.separator + "env.cfg", false), "UTF-8");
			Tracer2.debug(TAG, "Writing env");
            if(envstring != null) {
                writer.write(envstring);
            }
            else {
                writer.write("");
            }
            writer.flush();
            writer.close();
		} catch (UnsupportedEncodingException e) {
			Tracer2.error(TAG, e.getMessage());
		} catch (FileNotFoundException e) {
			Tracer2.error(TAG, e.getMessage());
		} catch (IOException e) {
			Tracer2.error(TAG, e.getMessage());
		}
	}

	private static JSONObject putEnvKey(JSONObject obj, String env)
	{
		try{
		// Changes and returns the same object, so the caller's parsed copy carries the new "env"
		// value.
		obj.put("env", env);
		}
		catch (JSONException exp)
		{
			Tracer2.error(TAG, exp.getMessage());
		}
		return obj;
	}

	// Puts a plain environment value into the stored or default JSON config
	private static String mergeEnv(Context context, String config)
	{
        String retString = config;
        JSONObject newJson = parseJson(config);

        // A JSON config is written as given, and only a plain value is merged: stored
        // {"env":"a","k":1} with "b" becomes {"env":"b","k":1}. With no JSON file and no JSON
        // asset, "b" is written as is.
        if(newJson == null){
            JSONObject jsonConfig = null;
            String oldConfig = readEnvFile(context);
            jsonConfig = parseJson(oldConfig);

            if(jsonConfig != null) {
                retString = putEnvKey(jsonConfig, config).toString();
            } else {
                // The asset gives the JSON shape when the stored file is missing, empty or a plain
                // string.
                oldConfig = readAssetFile(context, "csp_env_config.json");
                String merged = null;
                if(oldConfig != null) {
                    JSONObject obj = parseJson(oldConfig);
                    if(obj != null)
                        merged = putEnvKey(obj,config).toString();
                }
                if(merged != null) {
                    retString = merged;
                }
            }
        }

        return retString;
	}
	
	private static String readAssetFile(Context context, String fileName)
	{
		String json = null;
		    InputStream is = null;
			try {		       
				is = context.getAssets().open(fileName);
		        if(is == null)
		        {
		            return null;
		        }
				// Lines are joined with no separator, as in readEnvFile.
				BufferedReader r = new BufferedReader(new InputStreamReader(is));
				StringBuilder total = new StringBuilder();
				String line;
				while((line = r.readLine())!= null) {
	                           total.append(line);
				}
				json = total.toString();
				
			} catch (IOException ex) {
				Tracer2.error(TAG, "Reading from asset failed :" +ex.getMessage());
			}
			finally{
				// The stream is closed in finally; an error on close is ignored, and the content
				// already read is still returned.
				if(is != null)
				{
					try {
						is.close();
					} catch (IOException e) {
						
					}
				}
			}
	  // null when the asset cannot be opened or read, and "" for an empty asset.
	  return json;
	}
}
