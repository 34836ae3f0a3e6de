package com.elmetor.analytics.plugin.csp.custompolicy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elmetor.analytics.configuration.json.JsonConfigurationManager;
import com.elmetor.analytics.crypto.AES256Decryption;
import com.elmetor.analytics.framework.AnalyticsContext;
import com.elmetor.analytics.framework.exception.InitializationException;
import com.zenrivio.csp.common.interfaces.ResultListener;
import com.zenrivio.csp.common.api.ConnectionRequest;
import com.zenrivio.csp.core.response.CustomPolicyResponse;
import com.zenrivio.csp.core.CoreServiceHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class gets the custom policy from the PlatformService and processes it to
 * update the configuration for analytics.
 */
public class CustomPolicyManager {
    private static final String TAG = "CustomPolicyManager";

    /**
     * Gets the Custom policy from the PlatformService.
     *
     * @param cspApiClient CSP Api Client {@link ConnectionRequest}.
     * @param context      {@link Context}.
     * @param doInitialize To initialize analytics plugins.
     */
    public void getCustomPolicy(ConnectionRequest cspApiClient,
            final Context context, final boolean doInitialize) {
        // The request payload names this app and asks only for the analytics policy category; a
        // JSONException is only logged, so the request still goes out with whatever fields were
        // set.
        JSONObject payloadObject = new JSONObject();
        try {
            payloadObject.put("appid", AnalyticsContext.getContext().getCustomPolicyApplicationId());
            payloadObject.put("category", "analytics");
        } catch (JSONException e) {
            logging(e.getMessage());
        }

        // The result arrives asynchronously; context and doInitialize are captured for use in the
        // callback.
        CoreServiceHolder.api.getCustomPolicy2(cspApiClient,
                payloadObject.toString()).setListener(new ResultListener() {
            @Override
            public void onResult(Object response) {
                CustomPolicyResponse result = (CustomPolicyResponse) response;
                // Failures and empty policies are dropped silently, so the current configuration
                // stays in effect.
                if (result.getStatus().isSuccess()) {
                    String policyJson = result.policyJson;
                    if (!TextUtils.isEmpty(policyJson)) {
                        try {
                            // Returns null when decryption throws, and that null is passed on to
                            // JsonConfigurationManager and updateConfiguration as the
                            // configuration.
                            String configuration = decryptConfiguration(policyJson);
                            logging(configuration);
                            JsonConfigurationManager jsonConfigurationHandler = new JsonConfigurationManager(configuration);
                            AnalyticsContext.getContext().updateConfiguration(context, configuration,
                                    jsonConfigurationHandler, doInitialize);

                        } catch (InitializationException e) {
                            logging(e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Decrypt the configuration using AES256 algorithm.
     *
     * @param encryptedConfiguration the encrypted configuration.
     * @return the decrypted configuration, or null if it is empty or cannot be decrypted.
     */
    private String decryptConfiguration(String encryptedConfiguration) {
        // Stays null for empty input or any decryption exception, so callers must handle a null
        // result.
        String config = null;
        if (!TextUtils.isEmpty(encryptedConfiguration)) {
            try {
                AES256Decryption aes128Decryption = new AES256Decryption();
                config = aes128Decryption.decrypt(encryptedConfiguration);
            } catch (Exception ex) {
                logging(ex.getMessage());
            }
        }
        return config;
    }

    /**
     * To print the debug statement.
     *
     * @param message Message to be printed.
     */
    private void logging(String message) {
        // Logging happens only in debug mode; the decrypted configuration is logged through this
        // path.
        if (AnalyticsContext.getContext().isDebug()) {
            Log.i(TAG, message);
        }
    }
}
