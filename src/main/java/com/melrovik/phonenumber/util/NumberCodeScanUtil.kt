/*
 * Splits a dialed number string into a list of typed NumberCode parts by looking digits up in code
 * tables. scan first tries an exact carrier command match, then recursiveScan, which keeps peeling
 * parts off the front of the remaining text. Some steps are fixed by the type of the last part
 * found (city digits, carrier digits, country codes). Otherwise search tries each kind of prefix
 * in a fixed order, and only kinds allowed by a priority taken from that last part are accepted.
 * Every step returns a pair of parts found (null on a miss) and remaining text. Leftover digits
 * end the scan as a NONE part, split at its first '#' into a SUFFIX.
 */
package com.melrovik.phonenumber.util

import com.melrovik.phonenumber.data.AreaCode
import com.melrovik.phonenumber.data.Code
import com.melrovik.phonenumber.data.CountryCode
import com.melrovik.phonenumber.data.DocomoCode
import com.melrovik.phonenumber.data.NumberCode
import com.melrovik.phonenumber.extention.numberize
import com.melrovik.phonenumber.type.Carrier
import com.melrovik.phonenumber.type.NumberPartType
import com.melrovik.phonenumber.type.NumberPartTypeCategory
import kotlin.math.max
import kotlin.math.min

/**
 * carrier is the only state; DOCOMO adds carrier-specific tables in fullScan and search1XY, and
 * any other value uses only the shared tables.
 */
class NumberCodeScanUtil(val carrier: Carrier = Carrier.UNKNOWN) {
    /**
     * The second value is "" after a parse and null only when src is empty.
     */
    fun scan(src: String): Pair<List<NumberCode>?, String?> {
        return fullScan(src) ?: recursiveScan(listOf(), src)
    }

    private fun fullScan(src: String): Pair<List<NumberCode>?, String?>? {
        return when (carrier) {
            Carrier.DOCOMO -> {
                // The whole input must be a command key; a partial match falls back to
                // recursiveScan.
                DocomoCode.COMMAND[src]?.let {
                    Pair(listOf(NumberCode(NumberPartType.COMMAND, src, it)), "")
                }
            }
            else -> { null }
        }
    }

