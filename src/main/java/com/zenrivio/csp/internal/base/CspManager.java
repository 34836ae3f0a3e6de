/*
 * Holds process-wide static state (context, event queue, dispatcher, analytics listener, enabled
 * flag) behind a lazily created singleton, and offers static helpers for enrollment, device id
 * lookup, routing event packets to client receivers over broadcasts, and result notification. The
 * constructor is the only place in this class that assigns context, so the helpers that use it
 * depend on getInstance having run first. As a PacketListener, onEvent takes a token from each
 * packet, drops that token's metadata entry and passes a policy refresh to the listener.
 */
package com.zenrivio.csp.internal.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenrivio.csp.common.constants.CspErrorType;
import com.zenrivio.csp.common.interfaces.CspResult;
import com.zenrivio.csp.internal.base.analytics.AnalyticsHandler;
import com.zenrivio.csp.internal.base.enrollment.NetworkInfo2;
import com.zenrivio.csp.internal.base.enrollment.basic.BasicEnrollment;
import com.zenrivio.csp.internal.base.enrollment.context.ContextEnroller;
import com.zenrivio.csp.internal.base.environment.EnvironmentStore;
import com.zenrivio.csp.internal.base.errorexception.ErrorDetails;
import com.zenrivio.csp.internal.base.event.DefaultEventDispatcher;
import com.zenrivio.csp.internal.base.event.EventContextData;
import com.zenrivio.csp.internal.base.event.EventDispatcher;
import com.zenrivio.csp.internal.base.event.EventPacket;
import com.zenrivio.csp.internal.base.event.EventReceiverConfig;
import com.zenrivio.csp.internal.base.event.PacketListener;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.telemetry.EventQueue;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;
import com.zenrivio.csp.internal.base.setup.DataUtils;

import java.util.HashMap;

public class CspManager implements PacketListener {

    public static final String TAG = "j";
    public static AnalyticsModel listener = null;
    public static Context context = null;
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile CspManager instance = null;
    public static EventQueue config = null;
    public static DefaultEventDispatcher handler = null;
    public static boolean enabled = true;
    public HashMap<String, String> metadata = new HashMap<>();
    public String cachedId = null;

    private CspManager(Context ctx) {
        context = ctx;
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * ctx.
     */
    public static CspManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (CspManager.class) {
                if (instance == null) {
                    instance = new CspManager(ctx);
                }
            }
        }

        return instance;
    }

    public static EventQueue getConfig() {

        return config;

    }

    public static EventDispatcher getHandler() {

        return handler;

    }

    public static boolean isEnabled() {

        return enabled;

    }

    public static AnalyticsHandler getListener() {

        return listener;

    }

    public static ErrorDetails createError(CspErrorType type, String message) {

        ErrorDetails error = new ErrorDetails();
        error.errorType = type;
        error.message = message;
        return error;

    }

    /**
     * The result is whatever EnvironmentStore.setEnvironment reports for this key; a new store is
     * built on each call from the shared static context.
     */
    public static boolean isValidKey(String key) {

        boolean retval = false;
        EnvironmentStore store = new EnvironmentStore(context);

        retval = store.setEnvironment(key);

        return retval;

    }

    /**
     * Network enrollment is attempted only when BasicEnrollment yields a non-null, non-empty
     * client id; otherwise the method returns false without contacting ContextEnroller.
     */
    public static boolean sendEnrollment(NetworkInfo2 network) {

        boolean retval = false;
        ConfigNode node = new ConfigNode();

        node.setSource("daemon");
        node.setName("network = ");

        BasicEnrollment enrollment = new BasicEnrollment(context);
        enrollment.setParent(node);
        String clientId = enrollment.getClientId();
        if (clientId != null && !clientId.isEmpty()) {

            ContextEnroller enroller = new ContextEnroller(context);
            retval = enroller.enrollForNetwork(network);

        }

        return retval;

    }

    /**
     * A null client id is turned into an empty string, so callers always get a non-null value.
     */
    public static String getDeviceId() {

        BasicEnrollment enrollment = new BasicEnrollment(context, "YOUR_CSP_APP_ID", true, false);
        String retval = enrollment.getClientId();

        if (retval == null) {
            retval = "";
        }

        return retval;

    }

    /**
     * Returns true only when the local broadcast reached a receiver; a null packet or context
     * data, or a receiver config that fails to load from the registration data, yields false.
     */
    public static boolean routeToClient(EventPacket packet, EventContextData context2) {

        boolean retval = false;

        if (packet == null || context2 == null) {

            Tracer2.error(TAG, "routerProc fails - invalid argument");

        } else {

            EventReceiverConfig config = new EventReceiverConfig();
            boolean status = config.load(context2.registrationData);

            if (status) {

                Intent intent = new Intent(config.getIntentFilter());
                intent.putExtra("event_data", packet.data);
                intent.putExtra("registration_data", context2.registrationData);
                intent.putExtra("context_data", context2.passthruData);

                // LocalBroadcastManager.sendBroadcast returns false when no receiver matches the
                // intent's action, which triggers the fallback below.
                if (LocalBroadcastManager.getInstance(context).sendBroadcast(intent)) {

                    retval = true;
                    Tracer2.debug(TAG, "Sending data to Client");

                } else {

                    // The fallback targets a receiver class in this app's own package, preferring
                    // the configured receiver and otherwise using the passthrough data as the
                    // class name.
                    String receiver = config.receiver;
                    if (!DataUtils.isNotEmpty(receiver)) {
                        receiver = context2.passthruData;
                    }

                    if (DataUtils.isNotEmpty(receiver)) {

                        Tracer2.debug(TAG, "Trying to sending data to Client via broadcast");
                        Intent componentIntent = new Intent(intent);
                        componentIntent.setComponent(new ComponentName(context.getPackageName(), receiver));
                        context.sendBroadcast(componentIntent);

                    }

                    // Logged on every fallback path, and retval stays false even if the explicit
                    // broadcast was sent.
                    Tracer2.error(TAG, "Could not send data via localbroadcast");

                }

            }

        }

        return retval;

    }

    /**
     * The id is broadcast only when both the action and the id are non-empty, but checkClients
     * runs on every call, including when the broadcast is skipped.
     */
    public static void broadcastDeviceId(String intent1, String deviceid) {

        if (intent1 != null && !intent1.isEmpty() && deviceid != null && !deviceid.isEmpty()) {

            Intent intent = new Intent(intent1);
            intent.putExtra("deviceid", deviceid);

            if (LocalBroadcastManager.getInstance(context).sendBroadcast(intent)) {

                Tracer2.debug(TAG, "Sending new device id to Client");

            } else {

                Tracer2.error(TAG, "Could not send new device id");

            }

        }

        CspConnectionHandler.getInstance(context).checkClients();

    }

    /**
     * A null result or a result without a listener is only logged.
     */
    public static void notifyResult(CspResult obj) {

        Tracer2.info(TAG, "Notifying result for obj:" + obj);

        if (obj != null && obj.getListener() != null) {
            obj.getListener().onResult(obj);
        }

    }

    @Override
    public final boolean onEvent(EventPacket packet) {

        if (packet != null && packet.data != null) {

            String token = packet.data;

            if (CoreInitializer.isValidToken(token)) {

                metadata.remove(token);

                if (listener != null) {
                    listener.onPolicyRefresh(token);
                }

            }

        }

        return false;

    }

}
