/*
 * Splits a dialed string into typed parts, each an ErrorDetails holding a NumberPrefixType, the
 * matched code and an optional table result. parse first tries a whole-string command lookup, and
 * otherwise hands the string to consumeRemainder. consumeRemainder loops over the string: it looks
 * at the type of the last part found and cuts fixed-length carrier or city parts, reads country
 * codes, or calls parseSegments on what remains. parseSegments runs the match* readers in a fixed
 * order; each checks leading characters and then uses matchPrefix against lookup tables, returning
 * parts plus the unread rest. A priority floor taken from the last part's type is passed down, and
 * matchPrefix rejects any type whose threshold is not above it, which limits which part types may
 * follow.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.phonenumber.data.CountryCode
import com.melrovik.phonenumber.data.DocomoCode

/**
 * carrier only changes the command and 1XY lookups: Carrier2.DOCOMO adds its own command table and
 * four- and three-character 1XY tables, and every other value uses the shared tables alone.
 */
class PhoneNumberParser(private val carrier: Carrier2) {
    /**
     * Leading-character guards checked before table lookups; each returns false when the string is
     * too short for the positions it reads.
     */
    companion object {
        private fun startsWithZero(src: String): Boolean {
            if (src.isNullOrEmpty()) return false
            return src[0] == '0'
        }

        private fun startsWithDoubleZero(src: String): Boolean {
            if (src.length < 2) return false
            return src[0] == '0' && src[1] == '0'
        }

        /**
         * True for the shape '0X0...', with '0' first and third; matchSpecialPrefix uses it to
         * pick the three-character tables.
         */
        private fun hasZeroAtIndex2(src: String): Boolean {
            if (src.length < 3) return false
            return src[0] == '0' && src[2] == '0'
        }

        /**
         * True for the shape '0XY0...', with '0' first and fourth; matchFreeDialCode uses it to
         * pick the four-character tables.
         */
        private fun hasZeroAtIndex3(src: String): Boolean {
            if (src.length < 4) return false
            return src[0] == '0' && src[3] == '0'
        }

        private fun startsWithOne(src: String): Boolean {
            if (src.isNullOrEmpty()) return false
            return src[0] == '1'
        }

        private fun startsWithPlus(src: String): Boolean {
            if (src.isNullOrEmpty()) return false
            return src[0] == '+'
        }
    }

    /**
     * Splits a trailing '#...' off the last part for the final result: '1234#5' gives NONE '1234'
     * and SUFFIX '#5', while text with no '#' or starting with '#' comes back as one unchanged
     * part. Any non-NONE part yields an empty list, which consumeRemainder relies on because its
     * filter has already kept that part.
     */
    private fun splitSuffix(src: ErrorDetails): List<ErrorDetails> {
        if (src.type != NumberPrefixType.NONE) {
            return emptyList()
        }
        // '[^#]+' needs at least one non-'#' character first, and the greedy '.*' in the first
        // round of '(#.*)+' takes all the rest, so group 2 is everything from the first '#'.
        val splitRe = Regex("^([^#]+)(#.*)+$")
        val m = splitRe.find(src.code)
        if (m != null) {
            return when (m.groupValues.size) {
                2 -> {
                    listOf(
                        ErrorDetails(
                            type = NumberPrefixType.NONE,
                            code = m.groupValues[1]
                        )
                    )
                }

                3 -> {
                    listOf(
                        ErrorDetails(
                            type = NumberPrefixType.NONE,
                            code = m.groupValues[1]
                        ),
                        ErrorDetails(
                            type = NumberPrefixType.SUFFIX,
                            code = m.groupValues[2],
                        )
                    )
                }

                else -> listOf(src)
            }
        }
        return listOf(src)
    }

    /**
     * Reads a four-character area key ('0' plus three digits). Like the other readers it returns
     * (null, src) on a miss, which validResult() turns into null so the elvis chain in
     * parseSegments moves on to the next reader.
     */
    private fun matchFourDigitArea(
        src: String,
        priority: Int,
    ): Pair<List<ErrorDetails>?, String?> {
        if (!startsWithZero(src)) {
            return Pair(null, src)
        }

        if (src.length < 4) {
            return Pair(null, src)
        }
        return matchPrefix(
            src = src,
            priority = priority,
            length = 4,
            map = PrefectureCodes.fourDigitPrefixes,
            includeType = NumberPrefixType.AREA,
            isNeedLocalPrefix = true,
        ) ?: Pair(null, src)
    }

