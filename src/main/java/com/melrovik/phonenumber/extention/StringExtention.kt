/*
 * Removes every character except digits and the '#', '*', '+' and '|' characters.
 */
package com.melrovik.phonenumber.extention

fun String.numberize(): String = this
    .replace(Regex("[^0-9|#|*|+]"), "")
