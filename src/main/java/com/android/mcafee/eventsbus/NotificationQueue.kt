package com.android.mcafee.eventsbus

/**
 * Holds the styles in which a Notification can be posted.
 */
class NotificationQueue {
    /**
     * Chooses whether Command.publish runs on the caller's thread or on a background executor.
     */
    enum class PostingStyle {
        NOW,  //< Process Notification immediately
        ASYNC,  //< Process Notification on a background executor
    }
}
