package com.zenrivio.csp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zenrivio.csp.internal.base.CoreInitializer;
import com.zenrivio.csp.internal.base.ModuleInitializer;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.scheduler.CspTaskScheduler;

/**
 * Started by the scheduler alarm below Android O: runs the next due CSP task off the main thread,
 * as the periodic worker does.
 */
public class CSPClientService extends Service {

    private static final String TAG = "CSPClientService";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Context context = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (CoreInitializer.getInstance(context).initialize()) {
                        ModuleInitializer.getInstance(context);
                        ModuleInitializer.sendModuleInitBroadcasts();
                        CspTaskScheduler.getInstance(context).executeNextTask(context);
                    }
                } catch (Exception e) {
                    Tracer2.error(TAG, "Exception in onStartCommand :" + e.getMessage());
                } finally {
                    stopSelf(startId);
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
