/*
 * Categories for denied numbers, each carrying an integer raw value.
 */
package com.melrovik.sdk.numbersearch.type

enum class DenyNumberCategory(val rawValue: Int) {
    SALES_CALL(11),
    FRAUD_CALL(12),
    SURVEYS_CALL(13),
    OTHER(10)
}
