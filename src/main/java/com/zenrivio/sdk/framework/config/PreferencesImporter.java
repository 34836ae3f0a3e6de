package com.zenrivio.sdk.framework.config;

import android.content.res.Resources;

import java.io.InputStream;
import java.util.prefs.Preferences;

/**
 * Automates importing preferences from external source. External file format and its contents are defined internally
 * by the Preferences implementation.
 */
/*default*/ class PreferencesImporter {

    /**
     * Import preferences from an inputStream.
     *
     * @param inputStream The stream to import from
     * @throws Exception if importing fails
     */
    protected void importPreferences(InputStream inputStream) throws Exception {
        // Uses java.util.prefs, whose XML format defines what the stream must contain.
        Preferences.importPreferences(inputStream);
    }

    /**
     * Load preferences from a raw resource.
     *
     * @param resources The resources to read from
     * @param resourceId The raw resource id
     * @throws Exception if importing fails
     */
    protected void importPreferences(Resources resources, int resourceId) throws Exception {
        final InputStream inputStream = resources.openRawResource(resourceId);
        try {
            importPreferences(inputStream);
        } finally {
            // The stream is closed even when the import throws; the exception still propagates.
            inputStream.close();
        }
    }

    /**
     * Load preferences from an asset.
     *
     * @param resources The resources to read from
     * @param assetName The asset name
     * @throws Exception if importing fails
     */
    protected void importPreferences(Resources resources, String assetName) throws Exception {
        final InputStream inputStream = resources.getAssets().open(assetName);
        try {
            importPreferences(inputStream);
        } finally {
            // Same close-on-failure rule as the raw-resource variant.
            inputStream.close();
        }
    }
}
