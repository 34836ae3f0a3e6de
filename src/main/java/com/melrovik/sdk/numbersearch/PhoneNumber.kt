/*
 * Wraps a raw phone string and derives its display, national and formatted forms from a
 * ParsedPhoneNumber built once in the constructor with an unknown carrier. Equality and hashing
 * both use the E.164 form when the parser yields one and fall back to the raw string, so two
 * numbers match when they share that key.
 */
package com.melrovik.sdk.numbersearch

import android.telephony.PhoneNumberUtils

class PhoneNumber(val rawString: String) {

    private val parser: ParsedPhoneNumber
    val isInternational: Boolean
    val isValid: Boolean

    init {
        parser = ParsedPhoneNumber(rawString, Carrier2.UNKNOWN)

        isValid = parser.isEmergency()
        isInternational = parser.isValid()
    }

    val normalized: String get() = parser.joinBodyParts()

    /**
     * Drops the first character of the E.164 form; without E.164, non-GSM input returns the raw
     * string and GSM input returns null.
     */
    val nationalNumber: String? get() = parser.toE164()?.substring(1) ?: if (!parser.isGsm()) rawString else null

    val isSpecialNumber: Boolean get() = when (rawString) {
        "-1",
        "-2",
        "-3" -> true
        else -> rawString.trim().isEmpty()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality follows hashCode, so it compares E.164 forms when present, else raw strings.
        return if (other?.javaClass == PhoneNumber::class.java)
            (parser.toE164() ?: rawString) == ((other as PhoneNumber).parser.toE164() ?: other.rawString)
        else
            false
    }

    /**
     * Больше 4-х символов и [ParsedPhoneNumber.isCarrierPrefixMissing].
     */
    val isPossible: Boolean get() {
        val text = parser.toE164() ?: parser.joinBodyParts("")
        return text.length >= 5 && parser.isCarrierPrefixMissing()
    }

    val displayNumber: String get() = parser.toE164() ?: normalized

    override fun hashCode(): Int =
        parser.toE164()?.hashCode()
            ?: rawString.hashCode()

    fun formatForJapan(): String {
        return PhoneNumberUtils.formatNumber(parser.joinBodyParts(), "JP") ?: rawString
    }
}
