/*
 * Turns a list of phone number parts into display strings joined by a separator, choosing how
 * unassigned (NONE) digits are grouped based on which prefix types the parts contain.
 * getDisplayCode gives one preferred rendering. getDisplayCodes adds alternatives when the
 * grouping cannot be inferred: the plain joined form for mobile or pocket-bell numbers, or every
 * split of the last NONE part. The private flags read only source and drive both choices.
 */
package com.melrovik.phonenumber

import com.melrovik.phonenumber.data.NumberCode
import com.melrovik.phonenumber.extention.joinNone
import com.melrovik.phonenumber.extention.joinToCode
import com.melrovik.phonenumber.extention.splitNone
import com.melrovik.phonenumber.extention.toNone
import com.melrovik.phonenumber.type.NumberPartType
import com.melrovik.phonenumber.type.NumberPartTypeCategory

class Hyphenator(val source: List<NumberCode>) {

    /**
     * With a mobile or pocket-bell prefix, carrier parts become NONE before splitNone(4, 8); a
     * carrier prefix followed by a non-zero digit uses splitNone(2) instead.
     */
    fun getDisplayCode(separator: CharSequence): String {
        return when {
            hasMobileOrPocketBellPrefix ->
                source.toNone(NumberPartType.CARRIER).splitNone(4, 8)
                    .joinToCode(separator)
            hasCarrierPrefixBeforeNonZeroDigit ->
                source.splitNone(2).joinToCode(separator)
            else -> source.joinToCode(separator)
        }
    }

    fun getDisplayCodes(separator: CharSequence): List<String> {
        val defaultDisplayCode = getDisplayCode(separator)
        return when {
            isInferable -> listOf(defaultDisplayCode)
            hasMobileOrPocketBellPrefix ->
                listOf(defaultDisplayCode, source.joinToCode(separator))
            else -> {
                val splittedAllNoneNumbers = source.splitAllNone()
                splittedAllNoneNumbers?.let {
                    (setOf(getDisplayCode(separator)) + splittedAllNoneNumbers
                        .map {
                            it.joinToCode(separator)
                        }.toSet()).toList()
                } ?: listOf(defaultDisplayCode)
            }
        }
    }

    // Builds every possible split of the last NONE part, each prefixed with the non-NONE parts.
    private fun List<NumberCode>.splitAllNone(): List<List<NumberCode>>? {
        // Appends code.split(i) for every i from index up to length - 1, so a three-digit code
        // yields three candidates (i = 0, 1, 2).
        fun NumberCode.splitFrom(async: List<List<NumberCode>>, index: Int = 0): List<List<NumberCode>> {
            var mutableAsync: List<List<NumberCode>> = async
            for (i in index until this.code.length) {
                mutableAsync = mutableAsync + listOf(this.split(i))
            }
            return mutableAsync
        }
        // If joinNone returns null, the whole result is null and getDisplayCodes falls back to the
        // default rendering.
        return toNone(NumberPartType.CARRIER).joinNone()?.let {
            val extra = it.filter { part -> part.type != NumberPartType.NONE }
            val lastNone = it.last { numberCode ->
                numberCode.type == NumberPartType.NONE
            }
            lastNone.splitFrom(listOf()).map { list -> extra + list }
        }
    }

    private val isInferable: Boolean
        get() {
            return !hasCarrierPrefixBeforeNonZeroDigit && !hasCode0AB0Part && (hasIpPrefix || !hasMobileOrPocketBellPrefix)
        }

    private val hasCarrierPrefixBeforeNonZeroDigit: Boolean
        get() {
            val carrierIndex =
                source.indexOfFirst { it.type == NumberPartType.CARRIER_PREFIX }
            // carrierIndex > 0 rules out both "not found" (-1) and a carrier prefix at position 0.
            return carrierIndex > 0 && source[carrierIndex + 1].code[0] != '0'
        }

    private val hasCode0AB0Part: Boolean
        get() = source.count { it.type.category == NumberPartTypeCategory.CODE_0AB0 } > 0

    private val hasMobileOrPocketBellPrefix: Boolean
        get() =
            source.count {
                it.type == NumberPartType.MOBILE_PREFIX ||
                        it.type == NumberPartType.POCKET_BELL_PREFIX
            } > 0

    private val hasIpPrefix: Boolean
        get() =
            source.count {
                it.type == NumberPartType.IP_PREFIX
            } > 0

}
