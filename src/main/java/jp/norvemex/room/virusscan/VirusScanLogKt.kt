/*
 * Defines the type codes that VirusScanLogDao queries filter the type column by.
 */
@file:JvmName("VirusScanLogKt")

package jp.norvemex.room.virusscan

const val TYPE_APP = 1
const val TYPE_FILE = 2
