/*
 * Parses a raw number once, at construction, and exposes whether it is valid plus its E.164 and
 * national forms. The init block runs three steps in a fixed order. distributeParts sorts the
 * parser output into prefix, body and suffix lists by type order, and classifyParts sets flags
 * such as worldPrefix, gsm and country. computeValidity runs the JapanNumberRules checks and then
 * calls toNational, which needs valid to be set already. No state changes after construction, and
 * equality and hashing go by the E.164 form.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.phonenumber.util.NumberStringUtil

class ParsedPhoneNumber(
    private val raw: String,
    private val carrier: Carrier2
) {

    private val tokens = NumberStringUtil.split(raw)
    private val prefixParts = mutableListOf<ErrorDetails>()
    private val bodyParts = mutableListOf<ErrorDetails>()
    private val suffixParts = mutableListOf<ErrorDetails>()
    private val parser = PhoneNumberParser(carrier)

    /**
     * The AND of the five rule results; toE164 and toNational return null while it is false.
     */
    private var valid: Boolean = false
    private var globalValid: Boolean = false
    private var carrierPrefixMissing: Boolean = false
    private var gsmValid: Boolean = false
    private var areaValid: Boolean = false
    private var lengthValid: Boolean = false
    private var nationalValid: Boolean = false
    /**
     * Stays UNKNOWN unless a country prefix appears and no body part is a carrier prefix; a null
     * result becomes an empty string.
     */
    private var country: String = "UNKNOWN"
    private var fixedLine: Boolean = true
    private var hasPlusPrefix: Boolean = false
    private var notification: Boolean = false
    private var sharpDial = false
    private var gsm: Boolean = false
    private var worldPrefix: Boolean = false
    private var emergency: Boolean = false

    private fun distributeParts() {
        val parts = parser.parse(raw).first
        for (part in parts) {
            val type = part!!.type
            when (type.order()) {
                in NumberPrefixType.START_PREFIX.order()..NumberPrefixType.END_PREFIX.order() -> {
                    prefixParts += part
                }

                in NumberPrefixType.START_BODY_PREFIX.order()..NumberPrefixType.END_BODY.order() -> {
                    bodyParts += part
                }

                in NumberPrefixType.START_SUFFIX.order()..NumberPrefixType.END_SUFFIX.order() -> {
                    suffixParts += part
                }
            }
        }
    }


    /**
     * Visits parts in list order, so the last notification-type part decides notification, and the
     * last country prefix decides country.
     */
    private fun classifyParts() {
        for (part in allParts()) {
            when (part.type) {
                NumberPrefixType.EMERGENCY -> emergency = true
                NumberPrefixType.WORLD_PREFIX, NumberPrefixType.E164_PREFIX -> worldPrefix = true
                NumberPrefixType.GSM_NOTIFICATION_PREFIX -> {
                    notification = false; gsm = true
                }

                NumberPrefixType.GSM_NON_NOTIFICATION_PREFIX -> {
                    notification = true; gsm = true
                }

                NumberPrefixType.NOTIFICATION_PREFIX -> notification = false
                NumberPrefixType.NON_NOTIFICATION_PREFIX -> notification = true
                NumberPrefixType.SHARP_DIAL -> sharpDial = true
                NumberPrefixType.COUNTRY_PREFIX -> {
                    if (bodyParts.none { it.type == NumberPrefixType.CARRIER_PREFIX })
                        country = part.result ?: ""
                }

                NumberPrefixType.MOBILE_PREFIX, NumberPrefixType.IP_PREFIX, NumberPrefixType.POCKET_BELL_PREFIX -> fixedLine =
                    false

                NumberPrefixType.GSM_PREFIX -> gsm = true
                else -> {}
            }
        }
        // Uses ErrorDetails equality to find an E164_PREFIX body part with code +; toE164 then
        // returns the body joined as is.
        hasPlusPrefix =
            bodyParts.contains(ErrorDetails(NumberPrefixType.E164_PREFIX, "+"))
    }

    /**
     * Global-call and GSM layout are checked over prefix and body parts, the other three rules
     * over body parts only.
     */
    private fun computeValidity() {
        globalValid = JapanNumberRules.isValidGlobalCall(allParts())
        gsmValid = JapanNumberRules.isValidGsmLayout(allParts())
        areaValid = JapanNumberRules.isValidAreaCityLayout(bodyParts)
        lengthValid = JapanNumberRules.hasValidDialLength(bodyParts)
        nationalValid = JapanNumberRules.hasValidCountryPrefix(bodyParts)
        valid = globalValid && gsmValid && areaValid && lengthValid && nationalValid
        carrierPrefixMissing = false
        // toNational reads valid, so this must follow the assignment above. The flag is set only
        // for a valid-length number with no national form, a world prefix, no carrier prefix and a
        // country other than JAPAN.
        if (lengthValid && toNational() == null) {
            val pos = bodyParts.indexOfFirst { it.type == NumberPrefixType.CARRIER_PREFIX }
            if (pos == -1 && worldPrefix && country != "JAPAN") {
                carrierPrefixMissing = true
            }
        }
    }

    fun joinBodyParts(separator: String = "") =
        bodyParts.joinToCode(separator)

    fun toE164(): String? {
        if (!valid) {
            return null
        }
        if (hasPlusPrefix) {
            return joinBodyParts()
        }
        if (worldPrefix) {
            // Example: body [WORLD_PREFIX, COUNTRY_PREFIX 81, NONE 312345678] gives lastIndex 2
            // and pos 0. So takeLast(2) keeps the country prefix and the rest, giving
            // +81312345678.
            val pos = bodyParts.indexOfLast { it.type == NumberPrefixType.COUNTRY_PREFIX } - 1
            val parts = bodyParts.takeLast(bodyParts.lastIndex - pos)
            return "+${parts.joinToString("") { it.code }}"
        }
        // Example: [LOCAL_PREFIX 0, AREA 3, NONE 12345678] gives pos 0 and takeLast(2), dropping
        // the local prefix, for +81312345678.
        val pos = bodyParts.indexOfLast { it.type == NumberPrefixType.LOCAL_PREFIX }
        if (pos < 0) {
            return null
        }
        val parts = bodyParts.takeLast(bodyParts.lastIndex - pos)
        return "+81${parts.joinToString("") { it.code }}"
    }

    fun toNational(): String? {
        if (!valid) {
            return null
        }
        if (worldPrefix) {
            // Drops the first local prefix (none when pos is -1), then every global-call and
            // country-prefix part. A single remaining part must carry the result JAPAN, and what
            // is left is returned after a leading 0.
            val pos = bodyParts.indexOfFirst { it.type == NumberPrefixType.LOCAL_PREFIX }
            var parts = bodyParts.filterIndexed { index, _ -> index != pos }

            parts = parts.filter {
                it.type.group() != PartGroup.GLOBAL_CALL
                        && it.type != NumberPrefixType.COUNTRY_PREFIX
            }
            if (parts.size == 1) {
                parts = parts.filter { it.result == "JAPAN" }
                if (parts.size != 1) {
                    return null
                }
            }

            return "0${parts.joinToString("") { it.code }}"
        }
        // Without a world prefix, the body is returned as dialed, with any local prefix kept.
        return joinBodyParts()
    }

    fun allParts(): List<ErrorDetails> {
        return prefixParts + bodyParts
    }

    fun isEmergency(): Boolean {
        return emergency
    }

    fun isGsm(): Boolean {
        return gsm
    }

    fun isCarrierPrefixMissing(): Boolean {
        return carrierPrefixMissing
    }

    fun isValid(): Boolean {
        return valid
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is ParsedPhoneNumber) {
            return false
        }
        if (this === other) {
            return true
        }
        // Two distinct numbers without an E.164 form are never equal.
        if (toE164() == null || other.toE164() == null) {
            return false
        }
        return toE164() == other.toE164()
    }

    /**
     * Equal numbers share their E.164 form and so their hash; numbers without one equal only
     * themselves, so the body fallback keeps hashing consistent.
     */
    override fun hashCode(): Int {
        return (toE164() ?: joinBodyParts()).hashCode()
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay after the fields; placed above them, distributeParts would add to lists not yet
     * created.
     */
    init {
        distributeParts()
        classifyParts()
        computeValidity()
    }
}
