/*
 * Declares the message fields and the validity check that message types such as TBLMessage
 * provide.
 */
package com.melrovik.sdk.msgfilter.data

interface TBLMessageInterface {
    fun validateCheck(): Boolean
    val protocolType: String
    val sender: String
    val subject: String?
    val body: String
    val timestampMills: Long
    val clientApplicationId: String?
}
