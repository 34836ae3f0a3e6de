/*
 * Holds the three navigation arguments for the location settings screens: a required backstack
 * string array and the count and total integers. It converts them to and from a Bundle or a
 * SavedStateHandle. The to methods write all three values under the keys "count", "total" and
 * "backstack", and the from methods read the same keys back. When reading, a missing count or
 * total becomes 0, while a missing or null backstack throws IllegalArgumentException.
 */
package jp.norvemex.security.permission.settings

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Because backstack is an array, the generated equals and hashCode compare it by reference, so two
 * instances holding the same strings in different arrays are not equal.
 */
data class PermissionSettingsLocationFirstFragmentArgs(
    val backstack: Array<String>,
    val count: Int = 0,
    val total: Int = 0
) : NavArgs {
    @Suppress("UNCHECKED_CAST")
    fun toBundle(): Bundle {
        val result = Bundle()
        // These key strings must stay identical to the ones read in fromBundle and
        // fromSavedStateHandle, or the values fall back to 0 or the read throws.
        result.putInt("count", this.count)
        result.putInt("total", this.total)
        result.putStringArray("backstack", this.backstack)
        return result
    }

    @Suppress("UNCHECKED_CAST")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("count", this.count)
        result.set("total", this.total)
        result.set("backstack", this.backstack)
        return result
    }

    companion object {
        @Suppress("DEPRECATION")
        @JvmStatic
        fun fromBundle(bundle: Bundle): PermissionSettingsLocationFirstFragmentArgs {
            bundle.classLoader = PermissionSettingsLocationFirstFragmentArgs::class.java.classLoader
            val __count : Int
            // An absent key yields 0, the same as the constructor default; for example a Bundle
            // holding only backstack gives count 0 and total 0.
            if (bundle.containsKey("count")) {
                __count = bundle.getInt("count")
            } else {
                __count = 0
            }
            val __total : Int
            if (bundle.containsKey("total")) {
                __total = bundle.getInt("total")
            } else {
                __total = 0
            }
            val __backstack : Array<String>?
            if (bundle.containsKey("backstack")) {
                __backstack = bundle.getStringArray("backstack")
                if (__backstack == null) {
                    throw IllegalArgumentException("Argument \"backstack\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"backstack\" is missing and does not have an android:defaultValue")
            }
            return PermissionSettingsLocationFirstFragmentArgs(__backstack, __count, __total)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PermissionSettingsLocationFirstFragmentArgs {
            val __count : Int?
            if (savedStateHandle.contains("count")) {
                __count = savedStateHandle["count"]
                // Unlike a Bundle, the handle can hold null under a present key, so a
                // present-but-null count throws instead of defaulting to 0.
                if (__count == null) {
                    throw IllegalArgumentException("Argument \"count\" of type integer does not support null values")
                }
            } else {
                __count = 0
            }
            val __total : Int?
            if (savedStateHandle.contains("total")) {
                __total = savedStateHandle["total"]
                if (__total == null) {
                    throw IllegalArgumentException("Argument \"total\" of type integer does not support null values")
                }
            } else {
                __total = 0
            }
            val __backstack : Array<String>?
            if (savedStateHandle.contains("backstack")) {
                __backstack = savedStateHandle["backstack"]
                if (__backstack == null) {
                    throw IllegalArgumentException("Argument \"backstack\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"backstack\" is missing and does not have an android:defaultValue")
            }
            return PermissionSettingsLocationFirstFragmentArgs(__backstack, __count, __total)
        }
    }
}
