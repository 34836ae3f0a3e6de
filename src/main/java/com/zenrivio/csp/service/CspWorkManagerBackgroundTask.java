/*
 * Runs as a WorkManager job that first initializes the core layer and then, only if that succeeds,
 * sends module init broadcasts and runs the next scheduled task. The inner task's boolean becomes
 * the job result. True maps to success, while false or a caught exception maps to retry, so
 * WorkManager schedules the work again later.
 */
package com.zenrivio.csp.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zenrivio.csp.internal.base.CoreInitializer;
import com.zenrivio.csp.internal.base.ModuleInitializer;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.scheduler.CspTaskScheduler;

public class CspWorkManagerBackgroundTask extends Worker {
  private static final String TAG = "CspWorkManagerBackgroundTask";


  public CspWorkManagerBackgroundTask(@NonNull Context context, @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
  }

  @Override
  public Result doWork() {
    Tracer2.info(TAG, "Inside dowork()");
    // StartupTask catches every Exception itself, so failures inside it reach doWork only as false
    // and never as a thrown exception.
    boolean result =  new StartupTask().execute();
    Tracer2.info(TAG, "work completed with status : " + result);
    if(result) {
      return Result.success();
    }
    return Result.retry();
  }

  /**
   * Declared as an inner class so that execute can call the enclosing worker's
   * getApplicationContext().
   */
  final class StartupTask {

        public final boolean execute() {

          boolean result = false;
          try {
            if (CoreInitializer.getInstance(getApplicationContext()).initialize()) {
              Tracer2.info(TAG, "CspInitialization successful. Proceeding with Send module receivers to init tasks if any");
              // The returned instance is discarded, and this call is kept ahead of the static
              // broadcast send below.
              ModuleInitializer.getInstance(getApplicationContext());
              ModuleInitializer.sendModuleInitBroadcasts();
              Tracer2.info(TAG, "initModuleTask done. Going to executeNextTask");
              CspTaskScheduler.getInstance(getApplicationContext()).executeNextTask(getApplicationContext());
              Tracer2.info(TAG, "ExecuteNextTask over.");
              result =  true;
            } else {
              // Result stays false on this path, so doWork asks WorkManager to retry.
              Tracer2.info(TAG, "CspInitialization not successful. Skipping executingNextAvailable task");
            }
          } catch (Exception e) {
            Tracer2.error(TAG, "Exception in onHandleIntent :" + e.getMessage());
          }
          return result;
        }
      };
    }
