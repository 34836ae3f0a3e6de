package com.zenrivio.csp.internal.base.analytics

import org.junit.Assert.assertEquals
import org.junit.Test

class RetryOrderTest {

    private fun entry(key: String, timestamp: Long, delay: Int) = RetryEntry().apply {
        this.key = key
        this.payload = "events"
        this.timestamp = timestamp
        this.delaySeconds = delay
    }

    @Test
    fun dueUploadsComeFirstAndOverdueOnesByShortestDelay() {
        val now = System.currentTimeMillis() / 1000L
        val later = entry("later", now, 600)
        val overdueLong = entry("overdueLong", now - 10_000, 900)
        val overdueShort = entry("overdueShort", now - 5_000, 60)
        val sorted = listOf(later, overdueLong, overdueShort).sortedWith(RetryEntry.TIME_ORDER)
        assertEquals(listOf("overdueShort", "overdueLong", "later"), sorted.map { it.key })
    }
}
