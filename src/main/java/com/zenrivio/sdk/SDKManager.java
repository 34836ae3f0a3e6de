package com.zenrivio.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.zenrivio.sdk.ver.SDKVersionInfo;

/**
 * This is the exposed SDKManager interface. This class defines the SDK 
 * initialization API for external clients. It allows to check if the SDK
 * is initialized and to register initialization callback functions
 * 
 * @see SDKInitializer
 */
public interface SDKManager {
	
    /**
     * 
     * SystemEventHandler interface. Gives user an opportunity to override
     * and handle SystemEvents
     */
    public static interface SDKSystemEventHandler {
        /**
         * Sub class to override onLowMemory
         */
        public void onLowMemory();
        /**
         * sub class to override configuration chnaged
         * @param newConfig new configuration
         */
        public void onConfigurationChanged(Configuration newConfig);
    }

    /**
     * Initializer interface Gives the client the capabilities to
     * initialize the SDK.
     * <p>
     * If synchronous initialization is desired, you can call the initialize method and wait.
     * </p>
     */
    public static interface SDKInitializer {
        /**
         * @param client
         *            Client is expected to implement this interface to receive
         *            result
         */
        public void registerInitializationObserver(
                SDKInitializationCallback client);

        /**
         * @param client
         *            client that previously registered.
         */
        public void unregisterInitializationObserver(
                SDKInitializationCallback client);

        /**
         * @return true if the initialization is successfully completed. False
         *         otherwise
         */
        public boolean isInitialized();
        
        /**
         * Ask the SDK to initialize.
         * 
         * If synchronous initialization is desired, subsequent call to waitUntilInitialized method
         * can be called to block the current thread until the SDK components are fully initialized.
         */
        public void initialize();
        
        /**
         * To be used only when an only when a synchronous initialization is desired.
         * The current thread is blocked until the SDK initialization process completes.
         */
        public void waitUntilInitialized();


        /**
         * Callbackinterface that client needs to implement for getting the
         * result.
         */
        public static interface SDKInitializationCallback {
            /**
             * Callback method that gets called once the SDK is initialized or if
             * there is a problem during the initialization phase
             * 
             * @param context
             *            running context
             * @param result
             *            true if the initialization is successful. false
             *            otherwise
             */
            public void onInitialized( final Context context, final boolean result );
        }
    }

    /**
     * @return returns the current library version
     */
    public SDKVersionInfo getSDKVersionInfo();

    /**
     * @return SDK initializer
     */
    public SDKInitializer getInitializer();

    /**
     * @return returns the system event handler
     */
    public SDKSystemEventHandler getSystemEventHandler();

}
