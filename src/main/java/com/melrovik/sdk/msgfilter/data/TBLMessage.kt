/*
 * Holds one incoming message and decides whether it can be filtered: validateCheck passes only
 * when clientApplicationId is set and protocol is "mms", "rcs" or "sms". label wraps the message
 * with an integer label.
 */
package com.melrovik.sdk.msgfilter.data

data class TBLMessage @JvmOverloads constructor(
    val protocol: String,
    override val sender: String,
    val displaySender: String? = null,
    override val subject: String? = null,
    override val body: String,
    val displayBody: String? = null,
    override val timestampMills: Long,
    override val clientApplicationId: String? = null
): TBLMessageInterface {

    override val protocolType: String
        get() = this.protocol

    override fun validateCheck(): Boolean {
        val protocol = this.protocol
        if (this.clientApplicationId == null) {
            return false
        }

        // The match is case-sensitive, so "SMS" or "Sms" falls to else and fails.
        return when (protocol) {
            "mms" -> {
                true
            }
            "rcs" -> {
                true
            }
            "sms" -> {
                true
            }
            else -> {
                false
            }
        }
    }

    internal fun label(label: Int): LabeledMessage {
        return LabeledMessage(
            message = this,
            label = label
        )
    }
}
