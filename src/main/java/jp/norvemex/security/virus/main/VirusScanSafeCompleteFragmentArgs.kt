/*
 * Holds the single thretCount argument and converts it to and from a Bundle and a SavedStateHandle
 * under the key "thretCount". Both read paths fall back to 0 when the key is absent. The
 * SavedStateHandle path also rejects a stored null.
 */
package jp.norvemex.security.virus.main

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class VirusScanSafeCompleteFragmentArgs(
  val thretCount: Int = 0
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("thretCount", this.thretCount)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("thretCount", this.thretCount)
    return result
  }

  companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): VirusScanSafeCompleteFragmentArgs {
      // Sets the class loader on the bundle before any values are read from it.
      bundle.setClassLoader(VirusScanSafeCompleteFragmentArgs::class.java.classLoader)
      val __thretCount : Int
      if (bundle.containsKey("thretCount")) {
        __thretCount = bundle.getInt("thretCount")
      } else {
        __thretCount = 0
      }
      return VirusScanSafeCompleteFragmentArgs(__thretCount)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        VirusScanSafeCompleteFragmentArgs {
      // Nullable because a SavedStateHandle lookup may return null even when the key exists.
      val __thretCount : Int?
      if (savedStateHandle.contains("thretCount")) {
        __thretCount = savedStateHandle["thretCount"]
        // The key is present but holds null; the non-null Int field cannot take that, so it throws
        // instead of using the default.
        if (__thretCount == null) {
          throw IllegalArgumentException("Argument \"thretCount\" of type integer does not support null values")
        }
      } else {
        __thretCount = 0
      }
      // The null check above lets __thretCount be smart-cast to Int here.
      return VirusScanSafeCompleteFragmentArgs(__thretCount)
    }
  }
}
