/*
 * Holds the isUpdate flag the denied list screen receives and converts it to and from a Bundle or
 * a SavedStateHandle under the key "isUpdate". When the key is absent, both readers return true,
 * the same as the constructor default.
 */
package jp.norvemex.security.spamcall.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SpamCallDeniedListFragmentArgs(
    val isUpdate: Boolean = true
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isUpdate", this.isUpdate)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("isUpdate", this.isUpdate)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SpamCallDeniedListFragmentArgs {
            bundle.setClassLoader(SpamCallDeniedListFragmentArgs::class.java.classLoader)
            val __isUpdate : Boolean
            // The key is checked first because getBoolean returns false for a missing key, which
            // would turn the default of true into false.
            if (bundle.containsKey("isUpdate")) {
                __isUpdate = bundle.getBoolean("isUpdate")
            } else {
                __isUpdate = true
            }
            return SpamCallDeniedListFragmentArgs(__isUpdate)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SpamCallDeniedListFragmentArgs {
            val __isUpdate : Boolean?
            if (savedStateHandle.contains("isUpdate")) {
                __isUpdate = savedStateHandle["isUpdate"]
                // A key that is present but holds null throws an error instead of taking the
                // default, because isUpdate cannot be null; only an absent key gives true.
                if (__isUpdate == null) {
                    throw IllegalArgumentException("Argument \"isUpdate\" of type boolean does not support null values")
                }
            } else {
                __isUpdate = true
            }
            return SpamCallDeniedListFragmentArgs(__isUpdate)
        }
    }
}