    /**
     * Five-character area reader, tried before the four-, three- and two-character ones so that
     * the longest area key wins.
     */
    private fun matchFiveDigitArea(
        src: String,
        priority: Int,
    ): Pair<List<ErrorDetails>?, String?> {
        if (!startsWithZero(src)) {
            return Pair(null, src)
        }

        if (src.length < 5) {
            return Pair(null, src)
        }
        return matchPrefix(
            src = src,
            priority = priority,
            length = 5,
            map = PrefectureCodes.fiveDigitPrefixes,
            includeType = NumberPrefixType.AREA,
            isNeedLocalPrefix = true,
        ) ?: Pair(null, src)
    }

    private fun matchThreeDigitArea(
        src: String,
        priority: Int,
    ): Pair<List<ErrorDetails>?, String?> {
        if (!startsWithZero(src)) {
            return Pair(null, src)
        }

        if (src.length < 3) {
            return Pair(null, src)
        }
        return matchPrefix(
            src = src,
            priority = priority,
            length = 3,
            map = PrefectureCodes.threeDigitPrefixes,
            includeType = NumberPrefixType.AREA,
            isNeedLocalPrefix = true,
        ) ?: Pair(null, src)
    }

    /**
     * Two-character area reader, the last one parseSegments tries before falling back to a NONE
     * part.
     */
    private fun matchShortArea(
        src: String,
        priority: Int,
    ): Pair<List<ErrorDetails>?, String?> {
        if (!startsWithZero(src)) {
            return Pair(null, src)
        }

        if (src.length < 2) {
            return Pair(null, src)
        }
        return matchPrefix(
            src = src,
            priority = priority,
            length = 2,
            map = PrefectureCodes.twoDigitPrefixes,
            includeType = NumberPrefixType.AREA,
            isNeedLocalPrefix = true,
        ) ?: Pair(null, src)
    }

    /**
     * Reads '#' followed by exactly four digits, then either the end or a non-digit and any text;
     * '#12345' fails because a fifth digit may not follow directly.
     */
    private fun matchSharpDial(src: String): Pair<List<ErrorDetails>?, String?> {
        if (src.length < 1) {
            return Pair(null, src)
        }
        if (src[0] != '#') {
            return Pair(null, src)
        }

        val sharpDialRe = Regex("^(#[0-9]{4})([^0-9].*)?$")
        val m = sharpDialRe.find(src)
        if (m != null) {
            // groupValues[0] is the whole match, so the code covers the full string and the rest
            // is empty: '#1234*9' gives code '#1234*9' and rest ''.
            val code = m.groupValues[0]
            return Pair(
                first = listOf(
                    ErrorDetails(
                        type = NumberPrefixType.SHARP_DIAL,
                        code = code
                    )
                ),
                second = src.substring(code.length)
            )
        }
        return Pair(null, src)
    }

    /**
     * Tries four-character keys in the order naviDial, freeDial, four-digit area, specialService;
     * the first table holding the key fixes the part type, so a key found in two tables takes the
     * earlier type.
     */
    private fun matchFreeDialCode(
        src: String,
        priority: Int,
    ): Pair<List<ErrorDetails>?, String?> {
        if (!hasZeroAtIndex3(src)) {
            return Pair(null, src)
        }

        if (src.length < 4) {
            return Pair(null, src)
        }

        return matchPrefix(
            src = src,
            priority = priority,
            length = 4,
            map = PrefixTable.naviDial,
            includeType = NumberPrefixType.CODE_0AB0,
            isNeedLocalPrefix = true,
        ) ?: matchPrefix(
            src = src,
            priority = priority,
            length = 4,
            map = PrefixTable.freeDial,
            includeType = NumberPrefixType.FREE_DIAL_PREFIX,
            isNeedLocalPrefix = true,
        ) ?: matchPrefix(
            src = src,
            priority = priority,
            length = 4,
            map = PrefectureCodes.fourDigitPrefixes,
            includeType = NumberPrefixType.AREA,
            isNeedLocalPrefix = true,
        ) ?: matchPrefix(
            src = src,
            priority = priority,
            length = 4,
            map = PrefixTable.specialService,
            includeType = NumberPrefixType.CODE_0AB0,
            isNeedLocalPrefix = true,
        ) ?: Pair(null, src)
    }

