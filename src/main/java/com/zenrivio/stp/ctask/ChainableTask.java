package com.zenrivio.stp.ctask;

/**
 * Implements a simple "chain of responsibility" model.
 */
public abstract class ChainableTask {

    /**
     * Null marks the end of the chain; getLastTask and moveToNextTask stop here.
     */
    private ChainableTask mNextTask;
    /**
     * Defaults to true, so a failing task ends the chain unless a caller turns this off.
     */
    private boolean mBreakOnError = true;

    /**
     * Constructor
     */
    protected ChainableTask() {
    }

    /**
     * Set break on error. If breakOnError is True then the execution chain
     * will be interrupted if one of the tasks returns an error.
     * Default value is True.
     *
     * @param breakOnError
     */
    public void setBreakOnError(boolean breakOnError) {
        mBreakOnError = breakOnError;
    }

    /**
     * Set the next task.
     *
     * @param nextTask
     */
    public void setNextTask(ChainableTask nextTask) {
        mNextTask = nextTask;
    }

    /**
     * Append the next task to the last task in the chain.
     *
     * @param nextTask
     */
    public void appendNextTask(ChainableTask nextTask) {
        ChainableTask lastTask = getLastTask();
        // Only the last task's link is replaced, so the tasks already chained are kept; the
        // appended task brings its own tail with it.
        lastTask.mNextTask  = nextTask;
    }

    /**
     * Execute the chain of tasks and return the status code.
     * @param obj
     * @return
     */
    public boolean execute(Object obj) {

        boolean status = executeThisTask(obj);

        // On a failure with break on error set, the completion callback runs here on this task and
        // no later task runs.
        if (mBreakOnError && !status) {
            onChainableTaskCompleted(obj, status);
            return status;
        }

        // An asynchronous task returns true at once and never calls moveToNextTask here; the chain
        // resumes only when onCTaskASyncCompleted is called.
        if (isASync()) {
            return true;
        }

        // The result is that of the rest of the chain, so a failure further down comes back from
        // the head task's execute.
        return(moveToNextTask(obj));
    }

    public ChainableTask getNextTask() {
        return mNextTask;
    }

    /**
     * Returns the last task in the chain
     * @return
     */
    public ChainableTask getLastTask() {
        ChainableTask t=this;
        ChainableTask rt;
        // A chain that loops back on itself never reaches null and this loop never ends.
        while (true) {
            rt = t.mNextTask;
            if (rt == null) {
                break;
            } else {
                t = rt;
            }
        }

        return t;
    }

    /**
     * This is the resume point for an asynchronous task and must be called on the task that went
     * async, as it applies that task's break on error setting and next link.
     */
    public void onCTaskASyncCompleted(Object obj, boolean status) {
        if ((mBreakOnError && !status)) {
            onChainableTaskCompleted(obj, status);
            return;
        }

        moveToNextTask(obj);
    }

    /**
     * Move to the next task in the chain.
     * @param obj
     * @return True if all tasks were executed successfully.
     */
    private boolean moveToNextTask(Object obj) {

        // Only the last task in the chain reports success, so onChainableTaskCompleted with true
        // runs once per full pass and on the final task.
        if (mNextTask == null) {
            onChainableTaskCompleted(obj, true);
            return true;
        }

        return mNextTask.execute(obj);
    }

    /**
     * The object passed to the execute is passed here
     * @param obj
     */
    protected abstract void onChainableTaskCompleted(Object obj, boolean status);

    /**
     * Override this to perform the task.
     * If this returns false, the next task will not be executed
     * and the {@link #onChainableTaskCompleted(Object, boolean)} will be called.
     * @param obj
     */
    protected abstract boolean executeThisTask(Object obj);

    /**
     * Override this to make the intermediate task asynchronous.
     * When the asynchronous task finishes, {@link #onCTaskASyncCompleted(Object, boolean)}
     * should be called explicitly.
     *
     * @return True if the overriden task is asynchronous.
     */
    protected boolean isASync() {
        return false;
    }
}
