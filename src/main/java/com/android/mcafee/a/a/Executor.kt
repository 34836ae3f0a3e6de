/*
 * Contract for components that accept an Action to be run.
 */
package com.android.mcafee.a.a

import com.android.mcafee.fw.eventbus.Action

interface Executor {
    fun execute(action: Action)
}