    /**
     * list seeds the result; each loop pass appends parts and shortens next until nothing is left
     * or a search fails.
     */
    private fun recursiveScan(list: List<NumberCode>, src: String): Pair<List<NumberCode>?, String?> {
        var tmp = list
        var next = src
        while (next != "") {
            when {
                // matches() needs the whole remainder to be digits starting with 177, so "177"
                // directly after an area code becomes a CODE_1XY part.
                tmp.isNotEmpty() && tmp.last().type == NumberPartType.AREA && Regex("^177[0-9]*").matches(next) -> {
                    tmp = tmp + listOf(NumberCode(NumberPartType.CODE_1XY, "177", Code.CODE_1XY_A["177"]))
                    next = next.substring(3)
                    continue
                }
                // Area "3" followed by "123" gives 1 + 3 = 4 < 5, so the rest is kept as NONE and
                // scanning stops; this also guarantees the city substring below has enough
                // characters.
                tmp.isNotEmpty() && tmp.last().type == NumberPartType.AREA && (tmp.last().code.length + next.length) < 5 -> {
                    tmp = tmp + listOf(NumberCode(NumberPartType.NONE, next))
                    break
                }
                tmp.isNotEmpty() && tmp.last().type == NumberPartType.AREA && Regex("^[2-9]").containsMatchIn(next) -> {
                    // City length fills area plus city to five digits: area "3" takes 4 city
                    // digits, area "45" takes 3.
                    val ret = next.substring(0, max(5 - tmp.last().code.length, 0))
                    tmp = tmp + listOf(NumberCode(NumberPartType.CITY, ret))
                    next = next.substring(ret.length)
                    continue
                }
                // These prefixes are followed by a 3-digit carrier block.
                tmp.isNotEmpty() && (tmp.last().type == NumberPartType.MOBILE_PREFIX ||
                        tmp.last().type == NumberPartType.POCKET_BELL_PREFIX ||
                        tmp.last().type == NumberPartType.CODE_0AB0 ||
                        tmp.last().type == NumberPartType.FREE_DIAL_PREFIX) && next.length >= 3 -> {
                    tmp = tmp + listOf(NumberCode(NumberPartType.CARRIER, next.substring(0, 3)))
                    next = next.substring(3)
                    continue
                }
                // An IP prefix is followed by a 4-digit carrier block.
                tmp.isNotEmpty() && tmp.last().type == NumberPartType.IP_PREFIX && next.length >= 4 -> {
                    tmp = tmp + listOf(NumberCode(NumberPartType.CARRIER, next.substring(0, 4)))
                    next = next.substring(4)
                    continue
                }
                // After a carrier prefix, a number starting with 0 is searched as dialed, with no
                // extra local prefix, from the START_BODY_PREFIX priority.
                tmp.isNotEmpty() && tmp.last().type == NumberPartType.CARRIER_PREFIX && next[0] == '0' -> {
                    search(next, NumberPartType.START_BODY_PREFIX.next, false).let {
                        tmp = tmp + it.first!!
                        next = it.second ?: ""
                    }
                    continue
                }
                else -> {}
            }

            when {
                // A country code is looked for only after exactly one global-call part, when the
                // last part is GSM or global-call; a miss falls through to the general search
                // below.
                tmp.filter { it.type.category == NumberPartTypeCategory.GLOBAL_CALL }.size == 1 &&
                        (tmp.last().type.category == NumberPartTypeCategory.GSM ||
                                tmp.last().type.category == NumberPartTypeCategory.GLOBAL_CALL)-> {
                    val ret = searchCountry(next) ?: Pair(null, "")

                    if (ret.first != null) {
                        next = ret.second ?: ""
                        tmp = tmp + ret.first!!
                        continue
                    }
                }
            }

            // The priority ii hides any part type whose threshold is not above it (see
            // getPairForRecursiveScan), so the order of parts follows the type order.
            val ii = when {
                tmp.isNotEmpty() && tmp.last().result == "JAPAN" -> NumberPartType.START_JAPAN_PREFIX.threshold
                tmp.isNotEmpty() -> tmp.last().type.next
                else -> 0
            }

            // After a country or carrier prefix the digits lack the leading 0, so search prepends
            // "0" and only the last part is kept, dropping the LOCAL_PREFIX part it adds.
            val ret = if (tmp.isNotEmpty() && (tmp.last().type == NumberPartType.COUNTRY_PREFIX ||
                        tmp.last().type == NumberPartType.CARRIER_PREFIX)) {
                val r = search(next, ii, true)
                Pair(listOf(r.first!!.last()), r.second)
            } else {
                search(next, ii)
            }

            // search's fallback gives a null remainder, which ends the loop.
            next = ret.second ?: ""
            tmp = tmp + ret.first!!
        }

        // Every loop pass appends at least one part, so tmp is empty only for an empty input.
        return if (tmp.isEmpty()) {
            Pair(listOf(NumberCode(NumberPartType.NONE, "")), null)
        } else {
            // NONE parts are dropped and the final one is added back through splitNone.
            val ret = tmp.filter { it.type != NumberPartType.NONE }
            Pair(ret + splitNone(tmp.last()), "")
        }
    }

    /**
     * Returns the first match at the front of src, or the whole numberized text as NONE with a
     * null remainder when nothing matches.
     */
    private fun search(src: String, priority: Int = 0, inLocal: Boolean = false): Pair<List<NumberCode>?, String?> {
        // '+' is checked on the raw text, and the rest is returned without numberize.
        if (isE164(src)) {
            return Pair(listOf(NumberCode(NumberPartType.E164_PREFIX, "+")), src.substring(1))
        }

        val prefix = when {
            inLocal -> "0"
            else -> ""
        }
        val number = src.numberize()

        // Turns a miss (null parts) into null so the elvis chain moves on to the next search.
        fun searchHelper(src: Pair<List<NumberCode>?, String?>): Pair<List<NumberCode>?, String?>? {
            return if (src.first == null) {
                null
            } else {
                Pair(src.first, src.second)
            }
        }

        // Order matters: 0AB0 is tried before 0A0 and before area codes, and area lengths go from
        // 5 down to 2 so the longest table key wins.
        return searchHelper(searchSharpDial(prefix + number)) ?:
        searchHelper(searchGSM(prefix + number, priority)) ?:
        searchHelper(search1XY(prefix + number, priority)) ?:
        searchHelper(search00(prefix + number, priority)) ?:
        searchHelper(search0AB0(prefix + number, priority)) ?:
        searchHelper(search0A0(prefix + number, priority)) ?:
        searchHelper(search0ABCD(prefix + number, priority)) ?:
        searchHelper(search0ABC(prefix + number, priority)) ?:
        searchHelper(search0AB(prefix + number, priority)) ?:
        searchHelper(search0A(prefix + number, priority)) ?: Pair(listOf(NumberCode(NumberPartType.NONE, number)), null)
    }

