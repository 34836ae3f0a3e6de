/*
 * Holds the six arguments of the treat-detail screen and converts them to and from a Bundle and a
 * SavedStateHandle. toBundle and toSavedStateHandle write every field under the same keys that
 * fromBundle and fromSavedStateHandle read, so converting out and back yields an equal data class.
 * When reading, a missing key falls back to the constructor default, while a key that is present
 * but holds null makes the read throw IllegalArgumentException.
 */
package jp.norvemex.security.virus.main

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * These defaults, empty strings and 0L, are the same values the read functions use for absent
 * keys.
 */
data class VirusScanTreatDetailFragmentArgs(
    val pkgName: String = "",
    val uid: Long = 0L,
    val filePath: String = "",
    val appName: String = "",
    val appVersion: String = "",
    val riskFountTime: Long = 0L
) : NavArgs {
    /**
     * Every key is written whatever its value, so a Bundle from this method passes all six
     * containsKey checks in fromBundle.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("pkgName", this.pkgName)
        result.putLong("uid", this.uid)
        result.putString("filePath", this.filePath)
        result.putString("appName", this.appName)
        result.putString("appVersion", this.appVersion)
        result.putLong("riskFountTime", this.riskFountTime)
        return result
    }

    /**
     * Matches toBundle key for key, so fromSavedStateHandle restores the same six values.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("pkgName", this.pkgName)
        result.set("uid", this.uid)
        result.set("filePath", this.filePath)
        result.set("appName", this.appName)
        result.set("appVersion", this.appVersion)
        result.set("riskFountTime", this.riskFountTime)
        return result
    }

    companion object {
        @Suppress("CanBeVal")
        @JvmStatic
        fun fromBundle(bundle: Bundle): VirusScanTreatDetailFragmentArgs {
            bundle.setClassLoader(VirusScanTreatDetailFragmentArgs::class.java.getClassLoader())
            // Each local is declared without a value and assigned once in one branch: from the
            // Bundle when the key exists, otherwise the default.
            val __pkgName : String
            if (bundle.containsKey("pkgName")) {
                // A present key mapped to null is rejected rather than replaced; only an absent
                // key gets the empty string.
                __pkgName = bundle.getString("pkgName") ?:
                        throw IllegalArgumentException("Argument \"pkgName\" is marked as non-null but was passed a null value.")
            } else {
                __pkgName = ""
            }
            val __uid : Long
            if (bundle.containsKey("uid")) {
                // getLong returns a primitive, so long arguments need no null check here, unlike
                // in fromSavedStateHandle.
                __uid = bundle.getLong("uid")
            } else {
                __uid = 0L
            }
            val __filePath : String
            if (bundle.containsKey("filePath")) {
                __filePath = bundle.getString("filePath") ?:
                        throw IllegalArgumentException("Argument \"filePath\" is marked as non-null but was passed a null value.")
            } else {
                __filePath = ""
            }
            val __appName : String
            if (bundle.containsKey("appName")) {
                __appName = bundle.getString("appName") ?:
                        throw IllegalArgumentException("Argument \"appName\" is marked as non-null but was passed a null value.")
            } else {
                __appName = ""
            }
            val __appVersion : String
            if (bundle.containsKey("appVersion")) {
                __appVersion = bundle.getString("appVersion") ?:
                        throw IllegalArgumentException("Argument \"appVersion\" is marked as non-null but was passed a null value.")
            } else {
                __appVersion = ""
            }
            val __riskFountTime : Long
            if (bundle.containsKey("riskFountTime")) {
                __riskFountTime = bundle.getLong("riskFountTime")
            } else {
                __riskFountTime = 0L
            }
            // Example: a Bundle holding only uid = 42 yields empty pkgName, filePath, appName and
            // appVersion, uid 42 and riskFountTime 0.
            return VirusScanTreatDetailFragmentArgs(__pkgName, __uid, __filePath, __appName,
                    __appVersion, __riskFountTime)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VirusScanTreatDetailFragmentArgs {
            // The local is nullable so the raw value from the handle can be checked before it
            // reaches the non-null constructor parameter.
            val __pkgName : String?
            if (savedStateHandle.contains("pkgName")) {
                __pkgName = savedStateHandle["pkgName"]
                if (__pkgName == null) {
                    throw IllegalArgumentException("Argument \"pkgName\" is marked as non-null but was passed a null value")
                }
            } else {
                __pkgName = ""
            }
            val __uid : Long?
            if (savedStateHandle.contains("uid")) {
                // A SavedStateHandle can hold null under a long key, so null is checked explicitly
                // and rejected with its own message.
                __uid = savedStateHandle["uid"]
                if (__uid == null) {
                    throw IllegalArgumentException("Argument \"uid\" of type long does not support null values")
                }
            } else {
                __uid = 0L
            }
            val __filePath : String?
            if (savedStateHandle.contains("filePath")) {
                __filePath = savedStateHandle["filePath"]
                if (__filePath == null) {
                    throw IllegalArgumentException("Argument \"filePath\" is marked as non-null but was passed a null value")
                }
            } else {
                __filePath = ""
            }
            val __appName : String?
            if (savedStateHandle.contains("appName")) {
                __appName = savedStateHandle["appName"]
                if (__appName == null) {
                    throw IllegalArgumentException("Argument \"appName\" is marked as non-null but was passed a null value")
                }
            } else {
                __appName = ""
            }
            val __appVersion : String?
            if (savedStateHandle.contains("appVersion")) {
                __appVersion = savedStateHandle["appVersion"]
                if (__appVersion == null) {
                    throw IllegalArgumentException("Argument \"appVersion\" is marked as non-null but was passed a null value")
                }
            } else {
                __appVersion = ""
            }
            val __riskFountTime : Long?
            if (savedStateHandle.contains("riskFountTime")) {
                // Handled like uid: a present null throws, and an absent key gives 0L.
                __riskFountTime = savedStateHandle["riskFountTime"]
                if (__riskFountTime == null) {
                    throw IllegalArgumentException("Argument \"riskFountTime\" of type long does not support null values")
                }
            } else {
                __riskFountTime = 0L
            }
            // By this point every local is non-null, because each was either checked after reading
            // or set to a default, so smart casts let them pass to the non-null constructor.
            return VirusScanTreatDetailFragmentArgs(__pkgName, __uid, __filePath, __appName,
                    __appVersion, __riskFountTime)
        }
    }
}
