/*
 * Carries one navigation argument, position, which defaults to 0, and converts it to and from a
 * Bundle or a SavedStateHandle under the key "position".
 */
package jp.norvemex.security.spamcall.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SpamCallHistoryDeniedAddFragmentArgs(
  val position: Int = 0
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Uses the same key that fromBundle reads, so position 3 written here comes back as 3.
    result.putInt("position", this.position)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("position", this.position)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SpamCallHistoryDeniedAddFragmentArgs {
      bundle.classLoader = SpamCallHistoryDeniedAddFragmentArgs::class.java.classLoader
      val __position : Int
      // An absent key gives 0, the same default as the constructor.
      if (bundle.containsKey("position")) {
        __position = bundle.getInt("position")
      } else {
        __position = 0
      }
      return SpamCallHistoryDeniedAddFragmentArgs(__position)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        SpamCallHistoryDeniedAddFragmentArgs {
      // Nullable because the handle can hold an explicit null under the key; that case throws,
      // while an absent key gives 0.
      val __position : Int?
      if (savedStateHandle.contains("position")) {
        __position = savedStateHandle["position"]
        if (__position == null) {
          throw IllegalArgumentException("Argument \"position\" of type integer does not support null values")
        }
      } else {
        __position = 0
      }
      return SpamCallHistoryDeniedAddFragmentArgs(__position)
    }
  }
}
