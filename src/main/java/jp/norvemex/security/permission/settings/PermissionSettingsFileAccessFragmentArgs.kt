/*
 * Holds the four navigation arguments for the file-access permission screen and converts them to
 * and from a Bundle or a SavedStateHandle under the keys "count", "total", "backstack" and
 * "isLocationSkip". The to-methods write every field, and the from-methods read each key back.
 * When count or total is absent it falls back to 0, and a missing or null backstack or
 * isLocationSkip throws IllegalArgumentException. A value written by one to-method reads back with
 * the same field values through the matching from-method.
 */
package jp.norvemex.security.permission.settings

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * As a data class holding an Array, equals and hashCode compare backstack by reference, not by its
 * contents.
 */
data class PermissionSettingsFileAccessFragmentArgs(
  val backstack: Array<String>,
  val isLocationSkip: Boolean,
  val count: Int = 0,
  val total: Int = 0
) : NavArgs {
  /**
   * Writes all four keys unconditionally, so zero counts are stored explicitly and fromBundle
   * reads them back rather than falling back to defaults.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("count", this.count)
    result.putInt("total", this.total)
    result.putStringArray("backstack", this.backstack)
    result.putBoolean("isLocationSkip", this.isLocationSkip)
    return result
  }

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
    fun fromBundle(bundle: Bundle): PermissionSettingsFileAccessFragmentArgs {
      // The loader is set before any get call so the Bundle unparcels its contents with this
      // class's loader.
      bundle.classLoader = PermissionSettingsFileAccessFragmentArgs::class.java.classLoader
      val __count : Int
      // An absent key falls back to 0, matching the constructor default; a Bundle holding only
      // backstack and isLocationSkip yields count 0 and total 0.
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
        // getStringArray returns null both for a stored null and for a value of another type, so
        // this single check rejects either.
        if (__backstack == null) {
          throw IllegalArgumentException("Argument \"backstack\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"backstack\" is missing and does not have an android:defaultValue")
      }
      val __isLocationSkip : Boolean
      // getBoolean would silently return false for a missing key, so the containsKey check is what
      // makes this argument required.
      if (bundle.containsKey("isLocationSkip")) {
        __isLocationSkip = bundle.getBoolean("isLocationSkip")
      } else {
        throw IllegalArgumentException("Required argument \"isLocationSkip\" is missing and does not have an android:defaultValue")
      }
      return PermissionSettingsFileAccessFragmentArgs(__backstack, __isLocationSkip, __count, __total)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        PermissionSettingsFileAccessFragmentArgs {
      val __count : Int?
      if (savedStateHandle.contains("count")) {
        __count = savedStateHandle["count"]
        // A key present with a null value is rejected here, whereas the Bundle path's getInt would
        // read the same null as 0.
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
        __isLocationSkip = savedStateHandle["isLocationSkip"]
        if (__isLocationSkip == null) {
          throw IllegalArgumentException("Argument \"isLocationSkip\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"isLocationSkip\" is missing and does not have an android:defaultValue")
      }
      // The constructor order (backstack, isLocationSkip, count, total) differs from the order the
      // keys are read in.
      return PermissionSettingsFileAccessFragmentArgs(__backstack, __isLocationSkip, __count,
          __total)
    }
  }
}
