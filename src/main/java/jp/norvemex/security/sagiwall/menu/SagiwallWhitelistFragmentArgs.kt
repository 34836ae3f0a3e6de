/*
 * Holds the whitelist screen's single boolean navigation argument, isEditable, and converts it to
 * and from a Bundle or a SavedStateHandle under the same "isEditable" key. A missing key falls
 * back to true in both read paths, which matches the constructor default, so a screen opened
 * without arguments is editable.
 */
package jp.norvemex.security.sagiwall.menu

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SagiwallWhitelistFragmentArgs(

    val isEditable: Boolean = true
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isEditable", this.isEditable)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("isEditable", this.isEditable)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SagiwallWhitelistFragmentArgs {
            bundle.classLoader = SagiwallWhitelistFragmentArgs::class.java.classLoader
            val __isEditable : Boolean
            if (bundle.containsKey("isEditable")) {
                __isEditable = bundle.getBoolean("isEditable")
            } else {
                __isEditable = true
            }
            return SagiwallWhitelistFragmentArgs(__isEditable)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SagiwallWhitelistFragmentArgs {
            val __isEditable : Boolean
            if (savedStateHandle.contains("isEditable")) {
                // A key that is present but holds null is rejected with IllegalArgumentException
                // instead of falling back to true; only an absent key gets the default.
                __isEditable = savedStateHandle["isEditable"] ?: throw IllegalArgumentException("Argument \"isEditable\" of type boolean does not support null values")
            } else {
                __isEditable = true
            }
            return SagiwallWhitelistFragmentArgs(__isEditable)
        }
    }
}
