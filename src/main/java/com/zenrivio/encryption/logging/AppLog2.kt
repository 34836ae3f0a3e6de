package com.zenrivio.encryption.logging

import android.util.Log

/**
 * Log front of the encryption library.
 */
object AppLog2 {

    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
