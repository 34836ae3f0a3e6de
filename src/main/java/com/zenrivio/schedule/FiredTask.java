package com.zenrivio.schedule;

/**
 * A task fired by the schedule manager, together with its fire time.
 */
final class FiredTask {
    final ScheduleManager2 manager;
    final ScheduleTask task;
    /**
     * Wall-clock milliseconds, not elapsed real time like ScheduleTask.nextTriggerTime.
     */
    final long firedTime;

    /** 
     * @param manager Parent
     * @param task the task.
     * @param firedTime The wall-clock time when the task was fired.
     */
    FiredTask(final ScheduleManager2 manager, final ScheduleTask task, final long firedTime) {
        this.manager = manager;
        this.task = task;
        this.firedTime = firedTime;
    }
}
