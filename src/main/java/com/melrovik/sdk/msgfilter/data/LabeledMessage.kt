/*
 * A message paired with an Int label, which can only be constructed inside the module.
 */
package com.melrovik.sdk.msgfilter.data

data class LabeledMessage internal constructor(
    val message: TBLMessage, val label: Int
)
