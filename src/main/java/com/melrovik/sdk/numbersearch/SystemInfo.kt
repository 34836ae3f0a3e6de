/*
 * Gives one shared place to read the wall clock, make random UUID strings and get the device's
 * Android API level.
 */
package com.melrovik.sdk.numbersearch

import android.os.Build
import java.util.UUID

internal object SystemInfo {
    fun getCurrentTimeMillis(): Long = System.currentTimeMillis()

    fun generateUuid(): String = UUID.randomUUID().toString()

    fun getSdkVersion(): Int = Build.VERSION.SDK_INT
}
