/*
 * Groups NumberPartType entries into categories, with UNKNOWN for entries without a specific one.
 */
package com.melrovik.phonenumber.type

enum class NumberPartTypeCategory {
    GSM,
    GLOBAL_CALL,
    CODE_0A0,
    CODE_0AB0,
    CODE_00XY,
    UNKNOWN,
}
