/*
 * Async action base that exposes its event's LiveData, so subclasses can post Bundle results to
 * observers.
 */
package com.android.mcafee.sdk.eventbus.actions

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.android.mcafee.eventsbus.actions.ActionAsync
import com.android.mcafee.eventsbus.events.android.EventWithLiveData

/**
 * Parent class which support AsyncAction with liveData
 */
open class ActionASyncWithLiveData(eventWithLiveData: EventWithLiveData) : ActionAsync(eventWithLiveData) {
    /**
     * Holds the same instance as the event, not a copy.
     */
    val liveData: MutableLiveData<Bundle> = eventWithLiveData.liveData
}
