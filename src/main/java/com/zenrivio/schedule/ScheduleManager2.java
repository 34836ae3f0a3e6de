/*
 * Keeps a map of scheduled tasks loaded from the SQLite store, fires those whose elapsed-realtime
 * trigger has passed, and sets an AlarmManager wakeup for the next one. initialize restores the
 * saved boot time and timezone offset, reloads the tasks and recomputes the triggers of tasks left
 * running. Both initialize and reschedule queue a FirerTask on the executor. The firer holds the
 * manager's lock while it detects clock or timezone changes, re-bases every task, collects the due
 * ones and sets or cancels the alarm; it then sorts and fires them after leaving the lock.
 */
package com.zenrivio.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.zenrivio.android.alivelock.AliveLock;
import com.zenrivio.android.alivelock.AliveLockManagerDelegate2;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.debug.TracedRunnable;
import com.zenrivio.android.framework.GenericDelegable2;
import com.zenrivio.android.framework.ServiceManager2;
import com.zenrivio.android.storage.Storage2;
import com.zenrivio.android.storage.StorageManagerDelegate2;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

public final class ScheduleManager2 extends GenericDelegable2 {
    
    private static final String SCHEDULER_TAG = "ScheduleManagerImpl";
    
    /**
     * Wall-clock milliseconds at device boot, computed as currentTimeMillis minus elapsedRealtime;
     * it turns wall-clock trigger times into elapsed-realtime ones.
     */
    private long bootTime;
    private int timezoneOffset;
    private ScheduledTaskStore store;
    private Map<String, ScheduleTask> tasks;
    /**
     * Tasks found due in the current firer pass; filled under the lock and cleared once they have
     * been fired.
     */
    private List<ScheduleTask> firingTasks;
    private ThreadPoolExecutor executor;
    /**
     * Elapsed-realtime time the alarm is set for, or Long.MAX_VALUE when no task is pending.
     */
    private long nextFireTime;
    private PendingIntent alarmIntent;
    
    protected ScheduleManager2() {
        super(null);
    }
    
    @Override
    public final String getName() {
        return "mfe.schedule";
    }
    
    @Override public final synchronized void initialize() {
        // read last boot time in the previous session.
        bootTime = ((Storage2) new StorageManagerDelegate2(this.getContext()).getStorage("schedule.settings"))
                .getLong("boot_time", 0L);
        timezoneOffset = ((Storage2) new StorageManagerDelegate2(this.getContext()).getStorage("schedule.settings"))
                .getInt("timezone_offset", 0);
        
        // calculate the boot time in this session.
        long currentTime = System.currentTimeMillis();
        // Example: a wall clock of 1,000,000,000 ms read 40,000 ms after boot gives a boot time of
        // 999,960,000.
        long currentBootTime = currentTime - SystemClock.elapsedRealtime();
        // A zero stored boot time means nothing was saved, or the firer had cleared it during an
        // update; the current base is then adopted and saved.
        if (0 == bootTime) {
            // if last boot time is 0, means schedule manager never stored boot time.
            bootTime = currentBootTime;
            timezoneOffset = TimeZone.getDefault().getOffset(currentTime);
            
            ScheduleSettings.saveTimeBase(this.getContext(), bootTime, timezoneOffset);
        }
        
        // load all tasks from stored DB.
        store.load(tasks);
        
        if (DebugLog2.isLoggable(SCHEDULER_TAG, Log.DEBUG)) {
            DebugLog2.verbose(SCHEDULER_TAG, "Loaded: " + tasks);
        }
        
        // update all tasks that were running when the previous session ended.
        for (ScheduleTask task : tasks.values()) {
            // Long.MIN_VALUE marks a task that was executing when its row was written; executing
            // is false after reload, so updateNextTriggerTime recomputes the trigger and the new
            // row is stored.
            if (Long.MIN_VALUE == task.nextTriggerTime) {
                task.updateNextTriggerTime(bootTime);
                store.updateTask(task);
                
                if (DebugLog2.isLoggable(SCHEDULER_TAG, Log.DEBUG)) {
                    DebugLog2.verbose(SCHEDULER_TAG, "update (during initialization): " + task);
                }
            }
        }
        
        // start a firer if the executor is idle.
        startFirerIfIdle();
        
        super.initialize();
    }
    
    /**
     * Submits a firer only when nothing waits in the executor queue, so repeated requests made
     * while one is queued are folded into it.
     */
    private void startFirerIfIdle() {
        if (executor.getQueue().isEmpty()) {
            FirerTask firer = new FirerTask(getContext());
            executor.submit(firer);
        }
    }
    
    
    /**
     * Drops all tasks from memory and from the database; the saved time base and any alarm set
     * earlier are left as they are.
     */
    @Override public final synchronized void reset() {
        // stop all tasks.
        tasks.clear();
        
        // clear tasks store.
        store.clear();
    }
    
    /**
     * One pass of the scheduler: it waits for the service manager to finish initializing, then
     * does every timing check against one snapshot of wall-clock and elapsed time so the checks
     * agree with each other.
     */
    final class FirerTask extends TracedRunnable {
        private final android.content.Context context;
        private final AliveLock aliveLock;
        
        public FirerTask(android.content.Context context) {
            super(SCHEDULER_TAG, "CheckSchedule");   
            this.context = context.getApplicationContext();
            this.aliveLock = new AliveLockManagerDelegate2(context).acquire(SCHEDULER_TAG);
            this.aliveLock.release(context);
        }
        
