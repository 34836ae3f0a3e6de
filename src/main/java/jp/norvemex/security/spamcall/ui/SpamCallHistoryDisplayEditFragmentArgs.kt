/*
 * Holds the single position argument for a screen and converts it to and from a Bundle and a
 * SavedStateHandle. Both readers fall back to 0 when the key is absent, so a missing argument and
 * an explicit 0 give equal objects.
 */
package jp.norvemex.security.spamcall.ui

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class SpamCallHistoryDisplayEditFragmentArgs(
  public val position: Int = 0
) : NavArgs {
  @SuppressLint("RestrictedApi")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("position", this.position)
    return result
  }

  @SuppressLint("RestrictedApi")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("position", this.position)
    return result
  }

  public companion object {
    @JvmStatic
    @SuppressLint("BanParcelableUsage")
    public fun fromBundle(bundle: Bundle): SpamCallHistoryDisplayEditFragmentArgs {
      // The Bundle's class loader is set before the first read.
      bundle.classLoader = SpamCallHistoryDisplayEditFragmentArgs::class.java.classLoader
      val __position : Int
      if (bundle.containsKey("position")) {
        // If the key holds a value that is not an Int, getInt returns 0 instead of throwing.
        __position = bundle.getInt("position")
      } else {
        __position = 0
      }
      return SpamCallHistoryDisplayEditFragmentArgs(__position)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        SpamCallHistoryDisplayEditFragmentArgs {
      val __position : Int?
      if (savedStateHandle.contains("position")) {
        // A SavedStateHandle can store null under a key, so a present but null entry throws here,
        // while an absent key defaults to 0.
        __position = savedStateHandle["position"]
        if (__position == null) {
          throw IllegalArgumentException("Argument \"position\" of type integer does not support null values")
        }
      } else {
        __position = 0
      }
      return SpamCallHistoryDisplayEditFragmentArgs(__position)
    }
  }
}