    /**
     * Tries three-character keys in the order internationalPrefix, pocketBell, ipPhone, mobile,
     * three-digit area; as in the four-character chain, the earliest table holding the key wins.
     */
    private fun matchSpecialPrefix(
        src: String,
        priority: Int,
    ): Pair<List<ErrorDetails>?, String?> {
        if (!hasZeroAtIndex2(src)) {
            return Pair(null, src)
        }

        if (src.length < 3) {
            return Pair(null, src)
        }

        return matchPrefix(
            src = src,
            priority = priority,
            length = 3,
            map = PrefixTable.internationalPrefix,
            includeType = NumberPrefixType.WORLD_PREFIX,
            isNeedLocalPrefix = true,
        ) ?: matchPrefix(
            src = src,
            priority = priority,
            length = 3,
            map = PrefixTable.pocketBell,
            includeType = NumberPrefixType.POCKET_BELL_PREFIX,
            isNeedLocalPrefix = true,
        ) ?: matchPrefix(
            src = src,
            priority = priority,
            length = 3,
            map = PrefixTable.ipPhone,
            includeType = NumberPrefixType.IP_PREFIX,
            isNeedLocalPrefix = true,
        ) ?: matchPrefix(
            src = src,
            priority = priority,
            length = 3,
            map = PrefixTable.mobile,
            includeType = NumberPrefixType.MOBILE_PREFIX,
            isNeedLocalPrefix = true,
        ) ?: matchPrefix(
            src = src,
            priority = priority,
            length = 3,
            map = PrefectureCodes.threeDigitPrefixes,
            includeType = NumberPrefixType.AREA,
            isNeedLocalPrefix = true,
        ) ?: Pair(null, src)
    }

    /**
     * Finds the longest CountryCode.COUNTRY key at the start of src, trying six characters down to
     * one: with keys '1' and '12', '1234' gives COUNTRY_PREFIX '12' with rest '34'. On a miss it
     * returns null rather than (null, src).
     */
    private fun matchCountryPrefix(src: String): Pair<List<ErrorDetails>, String>? {
        var i = 6.coerceAtMost(src.length)

        while (i > 0) {
            val key = src.substring(0, i)
            val v = CountryCode.COUNTRY[key]
            if (v != null) {
                return Pair(
                    listOf<ErrorDetails>(
                        ErrorDetails(
                            type = NumberPrefixType.COUNTRY_PREFIX,
                            code = key,
                            result = v,
                        ),
                    ),
                    src.substring(i),
                )
            }
            i--
        }

        return null
    }

    /**
     * Reads a carrier prefix from strings starting with '00', trying six-, four- and then
     * three-character keys so the longest wins. For '0012345' with no key '001234' but a key
     * '0012', the parts are LOCAL_PREFIX '0' and CARRIER_PREFIX '012', with rest '345'.
     */
    private fun matchCarrierPrefix(
        src: String,
        priority: Int,
    ): Pair<List<ErrorDetails>?, String?> {
        if (!startsWithDoubleZero(src)) {
            return Pair(null, src)
        }

        if (src.length < 4) {
            return Pair(null, src)
        }
        return matchPrefix(
            src = src,
            priority = priority,
            length = 6,
            map = PrefixTable.extendedCarrierCodes,
            includeType = NumberPrefixType.CARRIER_PREFIX,
            isNeedLocalPrefix = true,
        ) ?: matchPrefix(
            src = src,
            priority = priority,
            length = 4,
            map = PrefixTable.carrierIdentificationCodes,
            includeType = NumberPrefixType.CARRIER_PREFIX,
            isNeedLocalPrefix = true,
        ) ?: matchPrefix(
            src = src,
            priority = priority,
            length = 3,
            map = PrefixTable.internationalCarrierCodes,
            includeType = NumberPrefixType.CARRIER_PREFIX,
            isNeedLocalPrefix = true,
        ) ?: Pair(null, src)
    }

