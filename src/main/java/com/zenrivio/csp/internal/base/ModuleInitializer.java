/*
 * Registers background tasks with the CspTaskScheduler singleton, resumes them, and sends
 * broadcasts to the module receivers listed in stored init properties. initialize adds a fixed set
 * of tasks, adds the instrumentation tasks only when CspManager reports enabled, starts one
 * context data collection on the first run, and then maps servers to task types. resume and
 * sendModuleInitBroadcasts are static and use the static context that getInstance sets through the
 * constructor.
 */
package com.zenrivio.csp.internal.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.csp.internal.base.enrollment.EnrollmentTask;
import com.zenrivio.csp.internal.base.enrollment.context.ContextDataCollectionTask;
import com.zenrivio.csp.internal.base.enrollment.context.EnrollmentDataUploadTask;
import com.zenrivio.csp.internal.base.instrumentation.InstrumentationDataSyncTask;
import com.zenrivio.csp.internal.base.instrumentation.InstrumentationDataUploadTask;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.policy.PolicyRefreshTask;
import com.zenrivio.csp.internal.base.custompolicy.CustomPolicyRefreshTask;
import com.zenrivio.csp.internal.base.scheduler.CspInitPropertiesStore;
import com.zenrivio.csp.internal.base.scheduler.CspTaskScheduler;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.base.concurrent.WorkerPool;
import com.zenrivio.csp.internal.constants.PreferenceKeyType;

import java.util.ArrayList;

/**
* This class is responsible for doing initialization related task of CSP Modules
* which is managed by CspTaskScheduler
* */
public class ModuleInitializer {
    private static String TAG="e";
    /**
     * Static and set only by the constructor, so it keeps the context from the first getInstance
     * call, stored as given rather than converted to the application context.
     */
    private static Context appContext;
    private static volatile ModuleInitializer instance = null;


    private ModuleInitializer(Context context) {
        this.appContext = context;
    }

    /**
     * Provides instance of class
     * @param context
     * @return ModuleInitializer
     */
    public static ModuleInitializer getInstance(Context context) {

        // Double-checked locking on a volatile field; once the instance exists, later calls ignore
        // their context argument.
        if(instance == null)
        {
            synchronized (ModuleInitializer.class){
                if(instance == null){
                    instance =  new ModuleInitializer(context);
                }
            }
        }

        return instance;
    }

    /**
     * This method is responsible to Initialize CSP tasks
     * @return boolean
     */
    public final boolean initialize () {
        CspTaskScheduler taskScheduler = CspTaskScheduler.getInstance(appContext);

        //add all background tasks here
        taskScheduler.addTask(new com.zenrivio.csp.internal.base.task.DAUploadTask(appContext));
        taskScheduler.addTask(new EnrollmentTask(appContext));
        taskScheduler.addTask(new EnrollmentDataUploadTask(appContext));
        taskScheduler.addTask(new PolicyRefreshTask(appContext));
        taskScheduler.addTask(new CustomPolicyRefreshTask(appContext));

        //Feed Extension

		if (CspManager.isEnabled()) {

			taskScheduler.addTask(new InstrumentationDataUploadTask(appContext));
            taskScheduler.addTask(new InstrumentationDataSyncTask(appContext));
		}
		
		//Context Extension
		final ContextDataCollectionTask contextDataTask = new ContextDataCollectionTask(appContext);
		
		// The marker preference stays empty until it is written below, so the background
		// collection is submitted only on an initialize call that finds it empty.
		if (!DataUtils.isNotEmpty(appContext.getSharedPreferences(PreferenceKeyType.KEY_FIRST_DATA_COLLECTION_TRIGGER_CALL.toString(), 0)
		        .getString(PreferenceKeyType.KEY_FIRST_DATA_COLLECTION_TRIGGER_CALL.toString(), ""))) {

			//Submit collection task in background to collect context data on app launch
		    WorkerPool.submitTask(new Runnable() 
			        {
			            @Override
			            public void run() 
			            {
			                contextDataTask.getStatus();
			            }

			        });

		    // Committed right after submitting, so a second initialize does not resubmit even if
		    // the collection has not run yet.
		    appContext.getSharedPreferences(PreferenceKeyType.KEY_FIRST_DATA_COLLECTION_TRIGGER_CALL.toString(), 0).edit()
			        .putString(PreferenceKeyType.KEY_FIRST_DATA_COLLECTION_TRIGGER_CALL.toString(),
			                PreferenceKeyType.KEY_FIRST_DATA_COLLECTION_TRIGGER_CALL.toString()).commit();
		}

		// The same task object is both run once in the background and registered with the
		// scheduler.
		taskScheduler.addTask(contextDataTask);

        // Called only after every task above has been added.
        CspTaskScheduler.mapServersToTaskTypes();

        // Returns true on every normal path; a failure in the calls above surfaces as an
        // exception, not as false.
        return true;
    }

    /**
     * This method will resume previously stopped task from where it was stopped
     */
	public static void resume()
	{
        // Uses the static context, so it depends on getInstance having created the instance first.
        CspTaskScheduler taskScheduler = CspTaskScheduler.getInstance(appContext);

        //re-seed last execution details for each registered task
        CspTaskScheduler.seedLastExecutions(appContext);

        //execute pending tasks if any
        taskScheduler.executeNextTaskAsync2(appContext);
	}

    public static void sendModuleInitBroadcasts(){
        CspInitPropertiesStore cspInitPropertiesStore = new CspInitPropertiesStore(appContext);
        ArrayList<String> moduleAware = cspInitPropertiesStore.loadInitProperties();
        // A null or empty property list sends nothing.
        if(moduleAware!=null && !moduleAware.isEmpty()){

            for(String mobuleName:moduleAware){
                // Each entry gets an explicit intent aimed at that receiver class in this app's
                // package. A failure for one module is logged, and the loop moves on to the next.
                try {
                    Tracer2.debug(TAG,"Send Module Recievers to call init tasks of module :"+ mobuleName);
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(appContext.getPackageName(),mobuleName));
                    appContext.sendBroadcast(intent);
                } catch (Exception e) {
                    Tracer2.error(TAG,e.getMessage());
                }
            }
        }
    }


}
