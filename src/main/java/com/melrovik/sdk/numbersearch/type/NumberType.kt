/*
 * Classifications of a phone number, each with a raw value from 1 to 9.
 */
package com.melrovik.sdk.numbersearch.type

enum class NumberType(val rawValue: Int) {
    CONTACT(1),
    NUISANCE(2),
    DANGER(3),
    YELLOW_PAGE(4),
    ANONYMOUS(5),
    UNKNOWN(6),
    DENY(7),
    ALLOW(8),
    INTERNATIONAL(9)
}
