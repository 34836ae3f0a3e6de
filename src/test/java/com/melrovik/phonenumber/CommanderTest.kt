package com.melrovik.phonenumber

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.PrintStream

class CommanderTest {

    private fun run(vararg args: String): List<String> {
        val out = ByteArrayOutputStream()
        val saved = System.out
        System.setOut(PrintStream(out, true, "UTF-8"))
        try {
            Commander.main(arrayOf(*args))
        } finally {
            System.setOut(saved)
        }
        return out.toString("UTF-8").lines().filter { it.isNotEmpty() }
    }

    @Test
    fun validJudgesAValidAndAnInvalidNumber() {
        assertEquals(listOf("09012345678, true", "0901234, false"), run("--valid", "09012345678", "0901234"))
    }

    @Test
    fun printShowsEachAnalysisAndNothingElse() {
        val out = run("--print", "09012345678", "0901234")
        assertEquals(2, out.count { it.startsWith("Input") })
        assertFalse(out.any { it.contains("kotlin.Unit") })
    }
}
