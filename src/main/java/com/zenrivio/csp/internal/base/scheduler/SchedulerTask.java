package com.zenrivio.csp.internal.base.scheduler;

import com.zenrivio.csp.internal.base.ConfigNode;
import com.zenrivio.csp.internal.base.errorexception.ErrorDetails;

import java.util.concurrent.locks.ReentrantLock;

/*
 * SchedulerTask - base class for the task to be scheduled
 */
public abstract class SchedulerTask extends ConfigNode {
    /**
     * The lock is static, so every task shares one fair lock and frequency updates on different
     * tasks wait on each other.
     */
    static ReentrantLock lock = new ReentrantLock(true);

    /** task type */
    protected ETaskType taskType;

    /** execution frequency */
    protected long frequency = -1;

    /** attempt count */
    protected int attemptCount = 0;

    /** schedule counter */
    protected int counter = 0;

    /** schedule count */
    protected int unusedCount = 0;

    /** last execuetd time */
    protected long lastExecution = 0;

    /** error info associated with the task */
    protected ErrorDetails errorInfo;

    public SchedulerTask() {
        name = "scheduletask = ";
        source = "scheduler";
    }

    /**
     * Only this setter takes the lock; the counter and attempt fields are changed without it.
     */
    public final void setFrequency(long frequency) {
        try {
            lock.lock();
            this.frequency = frequency;
        } finally {
            lock.unlock();
        }
    }

    /**
     * @brief gets the status of the task
     * 
     * @return ETaskStatus status
     */
    public abstract ETaskStatus getStatus();

    /**
     * @return frequncy - execution frequncy
     */
    public abstract long getPeriod();

    @Override
    public abstract String getName();

    /**
     * @return the taskType
     */
    public ETaskType getTaskType() {
        return taskType;
    }

    /**
     * get attemptCount
     * 
     * @return
     */
    public final int getAttemptCount() {
        return attemptCount;
    }

    /**
     * set attempt count
     * 
     * @param count
     */
    public final void setAttemptCount(int count) {
        attemptCount = count;
    }

    /**
     * getError info assocaiated with the task
     */
    public final ErrorDetails getErrorInfo() {
        return errorInfo;
    }

    /**
     * update error info assocaiated with the task
     */
    public final void setErrorInfo(ErrorDetails eInfo) {
        errorInfo = eInfo;
    }

    /**
     * method to increment the counter on each schedule
     */
    public final int incrementCounter() {
        return ++counter;
    }

    /**
     * @brief method to decrement the counter
     * 
     * @return the decremented counter value
     */
    public final int decrementCounter() {
        // The counter never goes below zero; at zero this returns 0 and leaves it unchanged.
        if (counter > 0)
            return --counter;
        else
            return 0;
    }
}