    /**
     * Reads codes starting with '1'. No local prefix is split off, so the part's code is the whole
     * key. DOCOMO first tries its own four- and then three-character tables, and both branches
     * then share the emergency, non-notify, notify, infoService and carrierCodes order.
     */
    private fun matchNotificationCode(
        src: String,
        priority: Int,
    ): Pair<List<ErrorDetails>?, String?> {
        if (!startsWithOne(src)) {
            return Pair(null, src)
        }

        when (carrier) {
            Carrier2.DOCOMO -> {
                return matchPrefix(
                    src = src,
                    priority = priority,
                    length = 4,
                    map = DocomoCode.CODE_1XY_4,
                    includeType = NumberPrefixType.CODE_1XY,
                    isNeedLocalPrefix = false,
                ) ?: matchPrefix(
                    src = src,
                    priority = priority,
                    length = 3,
                    map = DocomoCode.CODE_1XY_3,
                    includeType = NumberPrefixType.CODE_1XY,
                    isNeedLocalPrefix = false,
                ) ?: matchPrefix(
                    src = src,
                    priority = priority,
                    length = 3,
                    map = PrefixTable.emergencyCall,
                    includeType = NumberPrefixType.EMERGENCY,
                    isNeedLocalPrefix = false,
                ) ?: matchPrefix(
                    src = src,
                    priority = priority,
                    length = 3,
                    map = PrefixTable.nonNotify,
                    includeType = NumberPrefixType.NON_NOTIFICATION_PREFIX,
                    isNeedLocalPrefix = false,
                ) ?: matchPrefix(
                    src = src,
                    priority = priority,
                    length = 3,
                    map = PrefixTable.notify,
                    includeType = NumberPrefixType.NOTIFICATION_PREFIX,
                    isNeedLocalPrefix = false,
                ) ?: matchPrefix(
                    src = src,
                    priority = priority,
                    length = 3,
                    map = PrefixTable.infoService,
                    includeType = NumberPrefixType.CODE_1XY,
                    isNeedLocalPrefix = false,
                ) ?: matchPrefix(
                    src = src,
                    priority = priority,
                    length = 3,
                    map = PrefixTable.carrierCodes,
                    includeType = NumberPrefixType.CODE_1XY,
                    isNeedLocalPrefix = false,
                ) ?: Pair(null, src)
            }

            else -> {
                return matchPrefix(
                    src = src,
                    priority = priority,
                    length = 3,
                    map = PrefixTable.emergencyCall,
                    includeType = NumberPrefixType.EMERGENCY,
                    isNeedLocalPrefix = false,
                ) ?: matchPrefix(
                    src = src,
                    priority = priority,
                    length = 3,
                    map = PrefixTable.nonNotify,
                    includeType = NumberPrefixType.NON_NOTIFICATION_PREFIX,
                    isNeedLocalPrefix = false,
                ) ?: matchPrefix(
                    src = src,
                    priority = priority,
                    length = 3,
                    map = PrefixTable.notify,
                    includeType = NumberPrefixType.NOTIFICATION_PREFIX,
                    isNeedLocalPrefix = false,
                ) ?: matchPrefix(
                    src = src,
                    priority = priority,
                    length = 3,
                    map = PrefixTable.infoService,
                    includeType = NumberPrefixType.CODE_1XY,
                    isNeedLocalPrefix = false,
                ) ?: matchPrefix(
                    src = src,
                    priority = priority,
                    length = 3,
                    map = PrefixTable.carrierCodes,
                    includeType = NumberPrefixType.CODE_1XY,
                    isNeedLocalPrefix = false,
                ) ?: Pair(null, src)
            }
        }
    }

    /**
     * Reads a leading code made of '*', '|' or '#' characters, optional digits and a closing '#'.
     * '*31#' and '#31#' get their own types, any other such code becomes GSM_PREFIX, and the rest
     * follows it.
     */
    private fun matchGsmCode(
        src: String,
        priority: Int,
    ): Pair<List<ErrorDetails>?, String?> {
        // The lazy '[0-9|*]*?' stops at the first '#' it can reach, so '*31#*31#0312' yields
        // prefix '*31#' and rest '*31#0312'.
        val prefix = Regex("^[*|#]+#?[0-9|*]*?#").find(src)?.groupValues?.get(0)

        if (prefix.isNullOrEmpty()) {
            return Pair(null, src)
        }

        // This gate uses '>' where matchPrefix uses '>=', so a priority equal to END_PREFIX's
        // threshold still admits a GSM code.
        if (priority > NumberPrefixType.END_PREFIX.threshold) {
            return Pair(null, src)
        }

        when (prefix) {
            "*31#" -> {
                return Pair(
                    listOf(
                        ErrorDetails(
                            type = NumberPrefixType.GSM_NOTIFICATION_PREFIX,
                            code = prefix,
                        )
                    ),
                    src.substring(prefix.length),
                )
            }

            "#31#" -> {
                return Pair(
                    listOf(
                        ErrorDetails(
                            type = NumberPrefixType.GSM_NON_NOTIFICATION_PREFIX,
                            code = prefix,
                        ),
                    ),
                    src.substring(prefix.length),
                )
            }

            else -> {
                return Pair(
                    listOf(
                        ErrorDetails(
                            type = NumberPrefixType.GSM_PREFIX,
                            code = prefix,
                        ),
                    ),
                    src.substring(prefix.length),
                )
            }
        }
    }

