/*
 * Categories for allowed numbers, each carrying an integer raw value.
 */
package com.melrovik.sdk.numbersearch.type

enum class AllowNumberCategory(val rawValue: Int) {
    FRIEND(21),
    OTHER(20)
}
