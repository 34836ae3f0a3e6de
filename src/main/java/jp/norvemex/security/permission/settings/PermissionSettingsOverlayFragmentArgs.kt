/*
 * Carries the navigation arguments for the overlay-permission fragment: a required string array
 * `backstack`, a required flag `isLocationSkip`, and the counters `count` and `total`, which
 * default to 0. `toBundle` and `toSavedStateHandle` store every field under a key equal to its
 * name. `fromBundle` and `fromSavedStateHandle` rebuild the object from those keys. Only the
 * counters have a fallback. A missing `backstack` or `isLocationSkip` key, or a stored null for
 * any field, throws IllegalArgumentException. The fragment reads these through `navArgs()` and
 * passes `count`, `total` and `backstack` on to the next screen, so any renamed key must change in
 * both writer and reader.
 */
package jp.norvemex.security.permission.settings

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PermissionSettingsOverlayFragmentArgs(
  val backstack: Array<String>,
  val isLocationSkip: Boolean,
  val count: Int = 0,
  val total: Int = 0
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("count", this.count)
    result.putInt("total", this.total)
    result.putStringArray("backstack", this.backstack)
    // Written with `putBoolean`, so `fromBundle` can read it back with `getBoolean` under the same
    // key.
    result.putBoolean("isLocationSkip", this.isLocationSkip)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("count", this.count)
    result.set("total", this.total)
    result.set("backstack", this.backstack)
    result.set("isLocationSkip", this.isLocationSkip)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PermissionSettingsOverlayFragmentArgs {
      // Sets the bundle's class loader to the one that loaded this class before any value is read.
      bundle.setClassLoader(PermissionSettingsOverlayFragmentArgs::class.java.classLoader)
      val __count : Int
      // An absent "count" gives 0. For example, a bundle with only "backstack" and
      // "isLocationSkip" yields count 0 and total 0.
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
      val __backstack : Array<String>?
      if (bundle.containsKey("backstack")) {
        __backstack = bundle.getStringArray("backstack")
        // A present key holding null throws with its own message, separate from the missing-key
        // case.
        if (__backstack == null) {
          throw IllegalArgumentException("Argument \"backstack\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"backstack\" is missing and does not have an android:defaultValue")
      }
      val __isLocationSkip : Boolean
      // Unlike the counters, the flag has no fallback. A bundle without the key throws instead of
      // assuming false.
      if (bundle.containsKey("isLocationSkip")) {
        __isLocationSkip = bundle.getBoolean("isLocationSkip")
      } else {
        throw IllegalArgumentException("Required argument \"isLocationSkip\" is missing and does not have an android:defaultValue")
      }
      return PermissionSettingsOverlayFragmentArgs(__backstack, __isLocationSkip, __count, __total)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        PermissionSettingsOverlayFragmentArgs {
      val __count : Int?
      if (savedStateHandle.contains("count")) {
        // A stored null for "count" throws, while an absent key gives 0.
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
      val __backstack : Array<String>?
      if (savedStateHandle.contains("backstack")) {
        __backstack = savedStateHandle["backstack"]
        if (__backstack == null) {
          throw IllegalArgumentException("Argument \"backstack\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"backstack\" is missing and does not have an android:defaultValue")
      }
      val __isLocationSkip : Boolean?
      if (savedStateHandle.contains("isLocationSkip")) {
        // Read as a nullable Boolean, so a stored null is caught here instead of failing when the
        // object is built.
        __isLocationSkip = savedStateHandle["isLocationSkip"]
        if (__isLocationSkip == null) {
          throw IllegalArgumentException("Argument \"isLocationSkip\" of type boolean does not support null values")
        }
      } else {
        // As in `fromBundle`, a missing flag is an error rather than false. A handle holding only
        // the counters and `backstack` throws here.
        throw IllegalArgumentException("Required argument \"isLocationSkip\" is missing and does not have an android:defaultValue")
      }
      return PermissionSettingsOverlayFragmentArgs(__backstack, __isLocationSkip, __count ?: 0, __total ?:
          0)
    }
  }
}
