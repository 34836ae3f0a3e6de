/*
 * Keeps a process-wide list of scheduler tasks, works out which one is due soonest, handles due
 * tasks on a single background thread, and asks an alarm scheduler to wake it again for the next
 * one. getInstance creates the singleton together with all shared static state. addTask,
 * removeTask and findTask maintain that list, and seedLastExecutions loads persisted run times
 * through CspTaskStore. notifyScheduler and executeNextTaskAsync2 hand work to the executor, whose
 * job calls executeNextTask; that method loops on computeNextRunDelay, which reads policy, may
 * randomize overdue tasks using service discovery data, and leaves the soonest task in nextTask.
 * All times and delays are in seconds.
 */
package com.zenrivio.csp.internal.base.scheduler;

import android.content.Context;

import com.zenrivio.csp.internal.base.ConfigNode;
import com.zenrivio.csp.internal.base.errorexception.CspErrorId;
import com.zenrivio.csp.internal.base.logging.CloudLogger;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.model.ServiceDiscoveryClient;
import com.zenrivio.csp.internal.base.model.ServiceEndpoint;
import com.zenrivio.csp.internal.base.policy.PolicyClient;
import com.zenrivio.csp.internal.base.policy.PolicyConfig;
import com.zenrivio.csp.internal.base.policy.PolicyEntry;
import com.zenrivio.csp.internal.base.policy.PolicyUtils;
import com.zenrivio.csp.internal.base.scheduler.alarm.JobAlarmScheduler;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.base.setup.NetworkUtils;
import com.zenrivio.csp.internal.base.setup.DeviceUtils2;
import com.zenrivio.csp.internal.constants.PolicyLookup;
import com.zenrivio.csp.internal.constants.ServerNames;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class CspTaskScheduler extends ConfigNode{

    private static final String logTag = "c";
    /**
     * Serves as the policy id for the merged policy lookup and the TTL lookup, and as the category
     * passed to service discovery.
     */
    private static final String RANDOMIZATION_POLICY_ID = "00000000-0000-0000-0000-000000000000";
    private Context context = null;
    /**
     * Extra window in seconds that a task must be overdue beyond its period before it is
     * randomized; it keeps its last value while the policy has randomization disabled.
     */
    private int randomizationSeconds;
    /**
     * Comma-separated pair of hour offsets, for example "1,3", from which a random delay is drawn.
     */
    private  String randomizationRange;
    /**
     * Fallback range of 0 to 4 hours, used when the policy range is not two integers with start
     * not above end.
     */
    private String defaultRangeStart = "0";
    private String defaultRangeEnd = "4";
    private boolean reportRandomization = false;
    /**
     * Rebuilt on every computeNextRunDelay call and handed to JobAlarmScheduler when a wake-up is
     * scheduled.
     */
    private HashMap<String, String> jobOptions = null;
    /**
     * Guards the shared task list during add, remove, find and the snapshot copy; it is an
     * instance lock over static data, which holds only because there is a single instance.
     */
    private ReentrantLock tasksLock = new ReentrantLock(true);
    private static ExecutorService executor = null;
    private static ExponentialRetryScheduler retryTracker = null;
    /**
     * Server name to task type, filled by mapServersToTaskTypes and read by
     * refreshServiceEnablement; like the other static maps it is null until getInstance has run.
     */
    private static HashMap<String, ETaskType> serverTaskTypes = null;
    /**
     * Per task type, whether service discovery allowed randomization; entries persist across
     * calls.
     */
    private static HashMap<ETaskType,Boolean> taskServiceEnabled = null;
    /**
     * Absolute second at which a randomized task should run; the entry is removed once that task
     * is chosen with zero delay.
     */
    private static HashMap<ETaskType,Long> randomizedRunTimes = null;
    /**
     * Static, so only one executeNextTask runs at a time, whether it is called directly or from
     * the executor.
     */
    private static final ReentrantLock executionLock = new ReentrantLock(true);
    private  volatile static CspTaskScheduler instance = null;
    /**
     * Written by computeNextRunDelay and read by executeNextTask; it is null when no task with a
     * non-negative period was chosen.
     */
    private static SchedulerTask nextTask = null;
    private static List<SchedulerTask> tasks = null;
    /**
     * In-memory copy of the task name to last run second map kept in tb_tasks.
     */
    private static HashMap<String, Long> lastExecutions = null;
    /**
     * Last observed network state; a false value stops the run loop.
     */
    private static boolean networkAvailable = true;

    private CspTaskScheduler(Context context) {
        this.context = context;
        name = "scheduleapi = ";
        source = "scheduler";

    }

    /**
     * Double-checked locking on the volatile field; only the context from the first call is kept.
     * The static collections are created only here, next to the instance, so they stay null until
     * the first call.
     */
    public static CspTaskScheduler getInstance(Context context) {
        Tracer2.info(logTag, "Get instance of CspTaskScheduler");
        if (instance == null) {
            Tracer2.info(logTag, "Instance is null. Trying to get new instance of CspTaskScheduler");
            synchronized (CspTaskScheduler.class) {
                Tracer2.info(logTag, "Inside synchronization block");
                if (instance == null) {
                    Tracer2.info(logTag, "Inside synchronization block instance is null");
                    instance = new CspTaskScheduler(context);
                    tasks = (List<SchedulerTask>) Collections.synchronizedList(new ArrayList<SchedulerTask>());
                    lastExecutions = new HashMap<String, Long>();
                    // A single thread makes queued runs execute one at a time in submission order.
                    executor = Executors.newFixedThreadPool(1);
                    retryTracker = new ExponentialRetryScheduler(context);
                    serverTaskTypes = new HashMap<String, ETaskType>();
                    taskServiceEnabled = new HashMap<ETaskType, Boolean>();
                    randomizedRunTimes = new HashMap<ETaskType, Long>();
                    Tracer2.info(logTag, "Done with everything");
                }
            }
        }

        return instance;
    }

    /*
     * Notifies the scheduler to run the next task once the core is initialized.
     */
    public final void notifyScheduler(final Context context){

        Tracer2.debug(logTag, "Notifying scheduler");
        if(CoreInitializer.ready){
            executeNextTaskAsync2(context);
        }
    }

    /**
     * Replaces lastExecutions with the persisted times, then stamps the current second, both in
     * memory and in tb_tasks, on every registered task that has no record or a record of 0, so the
     * period countdown for that task starts from now; it returns at once if getInstance has not
     * created the list.
     */
    public static void seedLastExecutions(Context context){

        if(tasks == null) return;

        CspTaskStore taskStore = new CspTaskStore(context);
        lastExecutions = taskStore.loadTaskExecutions();
        long nowSec = System.currentTimeMillis()/1000;

        for(SchedulerTask currentTask : tasks){
            String taskName = currentTask.getName();

            if(lastExecutions.isEmpty() || !lastExecutions.containsKey(taskName) || lastExecutions.get(taskName) == 0) {
                lastExecutions.put(taskName, nowSec);
                taskStore.storeTaskExecution(taskName, nowSec);
            }
        }
        return;
    }


    /**
     * Checks the network on the caller's thread first; without it, the method only records the
     * state and queues nothing. If the executor is null or shut down, the run is not queued.
     */
    public final void executeNextTaskAsync2(final Context context){
        String TAG = logTag ;

        Tracer2.debug(TAG, "executeNextTaskAsync()");

        if(!NetworkUtils.isNetworkAvailable(context)){

             Tracer2.error(TAG,"ExecuteNextTaskAsync() fails, network not available") ;
             networkAvailable = false;
            return;
        }
        networkAvailable = true;
        Runnable r = new Runnable() {
            public void run() {
                CloudLogger logger = CloudLogger.getInstance(context);
                // CloudLogger is given this worker thread's id for the duration of the run and
                // then reset to -1.
                logger.disabledThreadId = Thread.currentThread().getId();
                executeNextTask(context);
                logger.disabledThreadId = -1;

            }
        };
        if (executor != null && !executor.isShutdown()) {
            executor.execute(r);
        }

    }

    /* Runs the tasks that are due now and schedules a wake-up for the next one */
     public final void executeNextTask(Context context){
        String TAG = logTag ;
        executionLock.lock();
        try {

            if (!NetworkUtils.isNetworkAvailable(context)) {
                Tracer2.error(TAG, "ExecuteNextTask() fails, network not available");
                networkAvailable = false;
                return;
            }

            networkAvailable = true;
            // Besides returning the delay, this call leaves the chosen task in nextTask, which the
            // loop below relies on.
            long nextExecGap = computeNextRunDelay();
            Tracer2.info(TAG,"Next task to run after "+nextExecGap+" seconds.");

            // Loops while the soonest task is due now; each pass acts on the status the task
            // already carries, then clears nextTask and recomputes.
            while ((nextTask != null) && nextExecGap == 0) {
                String taskName;
                long now;
                if (nextTask != null) {

                    taskName = nextTask.getName();

                    Tracer2.info(TAG, "Launching task " + taskName);

                    ETaskStatus taskStatus = nextTask.getStatus();

                    // The attempt count goes up each time the task is picked, whatever its status.
                    nextTask.setAttemptCount(nextTask.getAttemptCount() + 1);

                    // A TaskRemove status drops the task only when its counter is 0; see
                    // removeTask.
                    if (taskStatus == ETaskStatus.TaskRemove) {
                        removeTask(nextTask.getTaskType());
                    } else {
                        // The network is rechecked for each task; breaking here leaves nextExecGap
                        // at 0, so no wake-up is scheduled by this run.
                        if(!NetworkUtils.isNetworkAvailable(context)){
                            networkAvailable = false;
                            Tracer2.error(TAG,"network not available, will not execute task" +nextTask.getName());
                            break;
                        }
                        // Any finished status stamps the current second as the last run in
                        // tb_tasks and in memory, so the next delay for the task is measured from
                        // now.
                        if( (taskStatus == ETaskStatus.TaskSucceeded) ||
                                taskStatus == ETaskStatus.TaskFailed ||taskStatus == ETaskStatus.TaskDBError ||
                                taskStatus == ETaskStatus.NetworkError) {
                            now = System.currentTimeMillis() / 1000;

                            taskName = nextTask.getName();

                           new CspTaskStore(context).storeTaskExecution(taskName, now);
                            lastExecutions.put(taskName, now);
                        }

                        // On success the retry tracker's counts are cleared for every task, not
                        // only for this one.
                        if (taskStatus == ETaskStatus.TaskSucceeded) {
                            retryTracker.retryCounts.put(nextTask, 0);
                            retryTracker.retryCounts.clear();
                            Tracer2.info(TAG, "executed task " + nextTask.getName() + " successfully");
                        }

                        if (taskStatus == ETaskStatus.TaskFailed || taskStatus == ETaskStatus.NetworkError || taskStatus == ETaskStatus.TaskDBError) {
                            Tracer2.info(TAG, "execution of task " + nextTask.getName() + " failed");
                            // When the tracker declines an exponential retry, the task's frequency
                            // is set to the policy TTL in seconds; for example, a TTL of 3600 is
                            // logged as a delay of 3600 seconds.
                            if (!retryTracker.goForExponentialRetry(nextTask.getErrorInfo(), nextTask)) {
                                long ttl = PolicyUtils.getPolicyTtl(context, RANDOMIZATION_POLICY_ID, this);
                                Tracer2.info(TAG, String.format("Delaying the execution of the task by %d seconds", ttl));
                                nextTask.setFrequency(ttl);
                            }
                        }

                    }
                }
                // networkAvailable is static, so this also stops the loop if another caller has
                // seen the network go down meanwhile.
                if(!networkAvailable){
                    break;
                }

                // Clearing nextTask before recomputing ends the loop when no task qualifies any
                // more.
                nextTask = null;
                nextExecGap = computeNextRunDelay();
            }

            // Only a positive delay schedules the alarm, with constraints taken from the
            // jobOptions built by the last computeNextRunDelay call.
            if (nextTask != null && (nextExecGap > 0)) {

                JobAlarmScheduler.getInstance(jobOptions).delegate.schedule(context, nextExecGap);
            }
        } finally {
            executionLock.unlock();
        }
    }

    /* Picks the task that is due soonest into nextTask and returns the seconds until it should run */
    private long computeNextRunDelay() {
        String TAG = logTag ;
        // Returns 0 and leaves nextTask untouched if getInstance never ran.
        if(tasks == null)
            return 0;

        long delay = 0;

        String policyId = RANDOMIZATION_POLICY_ID;
        Context context = this.context;

        PolicyClient client = new PolicyClient(context, true);
        client.setParent(this);
        PolicyEntry entry = client.getMergedPolicy(policyId, PolicyLookup.cacheThenDefault);

        boolean randomizeSchedule = false;

        // jobOptions always carry a minimum OS of "21" unless the policy supplies a non-empty
        // value.
        jobOptions = new HashMap<String, String> ();
        jobOptions.put("sch_job_min_os", "21");

         if(entry != null) {

            PolicyConfig mObj = entry.policy.settings;

            if (DataUtils.isNotEmpty(mObj.schJobMinOs)) {
                jobOptions.put("sch_job_min_os", mObj.schJobMinOs);
            }


            // The remaining options are copied exactly as the policy gives them, including null
            // values.
            jobOptions.put("sch_override_deadline_sec", mObj.schOverrideDeadlineSec);
            jobOptions.put("sch_network_type", mObj.schNetworkType);
            jobOptions.put("sch_rqrs_charging", mObj.schRequiresCharging);
            jobOptions.put("sch_rqrs_battery_not_low", mObj.schRequiresBatteryNotLow);


            // Randomization fields are refreshed only when the policy enables it; when it is
            // disabled, randomizeSchedule stays false.
            if( mObj.randomizationEnabled){
                // Converted from hours to seconds, so a value of 2 gives 7200.
                randomizationSeconds = 3600 * mObj.randomizationPendingInterval;
                randomizationRange = mObj.randomizationTimeRange;
                reportRandomization = mObj.randomizationReportingEnabled;
                // Service discovery decides whether any task type may be randomized on this call.
                randomizeSchedule = refreshServiceEnablement(policyId);
            }
            else{
                Tracer2.info(TAG,"readRandomizationDataFromPolicyAndSD : Randomization is disabled");
            }
        }

        else{
            Tracer2.debug(TAG,"Randomization will be disabled as we could not fetch policy for CSP appid");
        }


        SchedulerTask task = null;
        long delta = 0;
        long freq = 0;
        // The list is copied under the lock so the loop below runs without holding it; tasks added
        // meanwhile are seen on the next call.
        tasksLock.lock();
        List<SchedulerTask> supportedTasks = new ArrayList<SchedulerTask>(tasks);
        tasksLock.unlock();

        for (SchedulerTask task2 : supportedTasks) {
            String name = task2.getName();
            long lastExecutionTime = 0;

            if (lastExecutions.get(name) != null)
                lastExecutionTime = lastExecutions.get(name).longValue();

            // Each task is given its known last run, or 0 if it has none.
            task2.lastExecution = lastExecutionTime;
            freq = task2.getPeriod();

            // A negative period takes the task out of scheduling, while a zero period selects the
            // task at once with delay 0.
            if (freq < 0) {
                Tracer2.info(TAG,"Ignoring task="+task2.getName()+", freq="+freq);
                continue;
            } else if (freq == 0) {
                task = task2;
                delay = 0;
                break;
            } else {

                // A pending randomized time takes precedence: the delay is the seconds left until
                // it, or 0 once it has passed; for example, a time stored 1000 s ahead gives 1000.
                if( randomizeSchedule && randomizedRunTimes.containsKey(task2.getTaskType())){

                    long nextExectionTime = randomizedRunTimes.get(task2.getTaskType());
                    long currentUtcTime = System.currentTimeMillis()/1000;
                    if(nextExectionTime > currentUtcTime){
                        delta = nextExectionTime - (System.currentTimeMillis()/1000);
                    }
                    else{
                        delta = 0;
                    }

                    Tracer2.info(TAG,"Randomized next execution time of " +task2.getName()+ "is" + delta);
                }
                else if (lastExecutionTime == 0) {
                        delta = freq;
                }

                else {
                    // A task is randomized only when it is overdue by at least the pending window:
                    // with a period of 3600, a window of 7200 and a last run 10800 s ago, 10800 is
                    // at least 3600 + 7200, so a random time is drawn.
                    if (randomizeSchedule && lastExecutionTime <= (System.currentTimeMillis() / 1000) - randomizationSeconds - freq) {
                        boolean serviceEnabled = taskServiceEnabled.containsKey(task2.getTaskType())
                                ? taskServiceEnabled.get(task2.getTaskType()) : false;
                        if (serviceEnabled) {
                            // The range must split into exactly two integers with start not above
                            // end; otherwise the 0 to 4 hour default applies.
                            ArrayList<String> range = DataUtils.splitToList(randomizationRange, ",");
                            if (range.size() != 2) {
                                range = defaultRandomizationRange();
                            }
                            try {
                                if (Integer.parseInt(range.get(0)) > Integer.parseInt(range.get(1))) {
                                    Tracer2.info(TAG, "FirstRandomizationValue greater than Second. Using default");
                                    range = defaultRandomizationRange();
                                }
                            } catch (Exception ex) {
                                Tracer2.info(TAG, "Exception parsing randomizationRange. Using default");
                                range = defaultRandomizationRange();
                            }
                            if (range.size() == 2) {
                                // Draws a whole-second offset uniformly between the start and end
                                // hours, both included; "1,3" gives 3600 to 10800, which is added
                                // to now to make an absolute run time.
                                int rangeStartSec = Integer.parseInt(range.get(0)) * 3600;
                                int rangeEndSec = Integer.parseInt(range.get(1)) * 3600;
                                Random random = new Random();
                                long start = rangeStartSec;
                                long randomizedTime = (int) ((long) ((rangeEndSec - start + 1) * random.nextDouble()) + start)
                                        + System.currentTimeMillis() / 1000;
                                randomizedRunTimes.put(task2.getTaskType(), randomizedTime);
                                String message = String.format("task name: %s, expected executon time was: %d, execution time post randomization is: %d, local system time: %s",
                                        task2.getName(), lastExecutionTime + freq, randomizedTime,
                                        DeviceUtils2.getLocalTime());
                                // After a time is drawn the task is skipped for this pass, so it
                                // is not a candidate now; later calls read the stored time while
                                // randomization stays on.
                                if (reportRandomization) {
                                    CloudLogger.getInstance(this.context).logExceptionWithDetails(TAG, message, CspErrorId.RN_FLAG.errorId);
                                    continue;
                                }
                                Tracer2.error(TAG, message);
                                continue;
                            }
                        } else {
                            // A task type without randomization enabled by service discovery is
                            // due now.
                            delta = 0;
                        }
                    } else {
                        // Remaining time is the period minus the time elapsed, or 0 once that time
                        // exceeds the period; for example, a period of 3600 and 1000 elapsed gives
                        // 2600.
                        long elapsed = (System.currentTimeMillis() / 1000) - lastExecutionTime;
                        if (elapsed > freq) {
                            delta = 0;
                        } else {

                            delta = freq - elapsed;
                        }
                        Tracer2.info(TAG, "For Task " + task2.getName() + " the last execution time is " + lastExecutionTime
                                + "elapsed time is " + elapsed +
                                " and the next execution time is " + delta);
                    }
                }

                // A delay of 0 means either that no task is chosen yet or that a task is due now,
                // so any candidate replaces it; the first zero delta ends the search, and
                // otherwise the smallest positive delta wins.
                if ((0 == delay) || (delta < delay)) {
                    Tracer2.info(TAG,"For task " + task2.getName() + " the earliest time is " + delta);
                    delay = delta;
                    task = task2;

                    if (delay == 0)
                        break;
                }
            }
        }


                // nextTask becomes null when every task was skipped; the randomized time of a task
                // chosen as due now is consumed here.
                nextTask = task;
                if (task != null && delay == 0)
                    randomizedRunTimes.remove(task.getTaskType());

                return delay;
        }

    /**
     * Builds the default hour pair from the two default fields and logs that the policy range was
     * rejected each time it is called.
     */
    private ArrayList<String>  defaultRandomizationRange()
    {
        ArrayList<String> range = new ArrayList<String>();
        range.add(defaultRangeStart);
        range.add(defaultRangeEnd);

        Tracer2.info(logTag, "Randomization range obtained in policy is invalid, using default value " +range);
       return range;
    }


    /**
     * Adds the task only if no listed task has a matching type; a duplicate instead increments the
     * existing task's counter, which removeTask checks. Does nothing if getInstance has not
     * created the list.
     */
    public final void addTask(SchedulerTask task) {

        String TAG = logTag ;
        Tracer2.info(TAG , "Adding task name :"+task.getName());
        tasksLock.lock();
        try {
        Tracer2.info(TAG , "Adding task after lock:"+task);
        if (tasks != null) {
            boolean fFound = false;

            for (int i = 0; i < tasks.size(); ++i) {
                if (task.getTaskType().matches(tasks.get(i).getTaskType().toString())) {
                    tasks.get(i).incrementCounter();
                    fFound = true;
                    break;
                }
            }
            if (!fFound)
            {
                tasks.add(task);
                Tracer2.info(logTag, task +" added.");
            }
        }
        }finally{
            tasksLock.unlock();
        }
        Tracer2.info(TAG , "Add task is completed :"+task);

    }

    // Maps service discovery server names to the task types they serve.
    public static void mapServersToTaskTypes(){
        // Two servers map to each of the policy refresh and analytics upload types, so either
        // server can enable randomization for that type. The map must already exist, which means
        // getInstance must have run first.
        serverTaskTypes.put(ServerNames.SERVER_BASIC_ENROLLMENT.toString(), ETaskType.ENROLLMENT_TASK);
        serverTaskTypes.put(ServerNames.SERVER_CONTEXT_ENROLLMENT.toString(), ETaskType.ENROLLMENT_DATA_UPLOAD_TASK);
        serverTaskTypes.put(ServerNames.SERVER_POLICY.toString(), ETaskType.POLICY_REFERSH_TASK);
        serverTaskTypes.put(ServerNames.SERVER_POLICY_ORCHESTRATION.toString(), ETaskType.POLICY_REFERSH_TASK);
        serverTaskTypes.put(ServerNames.SERVER_DATA_ANALYTICS.toString(),ETaskType.DA_UPLOAD_TASK);
        serverTaskTypes.put(ServerNames.SERVER_DATA_ANALYTICS_FLUME.toString(),ETaskType.DA_UPLOAD_TASK);
    }

    /**
     * Looks only at the first task with a matching type and removes it only when its counter is 0;
     * otherwise the list is unchanged.
     */
    private void removeTask(ETaskType taskType)
    {
            tasksLock.lock();
            try {
            for(int i = 0; i < tasks.size(); ++i)
            {
                if (taskType.matches(tasks.get(i).getTaskType().toString()))
                {
                    if(tasks.get(i).counter == 0)
                        tasks.remove(i);
                    return;
                }
            }
            }finally{
                tasksLock.unlock();
            }
    }

    /**
     * Returns the first task with a matching type, or null if there is none.
     */
    public final  SchedulerTask findTask(ETaskType taskType) {
        tasksLock.lock();
        try {
            for (int i = 0; i < tasks.size(); ++i) {
                if (taskType.matches(tasks.get(i).getTaskType().toString())) {
                    return tasks.get(i);
                }
            }
        }finally {
            tasksLock.unlock();
        }
        return null;
    }

    /**
     * Updates taskServiceEnabled from each known server in the discovery result: "true" or "1", in
     * any case, enables the type; any other value sets false only if the type is not already
     * enabled; a null value sets false outright. Null entries and unknown server names are
     * skipped. Returns true if any server enabled randomization during this call.
     */
    private boolean refreshServiceEnablement(String certCategory){
        String TAG = logTag;

        Tracer2.info(TAG, "Attempting service discovery for CSP appId");
        ServiceDiscoveryClient sdClient =  new ServiceDiscoveryClient(context);
        ArrayList<ServiceEndpoint>serviceEntity = sdClient.getServices(certCategory,"get");
        boolean randomizeJobs = false;

        if (serviceEntity != null) {
            for (ServiceEndpoint currentEndpoint : serviceEntity) {
                if(currentEndpoint == null){
                    Tracer2.info(TAG, "Service Discovery Failed, possibly empty response");
                    continue;
                }

                if (serverTaskTypes.containsKey(currentEndpoint.serviceName)) {
                    ETaskType taskType = serverTaskTypes.get(currentEndpoint.serviceName);

                    if (currentEndpoint.getRetryConfig().randomize!= null) {

                        if (currentEndpoint.getRetryConfig().randomize.equalsIgnoreCase("true") || currentEndpoint.getRetryConfig().randomize.equalsIgnoreCase("1")) {
                            randomizeJobs = true;
                            taskServiceEnabled.put(taskType, true);
                        }

                        else
                        {
                            boolean isServiceEnabled = false;
                            if(taskServiceEnabled.containsKey(taskType)){
                                isServiceEnabled = taskServiceEnabled.get(taskType);
                            }
                            if (!isServiceEnabled){
                                taskServiceEnabled.put(taskType, false);
                            }
                        }
                    } else {
                        taskServiceEnabled.put(taskType, false);
                    }
                }
            }
        }
        return randomizeJobs;
    }

    }
