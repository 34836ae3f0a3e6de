/*
 * Package name that InstagramAnalyzer compares with each event's package name.
 */
@file:JvmName("InstagramAnalyzerKt")

package jp.dorvevan.android.sagiwall.accessibility.analyzer

const val INSTAGRAM_BROWSER_PACKAGE_NAME = "com.instagram.android"
