/*
 * Enumerates carrier identifiers: three named carriers plus UNKNOWN.
 */
package com.melrovik.phonenumber.type

enum class Carrier {
    UNKNOWN,
    KDDI,
    DOCOMO,
    SOFTBANK
}
