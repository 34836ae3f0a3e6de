/*
 * Singleton through which client apps connect to the core. connect starts CoreInitializer
 * initialization on a one-thread executor when the core is not yet initialized and waits on the
 * class monitor for up to the given timeout. It then re-reads the initialized flag. On success it
 * registers the request, writes the request's context params to CdcPropertyStore, and resumes
 * ModuleInitializer, and in both cases it reports through the request's listener.
 * notifyConnectionStatus later answers a request according to whether it is registered, under the
 * same fair lock that connect holds.
 */
package com.zenrivio.csp.internal.base;

import com.zenrivio.csp.common.interfaces.ApiModule;
import android.content.Context;

import com.zenrivio.csp.common.interfaces.ApiModule;
import com.zenrivio.csp.common.interfaces.ConnectionListener;
import com.zenrivio.csp.common.interfaces.ApiModule;
import com.zenrivio.csp.common.api.ApiResult2;
import com.zenrivio.csp.common.interfaces.ApiModule;
import com.zenrivio.csp.common.api.ConnectionRequest;
import com.zenrivio.csp.common.interfaces.ApiModule;
import com.zenrivio.csp.common.constants.CoreContextParams;
import com.zenrivio.csp.common.interfaces.ApiModule;
import com.zenrivio.csp.internal.base.concurrent.WorkerPool;
import com.zenrivio.csp.common.interfaces.ApiModule;
import com.zenrivio.csp.internal.base.enrollment.context.CdcPropertyStore;
import com.zenrivio.csp.common.interfaces.ApiModule;
import com.zenrivio.csp.internal.base.logging.Tracer2;

import com.zenrivio.csp.common.interfaces.ApiModule;
import java.util.HashMap;
import com.zenrivio.csp.common.interfaces.ApiModule;
import java.util.Map;
import com.zenrivio.csp.common.interfaces.ApiModule;
import java.util.concurrent.ExecutorService;
import com.zenrivio.csp.common.interfaces.ApiModule;
import java.util.concurrent.Executors;
import com.zenrivio.csp.common.interfaces.ApiModule;
import java.util.concurrent.atomic.AtomicBoolean;
import com.zenrivio.csp.common.interfaces.ApiModule;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The class abstracts all the interaction of CSP SDK with external app.
 */

public class CspConnectionHandler {

    private static final String TAG = "";
    /**
     *  key is the connectionRequest, the value is only its string form
     */
    Map<ConnectionRequest,String> connectedClients = new HashMap<ConnectionRequest,String>();
    private AtomicBoolean connected = new AtomicBoolean(false);
    private Context appContext;
    /**
     * These statics are assigned in the constructor, which getInstance runs only once, so they are
     * tied to the first context passed in.
     */
    private static CoreInitializer connectionManager;
    private static ExecutorService connectExecutor;
    private static volatile CspConnectionHandler instance;
    /**
     * A fair lock, so queued connect calls and status notifications take it in arrival order.
     */
    ReentrantLock lock = new ReentrantLock(true);


    private CspConnectionHandler(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the caller's
        // context.
        appContext = context.getApplicationContext();
        connectionManager = CoreInitializer.getInstance(appContext);
        connectExecutor = Executors.newFixedThreadPool(1);
    }

    /**
     * Double-checked creation on a volatile field. After the first call, the context argument is
     * ignored.
     */
    public static CspConnectionHandler getInstance(Context appContext) {
        Tracer2.info(TAG, "CSPConnectionHandler get instance");
        if (instance == null) {
            synchronized(CspConnectionHandler.class) {
                if (instance == null) {
                    Tracer2.info(TAG, "CSPConnectionHandler get instance new instance");
                    instance = new CspConnectionHandler(appContext);
                }
            }
        }
        Tracer2.info(TAG, "CSPConnectionHandler returning instance");
        return instance;
    }

    /**
     * Runs connect on the worker pool with a 6000 ms wait. The outcome reaches the caller only
     * through the request's listener.
     */
    public void connectAsync(final Context appContext, final ConnectionRequest request) {
        WorkerPool.submitTask(new Runnable() {
            @Override
            public void run() {
                connect(appContext, request, 6000);
            }
        });

    }

