/*
 * Reads a text stream or raw resource fully into one String; readRawFile opens the resource and
 * hands the stream to readFile.
 */
package jp.dorvevan.android.sagiwall.util.commontools

import android.content.Context

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

open class CTFileAccess {
    companion object {
        /**
         * Every line gets a trailing \n, so a last line without one gains it and \r\n endings
         * become \n; any exception is printed and yields null.
         */
        fun readFile(context: Context?, src: InputStream?): String? {
            try {
                val reader = BufferedReader(InputStreamReader(src))
                val sb = StringBuffer()
                while (true) {
                    val line = reader.readLine() ?: break
                    sb.append(line).append("\n")
                }
                reader.close()
                return sb.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * openRawResource runs outside readFile's try, so an unknown resId throws instead of
         * returning null.
         */
        fun readRawFile(context: Context, resId: Int): String? {
            val res = context.resources
            val inputFile = res.openRawResource(resId)
            return readFile(context, inputFile)
        }
    }
}