    private fun searchSharpDial(src: String): Pair<List<NumberCode>?, String?> {
        // An empty src falls through to the regex, which cannot match it.
        if (src.isNotEmpty() && src[0] != '#') {
            return Pair(null, src)
        }

        // A match needs '#' followed by exactly four digits, then either the end or a non-digit.
        Regex("^(#[0-9]{4})([^0-9].*)?$").find(src)?.let {
            return Pair(listOf(NumberCode(NumberPartType.SHARP_DIAL, it.groupValues[0])), src.substring(it.groupValues[0].length))
        } ?: run {
            return Pair(null, src)
        }
    }

    companion object {
        private fun isE164(src: String): Boolean {
            return if(src.length < 1) {
                false
            } else {
                src[0] == '+'
            }
        }

        /**
         * True for shapes like "090": a leading 0 and a 0 in the third position.
         */
        private fun isChar0A0(src: String): Boolean {
            return if (src.length < 3) {
                false
            } else if (src[0] != '0') {
                false
            } else {
                src[2] == '0'
            }
        }

        private fun isChar00(src: String): Boolean {
            return if (src.length < 2) {
                false
            } else {
                src[0] == '0' && src[1] == '0'
            }
        }

        private fun isChar1XY(src: String): Boolean {
            if (src.length < 1) {
                return false
            }

            return src[0] == '1'
        }

        /**
         * True for shapes like "0120": a leading 0 and a 0 in the fourth position.
         */
        private fun isChar0AB0(src: String): Boolean {
            return if (src.length < 4) {
                false
            } else if (src[0] != '0') {
                false
            } else {
                src[3] == '0'
            }
        }

        private fun isChar0(src: String): Boolean {
            return if (src.length < 1) {
                false
            } else {
                src[0] == '0'
            }
        }
    }

    /**
     * Tries the longest prefix first, six characters down to one, so for "8190" the keys "8190",
     * "819" and "81" are checked before "8". Returns null when no prefix is a key.
     */
    private fun searchCountry(src: String): Pair<List<NumberCode>?, String?>? {
        var ret: List<NumberCode>? = null
        for (count in min(6, src.length) downTo 1) {
            val prefix = src.substring(0, count)
            CountryCode.COUNTRY[prefix]?.let {
                ret = listOf(NumberCode(NumberPartType.COUNTRY_PREFIX, prefix, it))
                return Pair(ret, src.substring(prefix.length))
            }
        }
        return null
    }

    private fun getPairForRecursiveScan(src: String, th: Int, iter: Int, map: Map<String, String>,
                                        includeType: NumberPartType, isNeedLocalPrefix: Boolean):
            Pair<List<NumberCode>?, String?>? {
        // Part types whose threshold is at or below the current priority are not allowed at this
        // point.
        if (th >= includeType.threshold) {
            return null
        }

        if (src.length < iter) return null
        // An area code needs at least 5 digits (6 with the local prefix), and the digit right
        // after it must not be 0 or 1; the length check keeps src[iter] in range.
        if (includeType == NumberPartType.AREA &&
            ((src.length < 5 + (if (isNeedLocalPrefix) { 1 } else { 0 })) ||
            (src[iter] == '0' || src[iter] == '1'))) return null

        val next = src.substring(iter)

        // The lookup key includes the leading 0. For "0312345678" with iter 2, if "03" is a key,
        // the parts are LOCAL_PREFIX "0" and code "3", leaving "12345678".
        return map[src.substring(0, iter)]?.let {
            if (isNeedLocalPrefix) {
                val code = src.substring((if (isNeedLocalPrefix) { 1 } else { 0 }), iter)
                Pair(listOf(NumberCode(NumberPartType.LOCAL_PREFIX, "0", "国内発信"),
                    NumberCode(includeType, code, it)), next)
            } else {
                // In this branch both offsets are 0, so the code is the whole key.
                val code = src.substring(
                    (if (isNeedLocalPrefix) { 1 } else { 0 }),
                    (iter - (if (isNeedLocalPrefix) { 1 } else { 0 }))
                )
                Pair(listOf(NumberCode(includeType, code, it)), next)
            }
        }
    }

