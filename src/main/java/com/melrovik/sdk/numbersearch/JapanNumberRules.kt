/*
 * Holds stateless checks on a phone number already split into typed ErrorDetails parts, each
 * deciding whether one aspect of its layout is acceptable. The checks share nothing, so they can
 * run in any order. Layout checks compare a part's index with that of the first part whose type
 * order lies past a given prefix type. Length checks count the digits joined from all NONE parts,
 * through the private helpers.
 */
package com.melrovik.sdk.numbersearch

class JapanNumberRules {
    companion object {
        /**
         * Accepts a number with no global-call or country-prefix part. Otherwise it needs a
         * global-call part placed before the body, and exactly one global-call part and one
         * country-prefix part.
         */
        @JvmStatic
        fun isValidGlobalCall(parts: List<ErrorDetails>): Boolean {
            val globalParts = parts.filter { it.type.group() == PartGroup.GLOBAL_CALL }
            val worldPrefixes = parts.filter { it.type == NumberPrefixType.COUNTRY_PREFIX }

            if (globalParts.size == 0 && worldPrefixes.size == 0) {
                // normal call
                return true
            }

            if (globalParts.isEmpty()) {
                return false
            }

            // global call prefixes must be placed at the beginning of the number
            val globalPos = parts.indexOf(globalParts[0])
            val firstBodyPos = parts.indexOfFirst {
                it.type.order() > NumberPrefixType.COUNTRY_PREFIX.order()
            }
            // With no part ordered past COUNTRY_PREFIX, firstBodyPos is -1, so any global-call
            // position gives a positive difference and fails. globalPos 0 with firstBodyPos 2
            // gives -2 and passes.
            if ((globalPos - firstBodyPos) > 0) {
                return false
            }

            // check country code for global call
            val finalParts = globalParts + worldPrefixes
            // finalParts[0] is globalParts[0], so this holds only for exactly one of each kind:
            // two global-call parts plus a country prefix give size 3 and fail.
            if (finalParts.size == 2 && finalParts[0].type.group() == PartGroup.GLOBAL_CALL
                && finalParts[1].type == NumberPrefixType.COUNTRY_PREFIX
            ) {
                return true
            }

            return false
        }

        /**
         * Allows at most one GSM-group part; with none there is nothing to place.
         */
        @JvmStatic
        fun isValidGsmLayout(allParts: List<ErrorDetails>): Boolean {
            val parts = allParts.filter { it.type.group() == PartGroup.GSM }
            if (parts.size > 1) {
                return false
            } else if (parts.size < 1) {
                return true
            }

            // The position is taken from allParts, so the check passes only when the GSM part does
            // not come after the first body part.
            val pos = allParts.indexOf(parts[0])
            // As in isValidGlobalCall, -1 here means no body part, and then any GSM part fails.
            val firstBodyPos =
                allParts.indexOfFirst { it.type.order() > NumberPrefixType.GSM_NON_NOTIFICATION_PREFIX.order() }
            if ((pos - firstBodyPos) > 0) {
                // pos must less or equal with firstBodyPos
                return false
            }

            return true
        }

        /**
         * Passes when neither an area part nor a city part appears. Otherwise both must appear,
         * once each, with the city directly after the area or after the single part whose code is
         * 177.
         */
        @JvmStatic
        fun isValidAreaCityLayout(parts: List<ErrorDetails>): Boolean {
            val prefixes = parts.filter { it.type == NumberPrefixType.AREA }
            val cities = parts.filter { it.type == NumberPrefixType.CITY }
            val hankyu = parts.filter { it.code == "177" }

            if (prefixes.size == 0 && cities.size == 0) {
                // normal call
                return true
            } else if (prefixes.size > 1 || cities.size > 1 || hankyu.size > 1) {
                // ERROR!! only one area-code and one city-code are allowed
                return false
            }

            if (prefixes.size + cities.size == 2) {
                // Example: [AREA, CITY, NONE] gives posArea 0 and posCity 1, a difference of 1,
                // and passes; [AREA, X, CITY] passes only if X has code 177.
                val posArea = parts.indexOf(prefixes[0])
                val posCity = parts.indexOf(cities[0])

                // hankyu may be empty here, so it is checked before [0].
                if ((posCity - posArea) == 1 ||
                    (hankyu.isNotEmpty() && (posCity - parts.indexOf(hankyu[0])) == 1)
                ) {
                    return true
                }
                return false
            }

            // ERROR!! area-code and city-code must not appear at only one of them
            return false
        }

        /**
         * Needs at least 3 digits outside global-call parts. Then, for each prefix type present,
         * it needs a minimum count of NONE digits: 5 for mobile or pocket bell, 4 for IP, 4 for
         * area or city, and 3 or 4 for the listed free-dial and 0AB0 codes.
         */
        @JvmStatic
        fun hasValidDialLength(parts: List<ErrorDetails>): Boolean {
            val lengths = parts
                .filter { it.type.group() != PartGroup.GLOBAL_CALL }
                .map { it.code.length }
            // Example: codes 0 and 12 sum to 3 and pass this step; 0 and 1 sum to 2 and fail.
            if (lengths.sum() < 3) {
                return false
            }

            if (!isTypeAbsentOrLongEnough(parts, listOf(NumberPrefixType.MOBILE_PREFIX), 5)) {
                return false
            }
            if (!isTypeAbsentOrLongEnough(parts, listOf(NumberPrefixType.POCKET_BELL_PREFIX), 5)) {
                return false
            }
            if (!isTypeAbsentOrLongEnough(parts, listOf(NumberPrefixType.IP_PREFIX), 4)) {
                return false
            }
            if (!isTypeAbsentOrLongEnough(parts, listOf(NumberPrefixType.AREA, NumberPrefixType.CITY), 4)) {
                return false
            }
            if (containsAnyType(parts, listOf(NumberPrefixType.FREE_DIAL_PREFIX))) {
                val prefixes = parts.filter { it.type == NumberPrefixType.FREE_DIAL_PREFIX }
                // Codes match exactly, with or without the leading 0, so a free-dial part with any
                // other code adds no length rule.
                if (containsCode(prefixes, listOf("0120", "120")) &&
                    !hasNoneDigitsAtLeast(parts, 3)
                ) {
                    return false
                }
                if (containsCode(prefixes, listOf("0800", "800")) &&
                    !hasNoneDigitsAtLeast(parts, 4)
                ) {
                    return false
                }
            }
            if (containsAnyType(parts, listOf(NumberPrefixType.CODE_0AB0))) {
                val prefixes = parts.filter { it.type == NumberPrefixType.CODE_0AB0 }
                if (containsCode(prefixes, listOf("0570", "570", "0990", "990")) &&
                    !hasNoneDigitsAtLeast(parts, 3)
                ) {
                    return false
                }
            }

            return true
        }

        /**
         * A first country prefix whose result is not JAPAN passes at once. Otherwise, prefix-type
         * parts need NONE digits, and the first part left after dropping global-call, local and
         * country prefixes must not be NONE.
         */
        @JvmStatic
        fun hasValidCountryPrefix(parts: List<ErrorDetails>): Boolean {
            val countryCodes = parts.filter { it.type == NumberPrefixType.COUNTRY_PREFIX }
            if (countryCodes.isNotEmpty() && countryCodes[0].result != "JAPAN") {
                return true
            }

            val noneParts = parts.filter { it.type == NumberPrefixType.NONE }
            val hasNoneDigits = noneParts.isNotEmpty()

            val localParts = parts.filter {
                it.type.group() == PartGroup.CODE_0A0
                        || it.type.group() == PartGroup.CODE_0AB0
                        || it.type.group() == PartGroup.GLOBAL_CALL
                        || it.type == NumberPrefixType.AREA
                        || it.type == NumberPrefixType.CITY
                        || it.type == NumberPrefixType.LOCAL_PREFIX
                        || it.type == NumberPrefixType.COUNTRY_PREFIX
            }
            if (localParts.isNotEmpty() && !hasNoneDigits) {
                // prefix parts without any plain digits
                return false
            }

            // check none digits without local prefix place
            val otherParts = parts.filter {
                it.type.group() != PartGroup.GLOBAL_CALL
                        && it.type != NumberPrefixType.LOCAL_PREFIX
                        && it.type != NumberPrefixType.COUNTRY_PREFIX
            }
            if (otherParts.isEmpty()) {
                return false
            }

            // Example: [LOCAL_PREFIX, AREA, NONE] leaves [AREA, NONE] and passes, while
            // [LOCAL_PREFIX, NONE] leaves [NONE] and fails.
            return otherParts[0].type != NumberPrefixType.NONE
        }

        /**
         * Joins the codes of all NONE parts and compares the total length; with no NONE part it
         * returns false even for a length of 0.
         */
        private fun hasNoneDigitsAtLeast(parts: List<ErrorDetails>, length: Int): Boolean {
            val nones = parts.filter { it.type == NumberPrefixType.NONE }
            if (nones.size < 1) {
                return false
            }
            return nones.joinToString("") { it.code }.length >= length
        }

        private fun containsCode(parts: List<ErrorDetails>, codes: List<String>): Boolean {
            val containings = parts.filter { it.code in codes }
            return containings.size > 0
        }

        private fun containsAnyType(parts: List<ErrorDetails>, types: List<NumberPrefixType>): Boolean {
            val containings = parts.filter { it.type in types }
            return containings.size > 0
        }

        /**
         * A rule applies only when a part of one of the matchType types is present. For example, a
         * mobile prefix with NONE code 1234 has 4 digits against 5 needed, and fails.
         */
        private fun isTypeAbsentOrLongEnough(
            parts: List<ErrorDetails>,
            matchType: List<NumberPrefixType>,
            needNonLength: Int
        ): Boolean {
            return if (containsAnyType(parts, matchType)) {
                hasNoneDigitsAtLeast(parts, needNonLength)
            } else {
                true
            }
        }
    }
}
