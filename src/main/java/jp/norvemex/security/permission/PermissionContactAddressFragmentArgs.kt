/*
 * Carries the navigation arguments for the contact-address screen, the first step of the
 * permission flow. Its converters move them to and from a Bundle or a SavedStateHandle under the
 * keys "count", "total" and "backstack". count and total default to 0 when absent. backstack has
 * no default and must be non-null, so either from-method throws IllegalArgumentException when it
 * is missing or null. Each to-method writes every key, so a round trip through the matching reader
 * gives back the same values.
 */
package jp.norvemex.security.permission

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class PermissionContactAddressFragmentArgs(
  val backstack: Array<String>,
  val count: Int = 0,
  val total: Int = 0
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("count", this.count)
    result.putInt("total", this.total)
    result.putStringArray("backstack", this.backstack)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("count", this.count)
    result.set("total", this.total)
    result.set("backstack", this.backstack)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PermissionContactAddressFragmentArgs {
      bundle.classLoader = PermissionContactAddressFragmentArgs::class.java.classLoader
      // With the key absent, count becomes 0, the same as the constructor default; for example, an
      // empty bundle with only backstack gives count 0 and total 0.
      val __count: Int = if (bundle.containsKey("count")) {
        bundle.getInt("count")
      } else {
        0
      }
      val __total: Int = if (bundle.containsKey("total")) {
        bundle.getInt("total")
      } else {
        0
      }
      val __backstack : Array<String>?
      if (bundle.containsKey("backstack")) {
        __backstack = bundle.getStringArray("backstack")
        if (__backstack == null) {
          throw IllegalArgumentException("Argument \"backstack\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"backstack\" is missing and does not have an android:defaultValue")
      }
      return PermissionContactAddressFragmentArgs(
        backstack = __backstack,
        count = __count,
        total = __total
      )
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PermissionContactAddressFragmentArgs {
      // Unlike Bundle.getInt, a SavedStateHandle lookup can return null for a present key, so a
      // stored null count or total is an error rather than 0.
      val __count : Int?
      if (savedStateHandle.contains("count")) {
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
        // The typed get does not check the element type, so a non-null value stored under
        // "backstack" is assumed to be an Array<String>.
        __backstack = savedStateHandle["backstack"]
        if (__backstack == null) {
          throw IllegalArgumentException("Argument \"backstack\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"backstack\" is missing and does not have an android:defaultValue")
      }
      return PermissionContactAddressFragmentArgs(
        backstack = __backstack,
        count = __count,
        total = __total
      )
    }
  }
}
