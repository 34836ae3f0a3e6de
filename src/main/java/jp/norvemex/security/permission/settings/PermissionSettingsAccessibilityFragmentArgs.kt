/*
 * Converts three navigation arguments (backstack, count and total) between a typed object and
 * either a Bundle or a SavedStateHandle, in both directions. The two writers and the two readers
 * use the same three key strings, so those strings must stay in step across all four methods. When
 * reading, count and total fall back to 0 if their key is absent. backstack is required and must
 * be non-null, and its absence or a null value raises IllegalArgumentException.
 */
package jp.norvemex.security.permission.settings

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * backstack is an Array, so the generated equals and hashCode compare it by reference: two
 * instances holding equal strings in separate arrays are not equal.
 */
data class PermissionSettingsAccessibilityFragmentArgs(
    val backstack: Array<String>,
    val count: Int = 0,
    val total: Int = 0
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("count", this.count)
        result.putInt("total", this.total)
        result.putStringArray("backstack", this.backstack)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["count"] = this.count
        result["total"] = this.total
        result["backstack"] = this.backstack
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PermissionSettingsAccessibilityFragmentArgs {
            // The class loader is set before any value is read, so the Bundle unparcels its
            // contents with this class's loader.
            bundle.classLoader = PermissionSettingsAccessibilityFragmentArgs::class.java.classLoader
            val count: Int
            // A missing key yields 0 rather than an error; for example, a bundle holding only
            // backstack gives count 0 and total 0.
            count = if (bundle.containsKey("count")) {
                bundle.getInt("count")
            } else {
                0
            }
            val total: Int
            total = if (bundle.containsKey("total")) {
                bundle.getInt("total")
            } else {
                0
            }
            // backstack has no default, so its absence is checked first, and a key that is present
            // but maps to null is rejected separately below.
            if (!bundle.containsKey("backstack")) {
                throw IllegalArgumentException("Required argument \"backstack\" is missing and does not have an android:defaultValue")
            } else {
                val backstack = bundle.getStringArray("backstack")
                if (backstack == null) {
                    throw IllegalArgumentException("Argument \"backstack\" is marked as non-null but was passed a null value.")
                } else {
                    return PermissionSettingsAccessibilityFragmentArgs(backstack, count, total)
                }
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PermissionSettingsAccessibilityFragmentArgs {
            // count is nullable because the handle's getter returns a nullable value; a present
            // key that maps to null throws here rather than reading as 0.
            val count: Int?
            if (savedStateHandle.contains("count")) {
                count = savedStateHandle["count"]
                if (count == null) {
                    throw IllegalArgumentException("Argument \"count\" of type integer does not support null values")
                }
            } else {
                count = 0
            }
            val total: Int?
            if (savedStateHandle.contains("total")) {
                total = savedStateHandle["total"]
                if (total == null) {
                    throw IllegalArgumentException("Argument \"total\" of type integer does not support null values")
                }
            } else {
                total = 0
            }
            if (!savedStateHandle.contains("backstack")) {
                throw IllegalArgumentException("Required argument \"backstack\" is missing and does not have an android:defaultValue")
            } else {
                val backstack: Array<String>? = savedStateHandle["backstack"]
                if (backstack == null) {
                    throw IllegalArgumentException("Argument \"backstack\" is marked as non-null but was passed a null value")
                } else {
                    // count and total are smart-cast to non-null Int here, because each null
                    // branch above has already thrown.
                    return PermissionSettingsAccessibilityFragmentArgs(backstack, count, total)
                }
            }
        }
    }
}
