/*
 * Checks lazily, once per process, whether the Crashlytics class can be loaded and instantiated,
 * and records the result in a process-wide singleton. The first getInstance call creates the
 * instance under a class lock with double-checked locking and keeps the Context passed at that
 * time. Later calls return the same object and ignore their context.
 */
package com.zenrivio.csp.internal.base.crash;

import android.content.Context;

import com.zenrivio.csp.internal.base.logging.Tracer2;

public class CrashlyticsBridge {
   private Context context;
   private boolean crashlyticsAvailable = false;
   private static volatile CrashlyticsBridge instance = null;
   private static final String tag = "a";

   private CrashlyticsBridge(Context context) {
      this.context = context;
   }

   public static CrashlyticsBridge getInstance(Context context) {
      if (instance == null) {
         synchronized(CrashlyticsBridge.class) {
            if (instance == null) {
               instance = new CrashlyticsBridge(context);

               try {
                  // Instantiating the class by reflection is used as a probe. crashlyticsAvailable
                  // becomes true only if loading and construction both succeed. Otherwise the
                  // exception message is logged and the flag stays false.
                  Class.forName("com.crashlytics.android.Crashlytics").newInstance();
                  instance.crashlyticsAvailable = true;
               } catch (IllegalAccessException e) {
                  Tracer2.error(tag, e.getMessage());
               } catch (InstantiationException e) {
                  Tracer2.error(tag, e.getMessage());
               } catch (ClassNotFoundException e) {
                  Tracer2.error(tag, e.getMessage());
               }
            }
         }
      }

      return instance;
   }
}
