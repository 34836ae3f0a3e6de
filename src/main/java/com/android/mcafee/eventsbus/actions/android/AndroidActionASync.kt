/*
 * An ActionAsync that also holds the Android Application; it redeclares completed as a constructor
 * property and passes the same callback to the base.
 */
package com.android.mcafee.eventsbus.actions.android

import android.app.Application
import com.android.mcafee.eventsbus.Event2
import com.android.mcafee.eventsbus.actions.ActionAsync

open class AndroidActionASync(
    val application: Application,
    event: Event2,
    override val completed: ((Event2) -> Unit)? = null
) : ActionAsync(event, completed)
