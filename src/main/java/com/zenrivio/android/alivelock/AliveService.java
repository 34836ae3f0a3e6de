/*
 * Runs a service for as long as alive locks are held. start and stop are called by the lock
 * classes, and on Android 8.0 and later both return without doing anything. onCreate stops the
 * service at once if nothing is held. onDestroy schedules a restart if locks remain, and
 * onStartCommand switches foreground state from a shared notification.
 */
package com.zenrivio.android.alivelock;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.zenrivio.android.debug.DebugLog2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A service which is kept running while alive locks are acquired
 * by AliveLockManager.
 * This service should be started by calling 
 * <code>Context.startService</code> and requires an intent with
 * the class name of AliveService:
 * 
 * <code>
 * Intent i = new Intent(context, AliveService.class);
 * context.startService(i);
 * </code>
 *
 */
public class AliveService extends Service {			    
	
	private final static AtomicInteger startCounter = new AtomicInteger();
	
	/** notification id.  */
	private static int notificationId;
	
	/** intent to be used while service start. */
	private static volatile Intent sharedIntent = null;
	
	/** notification instance */
	private static Notification notification;
	
	/** holds last update counter. */
	private int lastCounter;
	
	public AliveService() {
	}
	
	/**
	 * Failures from startService are logged at debug level and swallowed, so a caller acquiring a
	 * lock never sees them.
	 */
	public static
	void start(Context ctx) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			return;
		}
		DebugLog2.verbose("AliveService", "Trying to start AliveService");
		try{
			ctx.startService(getServiceIntent(ctx));
		} catch (Exception ex){
			DebugLog2.debug("AliveService", "start()", ex);
		}
	}
	
	public static
	void stop(Context ctx) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			return;
		}
		DebugLog2.verbose("AliveService", "Trying to stop AliveService");
		try{
			ctx.stopService(getServiceIntent(ctx));
		} catch (Exception ex){
			DebugLog2.debug("AliveService", "stop()", ex);
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Check for no acquired alive locks...
		if(!new AliveLockManagerDelegate2(this).isHeld()) {
			DebugLog2.verbose("AliveService", 
					"Started, but no alive lock is held.");
			stopSelf();
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Foreground state is refreshed only when the shared counter differs from the value this
		// instance last saw.
		if(lastCounter != startCounter.get()) {
			lastCounter = startCounter.get();
			int id;
			Notification notification;
			
			// The id and notification are read together under the class lock so they form a
			// matching pair.
			synchronized(AliveService.class) {
				id = notificationId;
				notification = AliveService.notification;
			}
			if(notification != null) {
				startForeground(id, notification);
			} else {
				// A null notification takes the service out of the foreground and removes its
				// notification.
				stopForeground(true);
			}
		}
		// The base Service result is returned, which by default is START_STICKY.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// If locks are still held, an ELAPSED_REALTIME alarm starts the service again 500 ms
		// later; this alarm type does not wake a sleeping device.
		if(new AliveLockManagerDelegate2(this).isHeld()) {
			DebugLog2.verbose("AliveService", 
					"Destroyed, but still holing alive locks.");
			((AlarmManager)getSystemService(Context.ALARM_SERVICE))
					.set(AlarmManager.ELAPSED_REALTIME, 
							SystemClock.elapsedRealtime() + 500, 
							PendingIntent.getService(this, 0, 
									getServiceIntent(this), PendingIntent.FLAG_UPDATE_CURRENT  | PendingIntent.FLAG_IMMUTABLE));
		}
	}
	
	/**
	 * Lazily caches one Intent built from the first caller's context; concurrent first calls may
	 * each build one, but the intents are equivalent.
	 */
	private static Intent getServiceIntent(Context ctx) {
		if(sharedIntent == null) {
			sharedIntent = new Intent(ctx, AliveService.class);
		}
		return sharedIntent;
	}
}