    /**
     * Looks up the entire input, not a prefix of it, in DocomoCode.COMMAND. A hit is one COMMAND
     * part with an empty rest, which parse returns without splitting further; other carriers and
     * misses return null.
     */
    private fun matchCommand(src: String): Pair<List<ErrorDetails>, String>? {
        when (carrier) {
            Carrier2.DOCOMO -> {
                val v = DocomoCode.COMMAND[src]
                if (v != null) {
                    return Pair(
                        listOf(
                            ErrorDetails(
                                type = NumberPrefixType.COMMAND,
                                code = src,
                                result = v
                            )
                        ),
                        ""
                    )
                }
            }

            else -> {
            }
        }
        return null
    }

    /**
     * Shared lookup behind the readers: the first length characters of src form the key. It
     * returns the typed parts plus the rest, or null when the type is gated out, src is too short
     * or the key is missing, so callers can chain tables with '?:'.
     */
    private fun matchPrefix(
        src: String,
        priority: Int,
        length: Int,
        map: Map<String, String>,
        includeType: NumberPrefixType,
        isNeedLocalPrefix: Boolean,
    ): Pair<List<ErrorDetails>, String>? {
        // priority is the floor reached so far. A type is allowed only while its threshold is
        // strictly above it, so once a part raises the floor, types at or below it no longer
        // match.
        if (priority >= includeType.threshold) {
            return null
        }

        if (src.length < length) {
            return null
        }

        // Area keys need at least six characters in total, and the character right after the key
        // must not be '0' or '1': with key '03', '0312345678' is rejected but '0345678901' passes.
        if (includeType == NumberPrefixType.AREA) {
            if (src.length < (if (isNeedLocalPrefix) 1 else 0) + 5) {
                return null
            }
            if (src[length] == '0' || src[length] == '1') {
                return null
            }
        }

        val remain = src.substring(length)

        val tmp = src.substring(0, length)
        val v = map[tmp] ?: return null

        // The leading '0' becomes its own LOCAL_PREFIX part and the typed code starts after it:
        // '0345678901' with length 2 and key '03' gives LOCAL_PREFIX '0', AREA '3' and rest
        // '45678901'.
        if (isNeedLocalPrefix) {
            return Pair(
                listOf(
                    ErrorDetails(
                        type = NumberPrefixType.LOCAL_PREFIX,
                        code = "0",
                        result = "国内発信",
                    ),
                    ErrorDetails(
                        type = includeType,
                        code = src.substring(if (isNeedLocalPrefix) 1 else 0, length),
                        result = v,
                    )
                ),
                remain
            )
        } else {
            // With no local prefix both offsets are 0, so the code is the whole key.
            return Pair(
                listOf(
                    ErrorDetails(
                        type = includeType,
                        code = src.substring(
                            if (isNeedLocalPrefix) 1 else 0,
                            length - if (isNeedLocalPrefix) 1 else 0
                        ),
                        result = v,
                    )
                ),
                remain
            )
        }
    }

