/*
 * Integer label constants compared by value; only the error label is negative.
 */
package com.melrovik.sdk.msgfilter.type.message

const val MESSAGE_LABEL_ERROR = -1
const val MESSAGE_LABEL_DANGER = 1
const val MESSAGE_LABEL_UNKNOWN = 0