    /**
     * The area searches differ only by length and table; each needs a leading 0 and hands the
     * length and gating checks to getPairForRecursiveScan.
     */
    private fun search0ABCD(src: String, th: Int): Pair<List<NumberCode>?, String?> {
        if (!isChar0(src)) return Pair(null, src)
        if (src.length < 5) return Pair(null, src)

        return getPairForRecursiveScan(src, th, 5, AreaCode.CODE_AREA_5, NumberPartType.AREA, true) ?: Pair(null, src)
    }

    private fun search0ABC(src: String, th: Int): Pair<List<NumberCode>?, String?> {
        if (!isChar0(src)) return Pair(null, src)
        if (src.length < 4) return Pair(null, src)

        return getPairForRecursiveScan(src, th, 4, AreaCode.CODE_AREA_4, NumberPartType.AREA, true) ?: Pair(null, src)
    }

    private fun search0AB(src: String, th: Int): Pair<List<NumberCode>?, String?> {
        if (!isChar0(src)) return Pair(null, src)
        if (src.length < 3) return Pair(null, src)

        return getPairForRecursiveScan(src, th, 3, AreaCode.CODE_AREA_3, NumberPartType.AREA, true) ?: Pair(null, src)
    }

    private fun search0A(src: String, th: Int): Pair<List<NumberCode>?, String?> {
        if (!isChar0(src)) return Pair(null, src)
        if (src.length < 2) return Pair(null, src)

        return getPairForRecursiveScan(src, th, 2, AreaCode.CODE_AREA_2, NumberPartType.AREA, true) ?: Pair(null, src)
    }

    private fun search00(src: String, th: Int): Pair<List<NumberCode>?, String?> {
        if (!isChar00(src)) return Pair(null, src)
        if (src.length < 4) return Pair(null, src)

        // Carrier codes are tried longest first: 6, then 4, then 3 digits.
        return getPairForRecursiveScan(src, th, 6, Code.CODE_CARRIER_6, NumberPartType.CARRIER_PREFIX, true) ?:
        getPairForRecursiveScan(src, th, 4, Code.CODE_CARRIER_4, NumberPartType.CARRIER_PREFIX, true) ?:
        getPairForRecursiveScan(src, th, 3, Code.CODE_CARRIER_3, NumberPartType.CARRIER_PREFIX, true) ?:
        Pair(null, src)
    }

    private fun search0A0(src: String, th: Int): Pair<List<NumberCode>?, String?> {
        if (!isChar0A0(src)) return Pair(null, src)
        if (src.length < 3) return Pair(null, src)

        // All candidates share the 3-character key; the first table holding it decides the part
        // type, with area codes last.
        return getPairForRecursiveScan(src, th, 3, Code.CODE_0A0_WORLD_PREFIX, NumberPartType.WORLD_PREFIX, true) ?:
        getPairForRecursiveScan(src, th, 3, Code.CODE_0A0_POCKET_BELL_PREFIX, NumberPartType.POCKET_BELL_PREFIX, true) ?:
        getPairForRecursiveScan(src, th, 3, Code.CODE_0A0_IP_PREFIX, NumberPartType.IP_PREFIX, true) ?:
        getPairForRecursiveScan(src, th, 3, Code.CODE_0A0_MOBILE_PREFIX, NumberPartType.MOBILE_PREFIX, true) ?:
        getPairForRecursiveScan(src, th, 3, AreaCode.CODE_AREA_3, NumberPartType.AREA, true) ?: Pair(null, src)
    }

