package com.melrovik.sdk.numbersearch

/**
 * Group a NumberPrefixType belongs to.
 */
enum class PartGroup {
    /**
     * UNKNOWN is used by every NumberPrefixType without a more specific group.
     */
    GSM, GLOBAL_CALL, CODE_0A0, CODE_0AB0, CODE_00XY, UNKNOWN
}
