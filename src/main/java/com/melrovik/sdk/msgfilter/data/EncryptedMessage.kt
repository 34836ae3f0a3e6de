/*
 * A message plus its encrypted text; label swaps the text for an Int label.
 */
package com.melrovik.sdk.msgfilter.data

data class EncryptedMessage internal constructor(
    val message: TBLMessage, val encryptedMessage: String
) {
    internal fun label(label: Int): LabeledMessage {
        return LabeledMessage(this.message, label)
    }
}