    private fun search1XY(src: String, th: Int): Pair<List<NumberCode>?, String?> {
        if (!isChar1XY(src)) return Pair(null, src)

        // For DOCOMO, the 4-digit and then 3-digit carrier tables take precedence over the shared
        // tables; 1XY codes keep their leading '1' since no local prefix is split off.
        when (carrier) {
            Carrier.DOCOMO -> {
                getPairForRecursiveScan(src, th, 4, DocomoCode.CODE_1XY_4, NumberPartType.CODE_1XY, false)?. let {
                    return it
                }
                getPairForRecursiveScan(src, th, 3, DocomoCode.CODE_1XY_3, NumberPartType.CODE_1XY, false)?. let {
                    return it
                }
            }
            else -> {}
        }

        return getPairForRecursiveScan(src, th, 3, Code.CODE_EMERGENCY, NumberPartType.EMERGENCY, false) ?:
        getPairForRecursiveScan(src, th, 3, Code.CODE_184, NumberPartType.NON_NOTIFICATION_PREFIX, false) ?:
        getPairForRecursiveScan(src, th, 3, Code.CODE_186, NumberPartType.NOTIFICATION_PREFIX, false) ?:
        getPairForRecursiveScan(src, th, 3, Code.CODE_1XY_A, NumberPartType.CODE_1XY, false) ?:
        getPairForRecursiveScan(src, th, 3, Code.CODE_1XY_B, NumberPartType.CODE_1XY, false) ?: Pair(null, src)
    }

    private fun search0AB0(src: String, th: Int): Pair<List<NumberCode>?, String?> {
        if (!isChar0AB0(src)) return Pair(null, src)
        if (src.length < 4) return Pair(null, src)

        // Service prefixes and free dial are checked before 4-digit area codes, and
        // CODE_0AB0_SERVICE only after them.
        return getPairForRecursiveScan(src, th, 4, Code.CODE_0AB0_SERVICE_PREFIX, NumberPartType.CODE_0AB0, true) ?:
        getPairForRecursiveScan(src, th, 4, Code.CODE_0AB0_FREE_DIAL, NumberPartType.FREE_DIAL_PREFIX, true) ?:
        getPairForRecursiveScan(src, th, 4, AreaCode.CODE_AREA_4, NumberPartType.AREA, true) ?:
        getPairForRecursiveScan(src, th, 4, Code.CODE_0AB0_SERVICE, NumberPartType.CODE_0AB0, true) ?: Pair(null, src)
    }

    private fun searchGSM(src: String, th: Int): Pair<List<NumberCode>?, String?> {
        var ret: String? = null

        // Matches a run of '*', '|' or '#', then digits, '*' or '|' lazily up to the first closing
        // '#'; "*31#0312345678" yields "*31#".
        Regex("^[*|#]+#?[0-9|*]*?#").find(src)?.groupValues?.get(0)?.let {
            ret = it
        }

        ret?.let {
            // GSM codes are accepted only while the priority is at or below the END_PREFIX
            // threshold.
            if (th > NumberPartType.END_PREFIX.threshold) {
                return Pair(null, src)
            } else {
                val type = when (it) {
                    "*31#" -> NumberPartType.GSM_NOTIFICATION_PREFIX
                    "#31#" -> NumberPartType.GSM_NON_NOTIFICATION_PREFIX
                    else -> NumberPartType.GSM_PREFIX
                }
                return Pair(listOf(NumberCode(type, it)), src.substring(it.length))
            }
        } ?: run {
            return Pair(null, src)
        }
    }

    /**
     * "1234#5" becomes NONE "1234" plus SUFFIX "#5"; text with no '#' or starting with '#' is
     * returned unchanged. A non-NONE part gives an empty list, since the caller has already kept
     * it.
     */
    private fun splitNone(none: NumberCode): List<NumberCode> {
        if (none.type != NumberPartType.NONE) {
            return listOf()
        }

        Regex("^([^#]+)(#.*)+$").find(none.code)?.groupValues?. let {
            return when (it.size) {
                2 -> listOf(NumberCode(NumberPartType.NONE, it[1]))
                3 -> listOf(NumberCode(NumberPartType.NONE, it[1]), NumberCode(NumberPartType.SUFFIX, it[2]))
                else -> listOf(none)
            }
        } ?: run {
            return listOf(none)
        }
    }
}
