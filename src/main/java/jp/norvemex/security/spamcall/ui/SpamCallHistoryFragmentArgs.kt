/*
 * Converts four navigation arguments (position, callType, selectNumber, numberType) between a
 * typed value and either a Bundle or a SavedStateHandle. The to-methods write each field under a
 * key equal to its name, and the from-methods read those same keys back, so renaming a key on one
 * side breaks the round trip. Any absent key falls back to a default.
 */
package jp.norvemex.security.spamcall.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * These defaults apply when the constructor is called without arguments; both from-methods repeat
 * them literally, so a changed default must be edited in all three places.
 */
public data class SpamCallHistoryFragmentArgs(
  public val position: Int = 0,
  public val callType: Int = 1,
  public val selectNumber: String = "",
  public val numberType: Int = 5,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("position", this.position)
    result.putInt("callType", this.callType)
    result.putString("selectNumber", this.selectNumber)
    result.putInt("numberType", this.numberType)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["position"] = this.position
    result["callType"] = this.callType
    result["selectNumber"] = this.selectNumber
    result["numberType"] = this.numberType
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SpamCallHistoryFragmentArgs {
      // The class loader is set before any value is read, so the bundle unparcels its contents
      // with this app's loader.
      bundle.classLoader = SpamCallHistoryFragmentArgs::class.java.classLoader
      val __position : Int
      if (bundle.containsKey("position")) {
        __position = bundle.getInt("position")
      } else {
        __position = 0
      }
      val __callType : Int
      if (bundle.containsKey("callType")) {
        __callType = bundle.getInt("callType")
      } else {
        __callType = 1
      }
      val __selectNumber : String?
      if (bundle.containsKey("selectNumber")) {
        // A key that is present but holds null throws, while an absent key yields "", so an
        // explicit null is not treated as missing.
        __selectNumber = bundle.getString("selectNumber")
        if (__selectNumber == null) {
          throw IllegalArgumentException("Argument \"selectNumber\" is marked as non-null but was passed a null value.")
        }
      } else {
        __selectNumber = ""
      }
      val __numberType : Int
      if (bundle.containsKey("numberType")) {
        __numberType = bundle.getInt("numberType")
      } else {
        __numberType = 5
      }
      return SpamCallHistoryFragmentArgs(__position, __callType, __selectNumber, __numberType)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SpamCallHistoryFragmentArgs {
      val __position : Int?
      if (savedStateHandle.contains("position")) {
        // Unlike fromBundle, where getInt returns 0 for a stored null, a present-but-null integer
        // here throws.
        __position = savedStateHandle["position"]
        if (__position == null) {
          throw IllegalArgumentException("Argument \"position\" of type integer does not support null values")
        }
      } else {
        __position = 0
      }
      val __callType : Int?
      if (savedStateHandle.contains("callType")) {
        __callType = savedStateHandle["callType"]
        if (__callType == null) {
          throw IllegalArgumentException("Argument \"callType\" of type integer does not support null values")
        }
      } else {
        __callType = 1
      }
      val __selectNumber : String?
      if (savedStateHandle.contains("selectNumber")) {
        __selectNumber = savedStateHandle["selectNumber"]
        if (__selectNumber == null) {
          throw IllegalArgumentException("Argument \"selectNumber\" is marked as non-null but was passed a null value")
        }
      } else {
        __selectNumber = ""
      }
      val __numberType : Int?
      if (savedStateHandle.contains("numberType")) {
        __numberType = savedStateHandle["numberType"]
        if (__numberType == null) {
          throw IllegalArgumentException("Argument \"numberType\" of type integer does not support null values")
        }
      } else {
        __numberType = 5
      }
      // An empty handle therefore yields (0, 1, "", 5), the same as an empty Bundle passed to
      // fromBundle.
      return SpamCallHistoryFragmentArgs(__position, __callType, __selectNumber, __numberType)
    }
  }
}
