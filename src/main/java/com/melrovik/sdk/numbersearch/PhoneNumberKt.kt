package com.melrovik.sdk.numbersearch

import java.util.regex.Pattern

/**
 * Removes every character except digits, '#', '*', '+' and '|'.
 * @return Number from string
 */
internal fun String.numberize(): String {
    // Strips every character that is not a digit, '#', '*', '+' or '|'. For example "+81 (3)
    // 1234-5678" becomes "+81312345678".
    return NUMBER_PATTERN.matcher(this).replaceAll("")
}

/**
 * PATTERN for number filter
 */
private val NUMBER_PATTERN: Pattern =
    Pattern.compile("[^0-9|#|*|+]")
