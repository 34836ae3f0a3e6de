/*
 * Works out, once at construction, when the next update should run. An original time in the past
 * or more than three days ahead is replaced by the current time plus one day. A time on an exact
 * second gets a random 0–998 ms offset added.
 */
package com.melrovik.sdk.numbersearch

import java.util.Calendar
import java.util.Random

data class NextUpdateTime(private val originalTime: Long) {
    private val random = Random()
    private val calendar = Calendar.getInstance()
    /**
     * nextInt(999) yields 0 to 998 inclusive, and the same offset is used on both paths.
     */
    private val randomOffset = random.nextInt(999)
    private val nextUpdateTime: Long

    init {
        calendar.timeInMillis = originalTime
        var time = originalTime
        // Example: an original time four days ahead is out of the window, so the result becomes
        // now + 86,400,000 ms, with the offset added if now falls on a whole second.
        if (isOutOfWindow()) {
            time = computeNextUpdate()
        } else if (isWholeSecond(time)) {
            time += randomOffset
        }
        nextUpdateTime = time
    }

    private fun isWholeSecond(time: Long): Boolean {
        return time % 1000 == 0L
    }

    private fun isOutOfWindow(): Boolean {
        // A difference of exactly 0 counts as inside the window, so the original time is kept.
        val diff = originalTime - SystemInfo.getCurrentTimeMillis()
        // in the past or more than three days ahead
        return diff < 0 || diff > 259200000L
    }

    private fun computeNextUpdate(): Long {
        val curTime = SystemInfo.getCurrentTimeMillis()
        val nextUpdate = if (isWholeSecond(curTime)) curTime + randomOffset else curTime
        // one day later
        return nextUpdate + 86400000L
    }

    fun getNextUpdateTime(): Long {
        return nextUpdateTime
    }

    companion object
}