    /**
     * One parsing step reads at most one leading construct and returns its parts plus the unread
     * rest. A null rest means nothing matched, and the whole cleaned string came back as one NONE
     * part.
     */
    private fun parseSegments(
        srcDirty: String,
        priority: Int,
        inLocal: Boolean,
    ): Pair<List<ErrorDetails>, String?> {
        // '+' is taken before numberize() runs, so the rest is returned unchanged and is cleaned
        // on the next call.
        if (startsWithPlus(src = srcDirty)) {
            return Pair(
                listOf(
                    ErrorDetails(
                        type = NumberPrefixType.E164_PREFIX,
                        code = "+",
                    )
                ),
                srcDirty.substring(1),
            )
        }

        // inLocal prepends '0' for matching only, so digits that follow a country or carrier
        // prefix can be looked up in the '0'-keyed tables. In that mode the sharp-dial, GSM and
        // 1XY readers cannot match, since they need '#', '*', '|' or '1' first.
        val prefix = if (inLocal) "0" else ""
        val src = srcDirty.numberize()

        // Readers run in this fixed order and the first non-null result wins, so moving a reader
        // changes the type that a string matched by two tables receives.
        val gsmCodeEntry = matchSharpDial(src = prefix.plus(src)).validResult()
            ?: matchGsmCode(src = prefix.plus(src), priority = priority).validResult()
            ?: matchNotificationCode(src = prefix.plus(src), priority = priority).validResult()
            ?: matchCarrierPrefix(src = prefix.plus(src), priority = priority).validResult()
            ?: matchFreeDialCode(src = prefix.plus(src), priority = priority).validResult()
            ?: matchSpecialPrefix(src = prefix.plus(src), priority = priority).validResult()
            ?: matchFiveDigitArea(src = prefix.plus(src), priority = priority).validResult()
            ?: matchFourDigitArea(src = prefix.plus(src), priority = priority).validResult()
            ?: matchThreeDigitArea(src = prefix.plus(src), priority = priority).validResult()
            ?: matchShortArea(src = prefix.plus(src), priority = priority).validResult()
        if (gsmCodeEntry != null) {
            return gsmCodeEntry
        }

        // The NONE part holds the cleaned string without the added '0'.
        return Pair(
            listOf(
                ErrorDetails(
                    type = NumberPrefixType.NONE,
                    code = src
                )
            ),
            null
        )
    }

    /**
     * Turns a reader's (null, src) miss into null so that readers can be chained with '?:'; a hit
     * keeps its parts and rest.
     */
    private fun Pair<List<ErrorDetails>?, String?>.validResult(): Pair<List<ErrorDetails>, String?>? {
        if (first == null) {
            return null
        }
        return Pair(
            first = this.first!!,
            second = this.second
        )
    }

