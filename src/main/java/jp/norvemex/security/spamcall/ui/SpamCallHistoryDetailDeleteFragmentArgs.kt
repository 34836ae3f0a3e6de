/*
 * Converts three arguments of the call-history detail delete screen, an integer callType and the
 * strings selectNumber and title, between a typed object and either a navigation Bundle or a
 * SavedStateHandle. The writers store each field under its own name. The readers check each key on
 * its own, so any subset of keys may be missing, and each missing key falls back to 0 or an empty
 * string.
 */
package jp.norvemex.security.spamcall.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SpamCallHistoryDetailDeleteFragmentArgs(
    val callType: Int = 0,
    val selectNumber: String = "",
    val title: String = ""
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("callType", this.callType)
        result.putString("selectNumber", this.selectNumber)
        result.putString("title", this.title)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("callType", this.callType)
        result.set("selectNumber", this.selectNumber)
        result.set("title", this.title)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SpamCallHistoryDetailDeleteFragmentArgs {
            bundle.classLoader = SpamCallHistoryDetailDeleteFragmentArgs::class.java.classLoader
            val __callType : Int
            if (bundle.containsKey("callType")) {
                __callType = bundle.getInt("callType")
            } else {
                __callType = 0
            }
            // Strings treat an absent key and a null value differently: a missing key becomes an
            // empty string, while a key that is present with a null value throws. For example, a
            // Bundle built with putString("title", null) fails here.
            val __selectNumber : String?
            if (bundle.containsKey("selectNumber")) {
                __selectNumber = bundle.getString("selectNumber")
                if (__selectNumber == null) {
                    throw IllegalArgumentException("Argument \"selectNumber\" is marked as non-null but was passed a null value.")
                }
            } else {
                __selectNumber = ""
            }
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                __title = ""
            }
            // Arguments are passed by position in the order callType, selectNumber, title, so
            // reordering the constructor parameters would silently swap the two strings.
            return SpamCallHistoryDetailDeleteFragmentArgs(__callType, __selectNumber, __title)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SpamCallHistoryDetailDeleteFragmentArgs {
            // The handle returns values as nullable, so callType is read as Int? and a key stored
            // with null throws instead of becoming 0. For example, a handle holding callType=2
            // yields 2, and a handle without the key yields 0.
            val __callType : Int?
            if (savedStateHandle.contains("callType")) {
                __callType = savedStateHandle["callType"]
                if (__callType == null) {
                    throw IllegalArgumentException("Argument \"callType\" of type integer does not support null values")
                }
            } else {
                __callType = 0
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
            val __title : String?
            if (savedStateHandle.contains("title")) {
                __title = savedStateHandle["title"]
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
                }
            } else {
                __title = ""
            }
            // Each branch above either assigns a non-null value or throws, which lets the nullable
            // locals be smart-cast to the non-null constructor types.
            return SpamCallHistoryDetailDeleteFragmentArgs(__callType, __selectNumber, __title)
        }
    }
}
