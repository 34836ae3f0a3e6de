package com.zenrivio.csp.internal.base.scheduler;

public enum ETaskType {
    /**
     * DA Upload Task
     */
    DA_UPLOAD_TASK("DAUploadTask"),
    /**
     * Instrumentation Task
     */
    INSTRUMENTATION_TASK("InstrumentationTask"),
    /**
     * Instrumentation Sync Task
     */
    INSTRUMENTATION_SYNC_TASK("InstrumentationSyncTask"),
    /**
     * Enrollment Task
     */
    ENROLLMENT_TASK("EnrollmentTask"),
    /**
     * Enrollment Data Upload Task
     */
    ENROLLMENT_DATA_UPLOAD_TASK("EnrollmentDataUploadTask"),
    /**
     * Context Enrollment data collection task
     */
    CONTEXT_ENROLLMENT_DATA_COLLECTION_TASK("ContextDataCollectionTask"),
    /**
     * Policy Refresh task
     */
    POLICY_REFERSH_TASK("PolicyRefreshTask"),
    /**
    *Custom Policy Refresh task
    */
    CUSTOM_POLICY_REFERSH_TASK("CustomPolicyRefreshTask"),
    /**
     * CHANNEL_TASK
     */
    CHANNEL_TASK("ChannelTask"),
    /** Message flushing task */
    MESSAGE_FLUSH_TASK("MessageFlushTask"),
    /** Message acknowledements task */
    MESSAGE_ACK_TASK("MessageAckTask"),
    /** Channel validator task */
    MESSAGE_CHANNEL_VALIDATOR_TASK("MessageChannelValidatorTask"),
    /**
     * pending commands task
     */
    PENDING_COMMANDS_TASK("PendingCommandsTask"),

    /**
     * The stored name "GenericCacheCallBack" has no "Task" suffix, unlike the other names.
     */
    GENERIC_CACHE_CALLBACK_TASK("GenericCacheCallBack");

    String taskName;

    ETaskType(String s) {
        taskName = s;
    }

    /**
     * A null name never matches; otherwise the comparison is exact and case-sensitive.
     */
    public final boolean matches(String taskName) {
        if (taskName == null) {
            return false;
        }

        return this.taskName.equals(taskName);
    }

    /**
     * Returns the task name string, not the constant name, so callers that store or compare names
     * see values such as "PolicyRefreshTask".
     */
    @Override
    public final String toString() {
        return taskName;
    }
}
