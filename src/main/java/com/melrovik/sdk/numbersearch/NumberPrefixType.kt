/*
 * Ranks the kinds of phone number part by a numeric threshold and tags each kind with a PartGroup.
 * The thresholds fall into bands: prefixes 0–999, body prefixes 1000–3999, body 4000–8999 and
 * suffixes 9000–9999, each band bounded by START_ and END_ markers.
 */
package com.melrovik.sdk.numbersearch

/**
 * Kinds of phone number parts, each with its group, its threshold and the threshold of what may follow it.
 */
enum class NumberPrefixType(
        val category: PartGroup,
        val threshold: Int,
        val next: Int = threshold) {
    /**
     * An entry given only one number uses it for next as well, so START_PREFIX has next 0.
     */
    START_PREFIX(PartGroup.UNKNOWN, 0),

    GSM_PREFIX(PartGroup.GSM, 100, 199),

    GSM_NOTIFICATION_PREFIX(PartGroup.GSM, 120, 199),

    GSM_NON_NOTIFICATION_PREFIX(PartGroup.GSM, 140, 199),

    NOTIFICATION_PREFIX(PartGroup.UNKNOWN, 200, 1099),

    NON_NOTIFICATION_PREFIX(PartGroup.UNKNOWN, 250, 1099),

    END_PREFIX(PartGroup.UNKNOWN, 999),

    START_BODY_PREFIX(PartGroup.UNKNOWN, 1000),

    LOCAL_PREFIX(PartGroup.UNKNOWN, 1010, 1500),

    /**
     * E164_PREFIX has next 0, below its own threshold of 1020; every other entry has next at or
     * above its threshold.
     */
    E164_PREFIX(PartGroup.GLOBAL_CALL, 1020, 0),

    CODE_1XY_PREFIX(PartGroup.UNKNOWN, 2200, 4000),

    EMERGENCY(PartGroup.UNKNOWN, 2220, 6999),

    CODE_1XY(PartGroup.UNKNOWN, 2250, 6999),

    CODE_0AB0(PartGroup.CODE_0AB0, 2270, 6999),

    FREE_DIAL_PREFIX(PartGroup.CODE_0AB0, 2300, 6999),

    /**
     * This entry and the three after it have thresholds of 1050–1500 but are declared after
     * FREE_DIAL_PREFIX at 2300, so ordinal and order() disagree here.
     */
    CARRIER_PREFIX(PartGroup.CODE_00XY, 1050, 6999),

    WORLD_PREFIX(PartGroup.GLOBAL_CALL, 1080),

    COUNTRY_PREFIX(PartGroup.UNKNOWN, 1100, 6999),

    START_JAPAN_PREFIX(PartGroup.UNKNOWN, 1500),

    POCKET_BELL_PREFIX(PartGroup.CODE_0A0, 2400, 5999),

    IP_PREFIX(PartGroup.CODE_0A0, 2500, 5999),

    MOBILE_PREFIX(PartGroup.CODE_0A0, 2700, 5999),

    END_BODY_PREFIX(PartGroup.UNKNOWN, 3999),

    START_BODY(PartGroup.UNKNOWN, 4000),

    SHARP_DIAL(PartGroup.UNKNOWN, 4500, 6999),

    AREA(PartGroup.UNKNOWN, 6000),

    CITY(PartGroup.UNKNOWN, 6500),

    CARRIER(PartGroup.UNKNOWN, 6800),

    NONE(PartGroup.UNKNOWN, 7000),

    COMMAND(PartGroup.UNKNOWN, 8000),

    END_BODY(PartGroup.UNKNOWN, 8999),

    START_SUFFIX(PartGroup.UNKNOWN, 9000),

    SUFFIX(PartGroup.UNKNOWN, 9500),

    END_SUFFIX(PartGroup.UNKNOWN, 9999);

    /**
     * Comparing kinds by order() follows the numeric bands even where the declaration order does
     * not.
     */
    fun order(): Int = threshold

    fun group(): PartGroup = category
}
