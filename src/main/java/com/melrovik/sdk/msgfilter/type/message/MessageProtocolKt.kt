/*
 * Lowercase string constants for the three message protocols: SMS, MMS and RCS.
 */
package com.melrovik.sdk.msgfilter.type.message

const val MESSAGE_PROTOCOL_SMS = "sms"
const val MESSAGE_PROTOCOL_MMS = "mms"
const val MESSAGE_PROTOCOL_RCS = "rcs"