    /**
     * Drives the whole split. It looks at the last part's type to cut the next piece, or otherwise
     * asks parseSegments for the next construct, until the remainder is empty or a step matches
     * nothing. The rest it returns is '', except for an empty remainder, which gives one NONE part
     * and null.
     */
    private fun consumeRemainder(
        dialingCommands: List<ErrorDetails>,
        remainder: String,
    ): Pair<List<ErrorDetails>, String?> {
        var src = remainder
        var list = dialingCommands

        while (src != "") {
            // Branches that consume a piece use 'continue'; a branch whose test fails falls
            // through to the country-code and generic steps below.
            when (list.lastOrNull()?.type) {
                NumberPrefixType.AREA -> {
                    // "177" right after an area code is split off as its own 1XY part before any
                    // digits are counted.
                    if (Regex("^177[0-9]*").matches(src)) {
                        list = list.plus(
                            ErrorDetails(
                                type = NumberPrefixType.CODE_1XY,
                                code = "177",
                                result = PrefixTable.infoService["177"],
                            )
                        )
                        src = src.substring(3)
                        continue
                    }
                    // The budget of 5 counts the area code's digits (without its '0') plus the
                    // city digits: an AREA code '3' leaves room for a four-digit CITY part, and a
                    // code '123' for two.
                    val phoneNumberLen = 5
                    val codeLen = list.last().code.length
                    // Too few digits are left for a city part, e.g. area code '3' with '12' left
                    // (1 + 2 < 5), so they become one NONE part and the loop stops.
                    if (src.length + codeLen < phoneNumberLen) {
                        list = list.plus(
                            ErrorDetails(
                                type = NumberPrefixType.NONE,
                                code = src,
                            )
                        )
                        src = ""
                        continue
                    }
                    // A city part must start with 2-9: area code '3' with '45678901' left gives
                    // CITY '4567' and rest '8901'. A leading '0' or '1' falls through to the
                    // generic step.
                    if (Regex("^[2-9]").containsMatchIn(src)) {
                        val l = maxOf(phoneNumberLen - codeLen, 0)
                        list = list.plus(
                            ErrorDetails(
                                type = NumberPrefixType.CITY,
                                code = src.substring(0, l),
                            )
                        )
                        src = src.substring(l)
                        continue
                    }
                }

                NumberPrefixType.MOBILE_PREFIX,
                NumberPrefixType.POCKET_BELL_PREFIX,
                NumberPrefixType.CODE_0AB0,
                NumberPrefixType.FREE_DIAL_PREFIX,
                -> {
                    // After a mobile, pager, 0AB0 or free-dial prefix the next three digits are
                    // read as a carrier part when present.
                    if (src.length >= 3) {
                        list = list.plus(
                            ErrorDetails(
                                type = NumberPrefixType.CARRIER,
                                code = src.substring(0, 3),
                            )
                        )
                        src = src.substring(3)
                        continue
                    }
                }

                NumberPrefixType.IP_PREFIX -> {
                    // After an IP phone prefix the next four digits are read as a carrier part
                    // when present.
                    if (src.length >= 4) {
                        list = list.plus(
                            ErrorDetails(
                                type = NumberPrefixType.CARRIER,
                                code = src.substring(0, 4),
                            )
                        )
                        src = src.substring(4)
                        continue
                    }
                }

                // If the rest does not start with '0', it is handled by the generic step below
                // with inLocal set.
                NumberPrefixType.CARRIER_PREFIX -> {
                    if (src[0] == '0') {
                        // After a carrier prefix a leading "0" starts a domestic body, so parsing
                        // restarts with START_BODY_PREFIX as the priority floor.
                        val result = parseSegments(
                            srcDirty = src,
                            priority = NumberPrefixType.START_BODY_PREFIX.threshold,
                            inLocal = false,
                        )
                        list = list.plus(result.first)
                        // A null rest means the body matched nothing and is already listed as a
                        // NONE part, so the loop ends.
                        if (result.second != null) {
                            src = result.second!!
                            continue
                        }
                        break
                    }
                }

                else -> {
                }
            }
            // Country codes are tried only when exactly one part of category GLOBAL_CALL exists
            // and the last part's category is GSM or GLOBAL_CALL; the longest matching key is then
            // consumed.
            val globalCallIndType = list.filter { it.type.category == PartGroup.GLOBAL_CALL }
            if ((globalCallIndType.size == 1) &&
                (list.last().type.category == PartGroup.GSM || list.last().type.category == PartGroup.GLOBAL_CALL)
            ) {
                val result = matchCountryPrefix(src)
                if (result != null) {
                    list = list.plus(result.first)
                    src = result.second
                    continue
                }
            }
            // The next step's floor: a last part whose result is 'JAPAN' switches to
            // START_JAPAN_PREFIX's threshold, any other last part uses its type's next value, and
            // an empty list starts at 0.
            val nextPriority = if (list.isNotEmpty()) {
                if (list.last().result == "JAPAN") NumberPrefixType.START_JAPAN_PREFIX.threshold else list.last().type.next
            } else 0
            // After a country or carrier prefix, the rest is parsed as if '0' came first
            // (inLocal).
            val isNeedLocalPrefix = if (list.isNotEmpty()) {
                (list.last().type == NumberPrefixType.COUNTRY_PREFIX || list.last().type == NumberPrefixType.CARRIER_PREFIX)
            } else false
            val result = if (isNeedLocalPrefix) {
                val localResult = parseSegments(
                    srcDirty = src,
                    priority = nextPriority,
                    inLocal = true,
                )
                // after a country or carrier prefix only the last parsed part is kept
                Pair(listOf(localResult.first.last()), localResult.second)
            } else {
                parseSegments(
                    srcDirty = src,
                    priority = nextPriority,
                    inLocal = false,
                )
            }
            list = list.plus(result.first)
            // A null rest means the whole string came back as NONE, so the loop ends.
            if (result.second != null) {
                src = result.second!!
                continue
            }
            break

        }



        // Reached only when the remainder was empty from the start, so src is '' here as well.
        if (list.isEmpty()) {
            return Pair(
                listOf<ErrorDetails>(
                    ErrorDetails(
                        type = NumberPrefixType.NONE,
                        code = src,
                    )
                ),
                null
            )
        }
        // Every NONE part is dropped, and then the last part goes through splitSuffix. A final
        // NONE part comes back whole or as NONE plus SUFFIX, while any other last part, already
        // kept by the filter, adds nothing.
        return Pair(
            list.filter { it.type != NumberPrefixType.NONE } + splitSuffix(
                src = list.last()
            ),
            ""
        )
    }

    /**
     * A whole-string carrier command wins; otherwise the input is split starting from an empty
     * part list. The second value is '', or null when the input is empty and not a command.
     */
    fun parse(src: String): Pair<List<ErrorDetails>, String?> {
        return matchCommand(src = src) ?: consumeRemainder(
            dialingCommands = listOf(),
            remainder = src
        )
    }
}
