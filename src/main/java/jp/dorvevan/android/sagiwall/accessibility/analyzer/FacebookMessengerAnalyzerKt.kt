/*
 * Package name that FacebookMessengerAnalyzer compares with each event's package name.
 */
@file:JvmName("FacebookMessengerAnalyzerKt")

package jp.dorvevan.android.sagiwall.accessibility.analyzer

const val FB_MESSENGER_BROWSER_PACKAGE_NAME = "com.facebook.orca"
