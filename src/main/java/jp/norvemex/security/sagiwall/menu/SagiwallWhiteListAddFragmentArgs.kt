/*
 * Holds the single navigation argument isEditable, which defaults to true, and converts it to and
 * from a Bundle or a SavedStateHandle under the key "isEditable". Both readers fall back to true
 * when the key is missing. Only the SavedStateHandle reader throws, raising
 * IllegalArgumentException when the key is present with a null value.
 */
package jp.norvemex.security.sagiwall.menu

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SagiwallWhiteListAddFragmentArgs(
    val isEditable: Boolean = true
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isEditable", this.isEditable)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("isEditable", this.isEditable)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SagiwallWhiteListAddFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.setClassLoader(SagiwallWhiteListAddFragmentArgs::class.java.classLoader)
            val __isEditable : Boolean
            if (bundle.containsKey("isEditable")) {
                __isEditable = bundle.getBoolean("isEditable")
            } else {
                // A bundle without the key gives true, which is the same as the constructor
                // default.
                __isEditable = true
            }
            return SagiwallWhiteListAddFragmentArgs(__isEditable)
        }
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SagiwallWhiteListAddFragmentArgs {
            val __isEditable : Boolean?
            if (savedStateHandle.contains("isEditable")) {
                __isEditable = savedStateHandle["isEditable"]
                // A stored null cannot become the non-null Boolean, so it is rejected here rather
                // than falling back to the default.
                if (__isEditable == null) {
                    throw IllegalArgumentException("Argument \"isEditable\" of type boolean does not support null values")
                }
            } else {
                __isEditable = true
            }
            return SagiwallWhiteListAddFragmentArgs(__isEditable)
        }
    }
}
