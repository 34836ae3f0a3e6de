/*
 * Builds phone-number strings from NumberCode lists. joinToCode folds the codes into one string,
 * and the other three functions pass the list to NumberCode companion functions.
 */
package com.melrovik.phonenumber.extention

import com.melrovik.phonenumber.data.NumberCode
import com.melrovik.phonenumber.type.NumberPartType

fun List<NumberCode>.joinToCode(separator: CharSequence = ""): String = foldIndexed("") { index, acc, code ->
    if (index == lastIndex) return@foldIndexed acc + code.code

    // Prefix types get no separator after them, and neither does the last element. For example,
    // with "-", E164 "+", AREA "81", NONE "3" gives "+81-3".
    when(code.type) {
        NumberPartType.GSM_PREFIX,
        NumberPartType.LOCAL_PREFIX,
        NumberPartType.E164_PREFIX -> acc + code.code

        else -> StringBuilder()
            .append(acc)
            .append(code.code)
            .append(separator)
            .toString()
    }
}

fun List<NumberCode>.splitNone(index: Int, needLength: Int = 0): List<NumberCode> = NumberCode.splitNone(this, index, needLength)

fun List<NumberCode>.joinNone(): List<NumberCode>? = NumberCode.joinNone(this)

fun List<NumberCode>.toNone(type: NumberPartType): List<NumberCode> = NumberCode.mergeToNone(type, this)
