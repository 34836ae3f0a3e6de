package com.android.mcafee.sdk.eventbus.actions

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.android.mcafee.eventsbus.actions.android.AndroidActionASync
import com.android.mcafee.eventsbus.events.android.EventWithLiveData

/**
 * Parent class which support AsyncAction with liveData and contains Android SDK's application context
 */

open class AndroidActionASyncWithLiveData : AndroidActionASync {

    val liveData: MutableLiveData<Bundle>

    constructor(
        aApplication: Application,
        eventWithLiveData: EventWithLiveData
    ) : super(aApplication, eventWithLiveData) {
        // Holds the event's own LiveData object, so results posted by the action reach whoever
        // observes the event.
        liveData = eventWithLiveData.liveData
    }

}
