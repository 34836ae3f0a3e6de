/*
 * Splits a number string at '-', '(' and ')', keeps only dialable characters in each piece and
 * drops empty pieces.
 */
package com.melrovik.phonenumber.util

import com.melrovik.phonenumber.extention.numberize

class NumberStringUtil {
    companion object { 
        fun split(src: String): List<String> = listOf(src)
            .flatMap { it.split("-") }
            .flatMap { it.split("(") }
            .flatMap { it.split(")") }
            .map { it.numberize() }
            .filter { it != "" }
            .run {
                // The result is never an empty list. For example, "()" strips to nothing and
                // returns [""].
                if (isEmpty()) return listOf("")
                this
            }
    }
}
