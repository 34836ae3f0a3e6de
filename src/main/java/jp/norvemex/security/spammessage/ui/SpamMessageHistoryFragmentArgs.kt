/*
 * Carries one editMode flag for the spam message history screen and converts it to and from a
 * Bundle or a SavedStateHandle under the key "editMode". Both readers return false when the key is
 * absent. Only the SavedStateHandle reader rejects a key that is present but null.
 */
package jp.norvemex.security.spammessage.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SpamMessageHistoryFragmentArgs(
    val editMode: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("editMode", this.editMode)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("editMode", this.editMode)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SpamMessageHistoryFragmentArgs {
            // Sets the bundle's class loader to this class's loader before anything is read, so
            // unparcelling the bundle's contents goes through that loader.
            bundle.classLoader = SpamMessageHistoryFragmentArgs::class.java.classLoader
            val __editMode : Boolean
            // An absent key gives false, the same as the constructor default, so an empty Bundle
            // yields editMode = false.
            if (bundle.containsKey("editMode")) {
                __editMode = bundle.getBoolean("editMode")
            } else {
                __editMode = false
            }
            return SpamMessageHistoryFragmentArgs(__editMode)
        }
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SpamMessageHistoryFragmentArgs {
                    val __editMode : Boolean?
                    if (savedStateHandle.contains("editMode")) {
                        __editMode = savedStateHandle["editMode"]
                        // A key stored with a null value throws instead of falling back to false,
                        // because the property is a non-null Boolean.
                        if (__editMode == null) {
                            throw IllegalArgumentException("Argument \"editMode\" of type boolean does not support null values")
                        }
                    } else {
                        __editMode = false
                    }
                    return SpamMessageHistoryFragmentArgs(__editMode)
                }
    }
}
