/*
 * An Event2 that carries a MutableLiveData of Bundle, which handlers can post results into.
 */
package com.android.mcafee.eventsbus.events.android

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.android.mcafee.eventsbus.Event2

open class EventWithLiveData(val liveData: MutableLiveData<Bundle>) : Event2()
