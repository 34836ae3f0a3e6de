/*
 * Describes one connection to the core service: the context, the listener told of connection
 * outcomes, and the API modules the caller may use. Builder collects these and initialises
 * logging, environment and instrumentation settings. It then checks that each module matches the
 * SDK version before creating the request. connect, disconnect and isConnected delegate to the
 * shared CspConnectionHandler for the application context, and validate checks a module before
 * use.
 */
package com.zenrivio.csp.common.api;

import android.content.Context;

import com.zenrivio.csp.common.api.exception.CspGeneralException;
import com.zenrivio.csp.common.constants.CoreContextParams;
import com.zenrivio.csp.common.constants.CspErrorType;
import com.zenrivio.csp.common.interfaces.ApiModule;
import com.zenrivio.csp.common.interfaces.ConnectionClient;
import com.zenrivio.csp.common.interfaces.ConnectionListener;
import com.zenrivio.csp.common.interfaces.CspError;
import com.zenrivio.csp.core.version.VersionInfo;
import com.zenrivio.csp.internal.base.CspConnectionHandler;
import com.zenrivio.csp.internal.base.errorexception.ErrorDetails;
import com.zenrivio.csp.internal.base.logging.LogConfig;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.setup.EnvConfig;
import com.zenrivio.csp.internal.base.setup.InstruConfig;
import com.zenrivio.encryption.StringEncryptor;

import java.util.HashMap;

public class ConnectionRequest {
    public static final String TAG = "b";

    public final Context context;
    public ConnectionListener listener;
    private ConnectionClient client;
    public HashMap<String, ApiModule> apis;
    public HashMap<CoreContextParams, Boolean> contextParams;

    private ConnectionRequest(Builder builder) {
        this.apis = new HashMap<>();
        this.context = builder.context.getApplicationContext();
        this.listener = builder.listener;
        this.client = builder.client;
        this.apis = builder.apis;
        this.contextParams = builder.contextParams;
    }

    public final void connect() {
        Tracer2.info(TAG, "connect() called");
        CspConnectionHandler.getInstance(this.context).connectAsync(this.context, this);
    }

    public final void disconnect() {
        Tracer2.info(TAG, "disconnect() called");
        CspConnectionHandler.getInstance(this.context).notifyConnectionStatus(this.context, this);
    }

    public final boolean isConnected() {
        return CspConnectionHandler.getInstance(this.context).isClientConnected(this);
    }

    public static String getSdkVersion() {
        // Falls back to a fixed version when the build placeholder was left unreplaced
        if (VersionInfo.version.compareTo("[MAJORVERSION].[MINORVERSION].[BUILDNUMBER].0") == 0) {
            VersionInfo.version = "2.7.0.0";
        }
        return VersionInfo.version;
    }

    /**
     * Returns null when the module can be used, otherwise an INVALID_INPUT ErrorDetails whose
     * message says why. The connection check comes first, so an unconnected request reports that
     * even if the module is also missing. Modules are matched by getName only.
     */
    public final CspError validate(ApiModule apiModule) {
        boolean apiAdded = false;
        ErrorDetails errorDetails = new ErrorDetails();
        errorDetails.errorType = CspErrorType.INVALID_INPUT;
        if (!isConnected()) {
            errorDetails.message = "\u200bService not connected";
            return errorDetails;
        }
        if (this.apis != null && this.apis.containsKey(apiModule.getName())) {
            apiAdded = true;
        }
        if (apiAdded) {
            return null;
        }
        errorDetails.message = "\u200bAPI module was not added";
        return errorDetails;
    }

    /**
     * Collects the context, listener, client and modules. client has no setter in this class, so
     * it stays null unless something in the package assigns it.
     */
    public static final class Builder {

        final Context context;
        public ConnectionListener listener;
        ConnectionClient client;
        HashMap<String, ApiModule> apis = new HashMap<>();
        HashMap<CoreContextParams, Boolean> contextParams = new HashMap<>();

        public Builder(Context context) {
            this.context = context;
        }

        public final Builder addApi(ApiModule apiModule) {
            // Keyed by getName, so adding a second module with the same name replaces the first.
            this.apis.put(apiModule.getName(), apiModule);
            return this;
        }

        /**
         * Throws CspGeneralException for a null context or a version mismatch, and
         * NullPointerException for a null module. Library initialisation runs before the module
         * checks, so it happens even when build then fails.
         */
        public final ConnectionRequest build() throws CspGeneralException {
            if (this.context == null) {
                throw new CspGeneralException("Set Context object is null", "Set Context object is null");
            }
            initLibraries();
            for (String str : this.apis.keySet()) {
                // A module whose getName returned null is stored under a null key and is rejected
                // here.
                if (str == null || this.apis.get(str) == null) {
                    Tracer2.error(ConnectionRequest.TAG, "Added API was null");
                    throw new NullPointerException("Added API is null");
                } else if (this.apis.get(str).getVersion().compareTo(ConnectionRequest.getSdkVersion()) != 0) {
                    Tracer2.error(ConnectionRequest.TAG, "API Version mismatch");
                    throw new CspGeneralException("Version mismatch for module", this.apis.get(str).getClass().getSimpleName());
                }
            }
            return new ConnectionRequest(this);
        }

        private void initLibraries() {
            LogConfig.initialize(this.context);
            // The encryptor's log flag follows the flag that LogConfig read on the line above, so
            // the initialisation order matters.
            StringEncryptor.logSettings.applyLogFlag(this.context, LogConfig.isLogFlagEnabled(this.context));
            EnvConfig.init(this.context);
            InstruConfig.init(this.context);
        }
    }
}