    // Synchronous from the client's point of view: waits up to timeOut ms for the core to initialize
    public ApiResult2 connect(Context appContext, final ConnectionRequest request, long timeOut) {
        // The lock stays held during the wait, so a second connect blocks until the first one has
        // finished.
        lock.lock();
        ApiResult2 result;
        try {
            Tracer2.debug(TAG, "inside connect sync");
            // This default code is returned unchanged when the context or request is null. In that
            // case the listener is not called.
            result = new ApiResult2(4);

            if(appContext != null && request != null) {

                // Initialization is started and waited for only while the core is not yet
                // initialized. Later connects skip straight to the flag check.
                if (!connectionManager.initialized.get()) {

                    connectExecutor.execute(connectRunnable);
                    // wait for sdk to perform connect
                    synchronized (CspConnectionHandler.class) {
                        try {
                            Tracer2.info(TAG, "Inside connect synchonized block");
                            // wait releases the class monitor, so connectRunnable can enter and
                            // notify. It returns on that notify or after timeOut ms, and an
                            // interrupt is only logged.
                            CspConnectionHandler.class.wait(timeOut);
                            Tracer2.info(TAG, "After connect wait over");
                        } catch (InterruptedException ex) {
                            Tracer2.error(TAG, "Interrupted Exception in Connect :" + ex.getMessage());
                        }
                    }
                }

                // The outcome depends only on this flag, not on why the wait ended. If
                // initialization finishes after the timeout, this call still reports failure.
                boolean connStatus = connectionManager.initialized.get();
                Tracer2.info(TAG, "Connected status = " + connStatus);

                if (connStatus) {
                    result = new ApiResult2(0);
                    Tracer2.info(TAG, "Connected client map size = " + connectedClients.size());
                    // Connecting the same request again only overwrites its entry. The map never
                    // holds duplicates.
                    connectedClients.put(request, request.toString());
                    Tracer2.info(TAG, "Adding new client to connected map = " + connectedClients.size());

                    // set the context params posted by client/app in connection request
                    if (request.contextParams != null && !request.contextParams.isEmpty()) {
                        CdcPropertyStore cprop = new CdcPropertyStore(appContext);
                        for (CoreContextParams key : request.contextParams.keySet()) {
                            // Each param is stored under key.value as text. String.valueOf turns a
                            // null value into the string "null".
                            cprop.setValue(key.value, String.valueOf(request.contextParams.get(key)));
                        }
                    }
                    Tracer2.info(TAG, "CDC propertystore set complete");

                    HashMap<String, ApiModule> apis = request.apis;
                    Tracer2.info(TAG, "Apis size=" + apis.size());
                    for (Map.Entry<String, ApiModule> entry : apis.entrySet()) {
                        String apiname = entry.getKey();
                        Tracer2.info(TAG, "Initializing api :" + apiname);
                        entry.getValue();
                        Tracer2.info(TAG, "Initialization of api :" + apiname + " completed");
                    }
                    Tracer2.info(TAG, "APIs initialization complete");

                    ModuleInitializer.getInstance(appContext);
                    ModuleInitializer.resume();
                    Tracer2.info(TAG, "CspCoreService started");

                }
                ConnectionListener listener = request.listener;
                Tracer2.info(TAG, "Getting service connection listener = " + listener);
                // The listener is notified on both outcomes, and the same result is also returned
                // to the caller.
                if(listener != null) {
                    if (connStatus) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailure(result);
                    }
                }
            }
        }finally {
            lock.unlock();
        }
        return result;
    }

    Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {

            Tracer2.info(TAG, "Inside connect runnable task");
            // initialize runs to completion before the notify. notify wakes at most one waiting
            // connect.
            connectionManager.initialize();
            synchronized (CspConnectionHandler.class) {
                Tracer2.info(TAG, "Connect runnable task synchronized block");
                CspConnectionHandler.class.notify();
            }
        }
    };

    /**
     * Answers asynchronously under the fair lock: success with code 7 if the request was
     * registered by connect, otherwise failure with code 2.
     */
    public void notifyConnectionStatus(final Context appContext, final ConnectionRequest request) {

        WorkerPool.submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    lock.lock();
                    if (appContext != null && request != null) {
                        ConnectionListener listener = request.listener;
                        if (connectedClients.containsKey(request)) {
                            if (listener != null) {
                                listener.onSuccess(new ApiResult2(7));
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure(new ApiResult2(2));
                            }
                        }
                    }
                } finally {
                    lock.unlock();
                }

            }

        });

    }

    public boolean isClientConnected(ConnectionRequest request) {
        // The lookup uses ConnectionRequest's equals and hashCode, since the request object itself
        // is the map key.
        if ( connectedClients.containsKey(request) ) {
            return true;
        }
        return false;
    }

    public void checkClients() {
        if ( connectedClients.size() > 0) {
            for (ConnectionRequest key : connectedClients.keySet()) {

            }
        }
    }

}
