/*
 * Holds the four arguments of the spam-call history detail screen and converts them to and from a
 * Bundle or a SavedStateHandle under the keys callType, selectNumber, numberType and title. The
 * writers store every field. The readers take each key on its own and, when a key is absent, fall
 * back to the constructor defaults (0, empty, 5, empty). When a present key holds null, the
 * readers throw IllegalArgumentException. A round trip through either container therefore returns
 * an equal value.
 */
package jp.norvemex.security.spamcall.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SpamCallHistoryDetailFragmentArgs(
  val callType: Int = 0,
  val selectNumber: String = "",
  val numberType: Int = 5,
  val title: String = ""
) : NavArgs {
  /**
   * Every field is written even when it equals its default, so fromBundle never uses its fallbacks
   * for a bundle built here.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("callType", this.callType)
    result.putString("selectNumber", this.selectNumber)
    result.putInt("numberType", this.numberType)
    result.putString("title", this.title)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("callType", this.callType)
    result.set("selectNumber", this.selectNumber)
    result.set("numberType", this.numberType)
    result.set("title", this.title)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SpamCallHistoryDetailFragmentArgs {
      // The class loader is set before any value is read, so unparcelling the bundle's contents
      // uses this class's loader.
      bundle.setClassLoader(SpamCallHistoryDetailFragmentArgs::class.java.classLoader)
      val callType : Int
      if (bundle.containsKey("callType")) {
        // This line is reached only when the key exists, because getInt cannot tell a missing key
        // from a stored 0.
        callType = bundle.getInt("callType")
      } else {
        callType = 0
      }
      val selectNumber : String
      if (bundle.containsKey("selectNumber")) {
        // A present key mapped to null is rejected rather than replaced by the default. For
        // example, selectNumber mapped to null throws, while a bundle without the key yields an
        // empty string.
        selectNumber = bundle.getString("selectNumber") ?:
            throw IllegalArgumentException("Argument \"selectNumber\" is marked as non-null but was passed a null value.")
      } else {
        selectNumber = ""
      }
      val numberType : Int
      if (bundle.containsKey("numberType")) {
        numberType = bundle.getInt("numberType")
      } else {
        // This fallback matches the constructor default, so an empty bundle gives callType 0, an
        // empty selectNumber, numberType 5 and an empty title.
        numberType = 5
      }
      val title : String
      if (bundle.containsKey("title")) {
        title = bundle.getString("title") ?:
            throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
      } else {
        title = ""
      }
      return SpamCallHistoryDetailFragmentArgs(callType, selectNumber, numberType, title)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SpamCallHistoryDetailFragmentArgs {
      // The local is declared nullable because the handle's indexed get returns a nullable value.
      // The null check below lets a smart cast pass a plain Int to the constructor.
      val callType : Int?
      if (savedStateHandle.contains("callType")) {
        callType = savedStateHandle["callType"]
        if (callType == null) {
          // Unlike the Bundle path, a stored null for an Int key can appear here and is treated as
          // an error.
          throw IllegalArgumentException("Argument \"callType\" of type integer does not support null values")
        }
      } else {
        callType = 0
      }
      val selectNumber : String?
      if (savedStateHandle.contains("selectNumber")) {
        selectNumber = savedStateHandle["selectNumber"]
        if (selectNumber == null) {
          throw IllegalArgumentException("Argument \"selectNumber\" is marked as non-null but was passed a null value")
        }
      } else {
        selectNumber = ""
      }
      val numberType : Int?
      if (savedStateHandle.contains("numberType")) {
        numberType = savedStateHandle["numberType"]
        if (numberType == null) {
          throw IllegalArgumentException("Argument \"numberType\" of type integer does not support null values")
        }
      } else {
        numberType = 5
      }
      val title : String?
      if (savedStateHandle.contains("title")) {
        title = savedStateHandle["title"]
        if (title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
        }
      } else {
        title = ""
      }
      // All four locals are known to be non-null at this point, through the checks or the defaults
      // above.
      return SpamCallHistoryDetailFragmentArgs(callType, selectNumber, numberType, title)
    }
  }
}