        @Override public final void run() {
            aliveLock.release(context);
            
            try {
                ServiceManager2.getInstance(getContext()).waitInitialization();
                // get current time and timezone.
                final long currentTime = System.currentTimeMillis();
                final long currentRealTime = SystemClock.elapsedRealtime();
                final long newBootTime = currentTime - currentRealTime;
                final int currentTimezoneOffset = TimeZone.getDefault().getOffset(currentTime);
    
                synchronized (ScheduleManager2.this) {
                    // A gap over one second means the wall clock was changed or the device
                    // rebooted; for example, moving the clock one hour ahead shifts newBootTime by
                    // 3,600,000 ms, so every task is re-based.
                    if (Math.abs(newBootTime - bootTime) > 1000L || 
                        currentTimezoneOffset != timezoneOffset) {
                        bootTime = newBootTime;
                        // The saved base is zeroed before re-basing and written again afterwards,
                        // so a pass that stops midway leaves a zero boot time, which initialize
                        // treats as unsaved.
                        timezoneOffset = currentTimezoneOffset;
                        
                        // clear the saved time base while the tasks are updated.
                        ScheduleSettings.saveTimeBase(getContext(), 0, 0);
                        
                        // update time of all tasks.
                        for (ScheduleTask task : tasks.values()) {
                            // update next and previous time of task.
                            if (task.updateNextTriggerTime(newBootTime)) {
                                // Only tasks whose trigger time moved are written back; executing
                                // tasks become Long.MIN_VALUE.
                                store.updateTask(task);
                                
                                if (DebugLog2.isLoggable(SCHEDULER_TAG, Log.DEBUG)) {
                                    DebugLog2.verbose(SCHEDULER_TAG, "update: " + task);
                                }
                            }
                        }
    
                        // save the new time base.
                        ScheduleSettings.saveTimeBase(getContext(), bootTime, timezoneOffset);
                    }
                    
                    // Stopped tasks have a trigger of Long.MAX_VALUE, so they fail both
                    // comparisons below: they neither fire nor lower this value.
                    long earliestTime = Long.MAX_VALUE;
                    for (ScheduleTask task : tasks.values()) {
                        if (false == task.executing) {
                            // A task is due once elapsed time reaches its trigger; a task re-based
                            // to 0, because its trigger fell before boot, is due at once. Marking
                            // it executing keeps later passes from collecting it again.
                            if (currentRealTime >= task.nextTriggerTime) {
                                task.executing = true;
                                firingTasks.add(task);
                            } else {
                                if (earliestTime > task.nextTriggerTime) {
                                    earliestTime = task.nextTriggerTime;
                                }
                            }
                        }
                    } 
    
                    nextFireTime = earliestTime;
                    // set or cancel the alarm.
                    AlarmManager manager = (AlarmManager) 
                            getContext().getSystemService(android.content.Context.ALARM_SERVICE);
                    if (Long.MAX_VALUE != nextFireTime) {
                        if (!(manager instanceof AlarmManager)) {
                            if (DebugLog2.isLoggable("AlarmUtils", Log.WARN)) {
                                DebugLog2.warn("AlarmUtils", "Please user AlarmManager, only support AlarmManager");
                            }
                        } else {
                            // ELAPSED_REALTIME_WAKEUP uses the same time base as nextTriggerTime,
                            // so the stored value is passed unchanged and the device wakes for it.
                            manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 
                                    nextFireTime, 
                                    alarmIntent);
                        }
                        
                        if (DebugLog2.isLoggable(SCHEDULER_TAG, Log.DEBUG)) {
                            long delta = earliestTime - SystemClock.elapsedRealtime();
                            DebugLog2.verbose(SCHEDULER_TAG, "set alarm to [" + delta + "] milliseonds later.");
                        }
                    } else {
                        // no pending trigger, stop the alarm.
                        manager.cancel(alarmIntent);
                        DebugLog2.verbose(SCHEDULER_TAG, "Stopped alarm.");
                    }
                }
                
                // sort and fire all tasks.
                Collections.sort(firingTasks, new FireTimeComparator());
                // Sorting by nextTriggerTime fires the longest-overdue tasks first; each gets the
                // wall-clock time captured at the start of this pass.
                for (ScheduleTask task : firingTasks) {
                    if (DebugLog2.isLoggable(SCHEDULER_TAG, Log.DEBUG)) {
                        DebugLog2.verbose(SCHEDULER_TAG, "fire: " + task);
                    }
                    new FiredTask(ScheduleManager2.this, task, currentTime);
                }
                firingTasks.clear();
            } catch (Exception e) {
                // Any exception ends the pass after being logged; the alive lock call after the
                // block still runs.
                DebugLog2.debug(SCHEDULER_TAG, "FirerTask.run()", e);
            }
            
            aliveLock.acquire(context);
        }
    }
    
    /**
     * Orders tasks by ascending nextTriggerTime; the comparator is raw, so anything but a
     * ScheduleTask throws ClassCastException.
     */
    static final class FireTimeComparator implements Comparator {
        @Override public final int compare(Object o1, Object o2) {
            final ScheduleTask a = (ScheduleTask) o1;
            final ScheduleTask b = (ScheduleTask) o2;
            return Long.compare(a.nextTriggerTime, b.nextTriggerTime);
        }
    }
    
    /**
     * Called by ScheduleEventReceiver; it only queues a firer, which does the actual work on the
     * executor thread.
     */
    public final synchronized void reschedule() {
        initializationCheck(true);
        
        // if executor is idle, start a firer immediately.
        startFirerIfIdle();
    }
}
