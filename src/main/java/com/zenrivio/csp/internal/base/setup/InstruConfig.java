/*
 * Decides whether instrumentation is on by saving the build-time settings in an instru.cfg file in
 * the app's files directory, then letting that file override BuildFlags. init writes the file only
 * when it is absent, with a marker line (C2CINSTRU when enabled, otherwise "false") and a timeout
 * line from BuildFlags.instrumentationTimeout. readInstruFile parses the file back and updates
 * BuildFlags.instrumentationTimeout as a side effect. init copies the parsed result into
 * BuildFlags.instrumentationEnabled and clears CoreInitializer.ready whenever this changes the
 * flag. isInstruEnabled reports the file's marker and otherwise falls back to the current flag.
 */
package com.zenrivio.csp.internal.base.setup;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.constants.BuildFlags;

public class InstruConfig {
	
	static final String TAG = "e";

	public static void init(Context context)
    {
        if(context == null)
            return;

        boolean buildFlagC2COn = BuildFlags.instrumentationEnabled;
        int timeOutVal = BuildFlags.instrumentationTimeout;

        if (context != null) {
            String weblibPath = context.getFilesDir().toString();
            File configDir = new File(weblibPath);
            if (!configDir.exists()) {
                configDir.mkdirs();
            }

            File configFile = new File(configDir, "instru.cfg");
            boolean fileexists = FileUtils.fileExists(context, configFile);

            // An existing file is never rewritten, so the values written on the first run outlive
            // later changes to BuildFlags.
            if(!fileexists)
            {
                Writer writer = null;
                try {
                    writer = new OutputStreamWriter(new FileOutputStream(
                            weblibPath + File.separator + "instru.cfg", false), "UTF-8");

                    if(buildFlagC2COn){
                        writer.write("C2CINSTRU");
                    }
                    else{
                        // A disabled flag writes "false", which readInstruFile reads as off
                        // because only the exact marker counts.
                        writer.write(String.valueOf(buildFlagC2COn));
                    }
                    writer.write(System.getProperty("line.separator"));
                    // For example, enabled with timeout 30 gives the two lines C2CINSTRU and 30.
                    writer.write(String.valueOf(timeOutVal));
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
        }

        // If the file disagrees with the flag, for example the file says "false" while the build
        // flag is true, the flag is set to false and CoreInitializer.ready is cleared.
        boolean instrumentOn = readInstruFile(context);
        if(BuildFlags.instrumentationEnabled != instrumentOn) {
            CoreInitializer.ready = false;
            BuildFlags.instrumentationEnabled = instrumentOn;
        }
    }
	
	public static boolean isInstruEnabled(Context context)
    {
        if(context == null)
            return false;

        // A C2CINSTRU marker in the file wins; otherwise the current flag decides, and after init
        // that flag already matches the file.
        if(readInstruFile(context))
        {
            return true;
        }

        return BuildFlags.instrumentationEnabled;
    }
	
	// First line holds the instrumentation marker, second line the timeout value
	private static boolean readInstruFile(Context context)
    {
        if(context == null)
            return false;

        String weblibPath = context.getFilesDir().toString();
        File configDir = new File(weblibPath);
        if (!configDir.exists()) {
            // With no files directory, no file or a read error, the current flag is returned
            // unchanged.
            return BuildFlags.instrumentationEnabled;
        }

        File configFile = new File(configDir, "instru.cfg");
        if (FileUtils.fileExists(context, configFile))
        {
            StringBuilder text = new StringBuilder();
            StringBuilder timeOut = new StringBuilder();
            BufferedReader br;
            try {
                br = new BufferedReader(new FileReader(configFile));
                String line;
                // An empty file leaves text empty, so the marker check fails and the method
                // returns false.
                if((line = br.readLine()) != null)
                {
                    text.append(line.trim());
                }

                if((line = br.readLine()) != null)
                {
                    timeOut.append(line.trim());
                    try
                    {
                        // A second line that is not an integer is logged and leaves the timeout
                        // unchanged, and a missing second line also keeps it.
                        BuildFlags.instrumentationTimeout = Integer.parseInt(timeOut.toString().trim());
                    }catch (Exception e) {
                        Tracer2.error(TAG, e.getMessage());

                    }
                }
                br.close();
                String data = text.toString().trim();
                // Only an exact match of the trimmed first line counts, so "c2cinstru" or "true"
                // reads as off.
                return data != null && data.contentEquals("C2CINSTRU");
            }
            catch (IOException e) {
                Tracer2.error(TAG, e.getMessage());
            }
        }

        return BuildFlags.instrumentationEnabled;
    }
}
