/*
 * Package name that FacebookAnalyzer compares with each event's package name.
 */
@file:JvmName("FacebookAnalyzerKt")

package jp.dorvevan.android.sagiwall.accessibility.analyzer

const val FB_BROWSER_PACKAGE_NAME = "com.facebook.katana"
