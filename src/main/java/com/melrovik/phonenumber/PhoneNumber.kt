/*
 * Parses a raw phone number string once, at construction, and then offers several read-only views
 * of the result. NumberCodeScanUtil, configured with the carrier, splits the string into typed
 * NumberCode parts. Each part is sorted by its type's threshold into prefix, body or suffix lists.
 * Those lists drive the feature flags, the PhoneNumberValidator checks and the output forms:
 * plain, hyphenated via Hyphenator, domestic and E.164. Equality and hashing are based on the
 * E.164 form.
 */
package com.melrovik.phonenumber

import com.melrovik.phonenumber.data.NumberCode
import com.melrovik.phonenumber.extention.joinToCode
import com.melrovik.phonenumber.type.Carrier
import com.melrovik.phonenumber.type.NumberPartType
import com.melrovik.phonenumber.type.NumberPartTypeCategory
import com.melrovik.phonenumber.util.NumberCodeScanUtil
import com.melrovik.phonenumber.util.NumberStringUtil
import com.melrovik.phonenumber.util.PhoneNumberValidator

class PhoneNumber @JvmOverloads constructor(
    val raw: String,
    private val carrier: Carrier = Carrier.UNKNOWN
) {
    /**
     * Kept only for getRawFlat; scanning uses raw directly, not this split.
     */
    private val rawList = NumberStringUtil.split(raw)
    /**
     * prefix, body and suffix are filled only by allocate. Most accessors combine prefix and body,
     * and suffix appears only in print.
     */
    private var prefix = mutableListOf<NumberCode>()
    private var body = mutableListOf<NumberCode>()
    private var suffix = mutableListOf<NumberCode>()

    /**
     * The scanner gets the same carrier as this number, so the carrier can change how raw is split
     * into parts.
     */
    private var util = NumberCodeScanUtil(carrier)

    // -----
    // 品質属性
    // -----

    /**
     * 形式として正しい番号かどうかを示す
     */
    var isValidFormat = false
        private set

    /**
     * 国際発信として正しいかどうかを表します
     */
    var isValidWorldCall = false
        private set

    /**
     * GSMプレフィックスの指定が正しいかどうかを表します
     */
    var isValidGSM = false
        private set

    /**
     * 市外局番が正しいかどうかを表します
     */
    var isValidAreaCity = false
        private set

    /**
     * 桁数が正しいかどうかを表します
     */
    var isValidLength = false
        private set

    /**
     * Has no public getter; it feeds isValidFormat and the Content line of print.
     */
    private var isValidNone = false

    /**
     * e164形式であるかどうかを表します
     */
    var hasE164 = false
        private set

    /**
     * 固定電話番号かどうかを表します
     */
    var hasFixedPhone = true
        /**
         * Starts true and is only ever cleared, by an IP, mobile or pocket bell prefix part.
         */
        private set

    /**
     * #ダイヤルを含むかどうかを表します
     */
    var hasSharpDial = false
        private set

    /**
     * 国際電話番号であるかどうかを表します
     */
    var isInternationalCall = false
        private set

    /**
     * 緊急番号かどうかを表します
     */
    var hasEmergencyCall = false

    /**
     * 非通知の指定があるかどうかを表します
     */
    var hasNonNotification = false
        private set

    /**
     * GSM通信を求めるかどうかを表します
     */
    var hasGSM = false
        private set

    /**
     * 国際発信プレフィックスを持つかどうかを表します
     */
    var hasWorldCallPrefix = false
        private set

    /**
     * 国名を表します
     */
    var countryName = "UNKNOWN"
        private set

    /**
     * Kotlin runs property initializers and init blocks in text order, so this block must stay
     * below the flag declarations, or their defaults would overwrite the computed values. The
     * three calls also depend on each other's order: the flags need the filled lists, and
     * validation reads hasWorldCallPrefix and countryName.
     */
    init {
        // 値割り当て
        allocate()

        // 属性設定
        setHasProperties()

        // 品質設定
        setIsValidProperties()
    }

    /**
     * Suffix parts are left out, so two inputs that differ only in suffix give the same code.
     */
    fun getCode(separator: String = ""): String = (prefix + body).toList().joinToCode(separator)

    fun getPrefixCode(separator: String = ""): String = prefix.joinToCode(separator)

    fun getBodyCode(separator: String = ""): String = body.joinToCode(separator)

    /**
     * A new Hyphenator is built from body on every call, so nothing is cached.
     */
    fun getBodyCodeForDisplay(separator: String = "-"): String = Hyphenator(body).getDisplayCode(separator)

    fun getBodyCodesForDisplay(separator: String = "-"): List<String> = Hyphenator(body).getDisplayCodes(separator)

    fun getLocalCode(): String? {
        if (!this.isValidFormat) {
            return null
        }

        // Without a world call prefix the body is already domestic. Otherwise the global call
        // parts, every country prefix and the first local prefix are removed. If indexOfFirst
        // finds no local prefix it returns -1, and the index filter then removes nothing.
        if (this.hasWorldCallPrefix) {
            // 国内プレフィックスと国際発信・国番号を除いた要素を集める
            val localPrefixIdx = this.body.indexOfFirst { it.type == NumberPartType.LOCAL_PREFIX }
            val worlds = this.body.filterIndexed{idx, _ -> idx != localPrefixIdx}
                .filter {
                    it.type.category != NumberPartTypeCategory.GLOBAL_CALL && it.type != NumberPartType.COUNTRY_PREFIX
                }

            // jaの場合は国際プレフィックスなどはないのではずす
            if (worlds.size == 1 && worlds.filter { it.result == "JAPAN" }.count() != 1) {
                return null
            }

            // If the leftover parts are 90, 1234 and 5678, this returns 09012345678.
            return "0" + worlds.map { it.code }.joinToString("")
        } else {
            return this.getBodyCode()
        }
    }

    fun getE164Code(): String? {
        if (!this.isValidFormat) {
            return null
        }

        if (this.hasE164) {
            return this.getBodyCode()
        }

        if (this.hasWorldCallPrefix) {
            // 最後の国番号以降を使う
            val joinCode = this.body.indexOfLast {
                it.type == NumberPartType.COUNTRY_PREFIX
            }

            // takeLast(lastIndex - joinCode + 1) keeps the part at joinCode and all later ones.
            // For example, in a five-part body with the last country prefix at index 1,
            // takeLast(4) keeps indices 1 to 4.
            val slices = this.body.takeLast(this.body.lastIndex - (joinCode - 1))

            return "+" + slices.joinToString("") { it.code }
        } else {
            // jaと判定
            val joinCode = this.body.indexOfLast {
                it.type == NumberPartType.LOCAL_PREFIX
            }

            // Without a world call prefix the number is treated as Japanese and needs a local
            // prefix to replace with +81.
            if (joinCode < 0) return null   // カギ番号など

            // Keeps only the parts after the last local prefix. For example, with the prefix at
            // index 0 of a four-part body, takeLast(3) keeps indices 1 to 3, which are then
            // appended to +81.
            val slices = this.body.takeLast(this.body.lastIndex - joinCode)

            return "+81" + slices.joinToString("") { it.code }
        }
    }

    fun getList(): List<NumberCode> = this.prefix + this.body

    fun getGSM(): NumberCode? {
        if (!this.isValidGSM) {
            return null
        }

        if (!this.hasGSM) {
            return null
        }

        // Looks only in prefix, although hasGSM is set from both prefix and body.
        return this.prefix.filter { it.type.category == NumberPartTypeCategory.GSM }[0]
    }

    fun getGSMCode(): String? = this.getGSM()?.code

    fun getEmergencyCall(): NumberCode? {
        // Only body is searched, and the first emergency part wins.
        return this.body.filter { it.type == NumberPartType.EMERGENCY }
            .let {
                if (it.isNotEmpty()) it[0] else null
            }
    }

    fun getEmergencyCallCode(): String? = this.getEmergencyCall()?.code

    fun print() {
        println("")

        println("""
        ############ $raw ##############

        Input   : ${this.getCode()}
        Country : $countryName
        Carrier : $carrier

        = Codes ===========================
        """.trimIndent())

        if (this.prefix.isNotEmpty()) {
            println("\nPREFIX")

            for (x in this.prefix) {
                println("- ${x.code.padEnd(8)} / ${x.type.name.padEnd(18)} / ${x.result ?: ""}")
            }
        }

        if (this.body.isNotEmpty()) {
            println("\nBODY")

            for (x in this.body) {
                println("- ${x.code.padEnd(8)} / ${x.type.name.padEnd(18)} / ${x.result ?: ""}")
            }
        }

        if (this.suffix.isNotEmpty()) {
            println("\nSUFFIX:")
            for (x in this.suffix) {
                println("- ${x.code.padEnd(8)} / ${x.type.name.padEnd(18)} / ${x.result ?: ""}")
            }
        }

        print("""

        = Hyphenation ======================

        Display : ${this.getBodyCodeForDisplay("-")}
        Strict  : ${this.getBodyCode("-")}

        = Convert ==========================

        Local   : ${this.getLocalCode() ?: ""}
        E.164   : ${this.getE164Code() ?: ""}

        = Include Attributes ===============

        International   : ${this.isInternationalCall}
        WorldCallPrefix : ${this.hasWorldCallPrefix}
        Emergency       : ${this.hasEmergencyCall}
        NonNotification : ${this.hasNonNotification}
        GSM             : ${this.hasGSM}
        FixedPhone      : ${this.hasFixedPhone}
        SharpDial       : ${this.hasSharpDial}

        = Validation =======================

        VALID     : ${this.isValidFormat}

        - Details ------------------

        WorldCall : ${this.isValidWorldCall}
        AreaCity  : ${this.isValidAreaCity}
        GSM       : ${this.isValidGSM}
        Length    : ${this.isValidLength}
        Content   : ${this.isValidNone}

        """.trimIndent())
        println("")
    }

    fun getRawFlat(separator: String = ""): String = this.rawList.joinToString(separator)

    /**
     * Two numbers are equal when they are the same instance, or when both have an E.164 form and
     * those strings match. Distinct numbers without an E.164 form are never equal.
     */
    override fun equals(other: Any?): Boolean =
        other != null && other is PhoneNumber &&
            (this === other ||
                (this.getE164Code() != null && this.getE164Code() == other.getE164Code()))

    /**
     * Hashes the E.164 form when there is one, matching equals. Without one it falls back to the
     * body code, which equals never compares.
     */
    override fun hashCode(): Int {
        val code = this.getE164Code()
        if (code != null) {
            return code.hashCode()
        }

        return this.getBodyCode().hashCode()
    }

    /**
     * 電話番号の要素を種類ごとに分類します。
     */
    private fun allocate() {
        // A null result from component1 means no parts, so all three lists stay empty.
        for (code in this.util.scan(this.raw).component1().orEmpty()) {
            val t = code?.type!!.threshold

            // Parts whose threshold falls in none of the three ranges are dropped silently.
            when {
                NumberPartType.START_PREFIX.threshold <= t && NumberPartType.END_PREFIX.threshold >= t
                -> this.prefix.add(code)
                NumberPartType.START_BODY_PREFIX.threshold <= t && NumberPartType.END_BODY.threshold >= t
                -> this.body.add(code)
                NumberPartType.START_SUFFIX.threshold <= t && NumberPartType.END_SUFFIX.threshold >= t
                -> this.suffix.add(code)
            }
        }
    }

    /**
     * 特性を設定します。
     */
    private fun setHasProperties() {
        // Parts are visited in prefix-then-body order, so when several notification or
        // non-notification prefixes appear, the last one decides hasNonNotification.
        for (x in this.getList()) {
            when (x.type) {
                NumberPartType.EMERGENCY -> this.hasEmergencyCall = true

                NumberPartType.E164_PREFIX -> {
                    this.hasWorldCallPrefix = true
                }
                NumberPartType.WORLD_PREFIX -> {
                    this.hasWorldCallPrefix = true
                }
                NumberPartType.GSM_NOTIFICATION_PREFIX -> {
                    this.hasNonNotification = false
                    this.hasGSM = true
                }
                NumberPartType.GSM_NON_NOTIFICATION_PREFIX -> {
                    this.hasNonNotification = true
                    this.hasGSM = true
                }
                NumberPartType.NOTIFICATION_PREFIX -> this.hasNonNotification = false
                NumberPartType.NON_NOTIFICATION_PREFIX -> this.hasNonNotification = true
                // Any carrier prefix in body blocks the country name. Among several country
                // prefixes the last one wins, and a null result gives an empty name.
                NumberPartType.COUNTRY_PREFIX -> {
                    if (this.body.none { it.type == NumberPartType.CARRIER_PREFIX }) {
                        this.countryName = x.result ?: ""
                    }
                }
                NumberPartType.IP_PREFIX,
                NumberPartType.MOBILE_PREFIX,
                NumberPartType.POCKET_BELL_PREFIX
                -> this.hasFixedPhone = false
                NumberPartType.GSM_PREFIX -> this.hasGSM = true
                NumberPartType.SHARP_DIAL -> this.hasSharpDial = true
                else -> {}
            }
        }

        // 特殊処理
        this.hasE164 = this.body.contains(NumberCode(NumberPartType.E164_PREFIX, "+"))
    }

    /**
     * 妥当性を設定します。
     */
    private fun setIsValidProperties() {
        // The world call and GSM checks see prefix plus body, while the remaining checks see only
        // body.
        this.isValidWorldCall = PhoneNumberValidator.isValidWorldCall(this.prefix + this.body)

        this.isValidGSM = PhoneNumberValidator.isValidGSM(this.prefix + this.body)

        this.isValidAreaCity = PhoneNumberValidator.isValidAreaCity(this.body)

        this.isValidLength = PhoneNumberValidator.isValidLength(this.body)

        this.isValidNone = PhoneNumberValidator.isValidNone(this.body)

        // isValidFormat must be set before isInternationalCall, because getLocalCode returns null
        // while the format is invalid. That null also satisfies the no-local-code condition below.
        // The countryName check stops numbers dialled with a world prefix to Japan from being
        // counted as international.
        this.isValidFormat =
            this.isValidWorldCall &&
                this.isValidGSM &&
                this.isValidAreaCity &&
                this.isValidLength &&
                this.isValidNone

        // 国際電話際の判定
        this.isInternationalCall = this.isValidLength &&
            this.getLocalCode() == null && // LocalCodeがないこと
            this.body.none {
                it.type == NumberPartType.CARRIER_PREFIX
            } && // MCPがないこと
            this.hasWorldCallPrefix && // 国際アクセスを持つこと
            this.countryName != "JAPAN"  // JP直での拾い上げを避ける
    }
}
