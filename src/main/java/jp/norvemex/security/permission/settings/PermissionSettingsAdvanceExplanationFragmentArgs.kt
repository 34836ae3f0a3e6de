/*
 * Carries the three navigation arguments for the advance-explanation screen and converts them to
 * and from a Bundle or a SavedStateHandle under the keys "count", "total" and "backstack". Each
 * from-method reads back what its matching to-method writes: count and total fall back to 0 when
 * their key is absent, while backstack must be present and non-null or an IllegalArgumentException
 * is thrown.
 */
package jp.norvemex.security.permission.settings

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Because backstack is an Array, the generated equals and hashCode compare the array reference
 * rather than its elements.
 */
data class PermissionSettingsAdvanceExplanationFragmentArgs(
    val backstack: Array<String>,
    val count: Int = 0,
    val total: Int = 0
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // count and total are always written, so a round trip through fromBundle keeps even a
        // default 0 unchanged.
        result.putInt("count", this.count)
        result.putInt("total", this.total)
        result.putStringArray("backstack", this.backstack)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("count", this.count)
        result.set("total", this.total)
        result.set("backstack", this.backstack)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle):
            PermissionSettingsAdvanceExplanationFragmentArgs {
            // The class loader is set before any value is read, so unparcelling uses this class's
            // loader.
            bundle.classLoader =
                    PermissionSettingsAdvanceExplanationFragmentArgs::class.java.classLoader
            val __count : Int
            // A missing key yields 0, matching the constructor default; a bundle holding only
            // backstack gives count 0 and total 0.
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
            // backstack has no default, so an absent key is an error; a key that is present but
            // holds null is rejected separately below.
            if (!bundle.containsKey("backstack")) {
                throw IllegalArgumentException("Required argument \"backstack\" is missing and does not have an android:defaultValue")
            }
            val __backstack : Array<String>?
            @Suppress("UNCHECKED_CAST")
            __backstack =
                        bundle.getStringArray("backstack") as Array<String>?
            if (__backstack == null) {
                throw IllegalArgumentException("Argument \"backstack\" is marked as non-null but was passed a null value.")
            }
            return PermissionSettingsAdvanceExplanationFragmentArgs(__backstack, __count,
                        __total)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
            PermissionSettingsAdvanceExplanationFragmentArgs {
            // Unlike fromBundle, a key that exists but maps to null is rejected here rather than
            // read as 0.
            val __count : Int?
            if (savedStateHandle.contains("count")) {
                __count = savedStateHandle["count"]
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
            if (!savedStateHandle.contains("backstack")) {
                throw IllegalArgumentException("Required argument \"backstack\" is missing and does not have an android:defaultValue")
            }
            val __backstack : Array<String>?
            @Suppress("UNCHECKED_CAST")
            __backstack = savedStateHandle["backstack"]
            if (__backstack == null) {
                throw IllegalArgumentException("Argument \"backstack\" is marked as non-null but was passed a null value")
            }
            return PermissionSettingsAdvanceExplanationFragmentArgs(__backstack, __count,
                    __total)
        }
    }
}
