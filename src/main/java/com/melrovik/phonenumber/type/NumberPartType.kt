/*
 * Classifies each segment of a phone number with a category and two integer positions. START_ and
 * END_ marker entries bound the threshold bands: prefix 0–999, body prefix 1000–3999, body
 * 4000–8999 and suffix 9000–9999.
 */
package com.melrovik.phonenumber.type

/**
 * When next is omitted it equals threshold, so an entry such as AREA has threshold and next both
 * at 6000.
 */
enum class NumberPartType(
    val category: NumberPartTypeCategory,
    // 数値型の開始位置
    val threshold: Int,
    // 数値の終了位置
    val next: Int = threshold) {
    START_PREFIX(NumberPartTypeCategory.UNKNOWN, 0),

        /**
         * The three GSM entries have thresholds 100, 120 and 140 but share a next of 199, inside
         * the 0–999 prefix band.
         */
        GSM_PREFIX(NumberPartTypeCategory.GSM, 100, 199),
        GSM_NOTIFICATION_PREFIX(NumberPartTypeCategory.GSM, 120, 199),
        GSM_NON_NOTIFICATION_PREFIX(NumberPartTypeCategory.GSM, 140, 199),
    NOTIFICATION_PREFIX(NumberPartTypeCategory.UNKNOWN, 200, 1099),
    NON_NOTIFICATION_PREFIX(NumberPartTypeCategory.UNKNOWN, 250, 1099),
    END_PREFIX(NumberPartTypeCategory.UNKNOWN, 999),

    START_BODY_PREFIX(NumberPartTypeCategory.UNKNOWN, 1000),
        LOCAL_PREFIX(NumberPartTypeCategory.UNKNOWN, 1010, 1500),
        E164_PREFIX(NumberPartTypeCategory.GLOBAL_CALL, 1020, 0),
        CODE_1XY_PREFIX(NumberPartTypeCategory.UNKNOWN, 2200, 4000),
            EMERGENCY(NumberPartTypeCategory.UNKNOWN, 2220, 6999),
            CODE_1XY(NumberPartTypeCategory.UNKNOWN, 2250, 6999),
        CODE_0AB0(NumberPartTypeCategory.CODE_0AB0, 2270, 6999),
            FREE_DIAL_PREFIX(NumberPartTypeCategory.CODE_0AB0, 2300, 6999),
        /**
         * Declaration order does not follow threshold here: CARRIER_PREFIX at 1050 comes after
         * entries at 2200–2300, so comparing ordinals and comparing thresholds can give different
         * results.
         */
        CARRIER_PREFIX(NumberPartTypeCategory.CODE_00XY, 1050, 6999),
        WORLD_PREFIX(NumberPartTypeCategory.GLOBAL_CALL, 1080),
        COUNTRY_PREFIX(NumberPartTypeCategory.UNKNOWN, 1100, 6999),

        START_JAPAN_PREFIX(NumberPartTypeCategory.UNKNOWN, 1500),
            POCKET_BELL_PREFIX(NumberPartTypeCategory.CODE_0A0, 2400, 5999),
            IP_PREFIX(NumberPartTypeCategory.CODE_0A0, 2500, 5999),
            MOBILE_PREFIX(NumberPartTypeCategory.CODE_0A0, 2700, 5999),
        END_BODY_PREFIX(NumberPartTypeCategory.UNKNOWN, 3999),

    START_BODY(NumberPartTypeCategory.UNKNOWN, 4000),
        SHARP_DIAL(NumberPartTypeCategory.UNKNOWN, 4500, 6999),
        AREA(NumberPartTypeCategory.UNKNOWN, 6000),
        CITY(NumberPartTypeCategory.UNKNOWN, 6500),
        CARRIER(NumberPartTypeCategory.UNKNOWN, 6800),
        NONE(NumberPartTypeCategory.UNKNOWN, 7000),
        COMMAND(NumberPartTypeCategory.UNKNOWN, 8000),
    END_BODY(NumberPartTypeCategory.UNKNOWN, 8999),

    START_SUFFIX(NumberPartTypeCategory.UNKNOWN, 9000),
        SUFFIX(NumberPartTypeCategory.UNKNOWN, 9500),
    END_SUFFIX(NumberPartTypeCategory.UNKNOWN, 9999)
    ;
}
