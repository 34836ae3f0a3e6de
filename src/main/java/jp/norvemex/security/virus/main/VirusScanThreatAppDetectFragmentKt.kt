/*
 * Holds two top-level string constants, a preference file name and a key name.
 */
@file:JvmName("VirusScanThreatAppDetectFragmentKt")

package jp.norvemex.security.virus.main

const val PREFERENCE_FILE_NAME = "app"
const val PREFERENCE_KEY_TREE_URI = "treeUri"
