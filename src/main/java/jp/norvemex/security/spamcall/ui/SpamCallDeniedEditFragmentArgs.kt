/*
 * Carries the edit screen's arguments, a row id and an editable flag, and converts them to and
 * from a Bundle or a SavedStateHandle under the keys "rowId" and "isEditable". Missing keys fall
 * back to 0 and false, so an empty Bundle yields rowId 0 and isEditable false.
 */
package jp.norvemex.security.spamcall.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SpamCallDeniedEditFragmentArgs(
  val rowId: Int = 0,
  val isEditable: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("rowId", this.rowId)
    result.putBoolean("isEditable", this.isEditable)
    return result
  }

  /**
   * Writes the same keys as toBundle, so fromSavedStateHandle reads back exactly these values.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("rowId", this.rowId)
    result.set("isEditable", this.isEditable)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SpamCallDeniedEditFragmentArgs {
      bundle.setClassLoader(SpamCallDeniedEditFragmentArgs::class.java.classLoader)
      val __rowId : Int
      if (bundle.containsKey("rowId")) {
        __rowId = bundle.getInt("rowId")
      } else {
        __rowId = 0
      }
      val __isEditable : Boolean
      if (bundle.containsKey("isEditable")) {
        __isEditable = bundle.getBoolean("isEditable")
      } else {
        __isEditable = false
      }
      return SpamCallDeniedEditFragmentArgs(__rowId, __isEditable)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SpamCallDeniedEditFragmentArgs {
      val __rowId : Int?
      if (savedStateHandle.contains("rowId")) {
        __rowId = savedStateHandle["rowId"]
        // A present key holding null throws, while an absent key falls back to 0; isEditable below
        // follows the same rule with false.
        if (__rowId == null) {
          throw IllegalArgumentException("Argument \"rowId\" of type integer does not support null values")
        }
      } else {
        __rowId = 0
      }
      val __isEditable : Boolean?
      if (savedStateHandle.contains("isEditable")) {
        __isEditable = savedStateHandle["isEditable"]
        if (__isEditable == null) {
          throw IllegalArgumentException("Argument \"isEditable\" of type boolean does not support null values")
        }
      } else {
        __isEditable = false
      }
      return SpamCallDeniedEditFragmentArgs(__rowId, __isEditable)
    }
  }
}
