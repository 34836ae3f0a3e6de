/*
 * Integer codes for the settings rows. JvmName fixes the Java class name.
 */
@file:JvmName("SpamCallSettingsAdapterKt")

package jp.norvemex.security.spamcall.ui

const val TYPE_SPAM_CALLING = 1
const val TYPE_SPAM_DENIED = 3
const val TYPE_SPAM_ANONYMOUS = 4
const val TYPE_SPAM_INTERNATIONAL = 5
const val TYPE_POPUP = 6
