/*
 * Carries the navigation arguments for a fragment: a required string array `backstack` and two
 * counters, `count` and `total`, which default to 0. `toBundle` and `toSavedStateHandle` write
 * each field under a key equal to its name. `fromBundle` and `fromSavedStateHandle` read those
 * same keys back. A missing counter becomes 0, while a missing or null `backstack` throws
 * IllegalArgumentException, so both writer and reader must keep the same key strings.
 */
package jp.norvemex.security.permission.settings

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PermissionSettingsLocationSecondFragmentArgs(
  val backstack: Array<String>,
  val count: Int = 0,
  val total: Int = 0
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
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
    fun fromBundle(bundle: Bundle): PermissionSettingsLocationSecondFragmentArgs {
      // Sets the bundle's class loader to the one that loaded this class before anything is read
      // from it.
      bundle.setClassLoader(PermissionSettingsLocationSecondFragmentArgs::class.java.classLoader)
      val __count : Int
      // A missing "count" falls back to 0, the same as the constructor default. For example, a
      // bundle holding only "backstack" yields args(backstack, 0, 0).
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
        // A key that is present but holds null is rejected separately from a missing key. Both
        // cases throw, but with different messages.
        if (__backstack == null) {
          throw IllegalArgumentException("Argument \"backstack\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"backstack\" is missing and does not have an android:defaultValue")
      }
      return PermissionSettingsLocationSecondFragmentArgs(__backstack, __count, __total)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        PermissionSettingsLocationSecondFragmentArgs {
      val __count : Int?
      if (savedStateHandle.contains("count")) {
        // Here a stored null counts as present and throws instead of falling back to 0. Only an
        // absent key gets the default.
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
      return PermissionSettingsLocationSecondFragmentArgs(__backstack, __count ?: 0, __total ?: 0)
    }
  }
}
