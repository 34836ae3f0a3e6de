/*
 * Source-only marker annotation with no target restriction, discarded after compilation.
 */
package com.melrovik.sdk.msgfilter.type.message

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class MessageProtocol
