/*
 * Source-only marker annotation for properties, parameters and types; it is discarded at compile
 * time and has no runtime effect.
 */
package com.melrovik.sdk.msgfilter.type.message

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
annotation class MessageLabel
