/*
 * Converts the single integer position argument of the denied-list screen between a typed value
 * and either a navigation Bundle or a SavedStateHandle. Both the writers and the readers use the
 * same "position" key, and each reader falls back to 0 when that key is absent, so either pair
 * round-trips.
 */
package jp.norvemex.security.spamcall.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SpamCallHistoryDeniedListFragmentArgs(
    val position: Int = 0
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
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
        fun fromBundle(bundle: Bundle): SpamCallHistoryDeniedListFragmentArgs {
            bundle.classLoader = SpamCallHistoryDeniedListFragmentArgs::class.java.classLoader
            val __position : Int
            if (bundle.containsKey("position")) {
                __position = bundle.getInt("position")
            } else {
                __position = 0
            }
            return SpamCallHistoryDeniedListFragmentArgs(__position)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SpamCallHistoryDeniedListFragmentArgs {
            val __position : Int?
            if (savedStateHandle.contains("position")) {
                __position = savedStateHandle["position"]
                // A key that is present but stored with null is rejected rather than defaulted, so
                // only a missing key yields position 0.
                if (__position == null) {
                    throw IllegalArgumentException("Argument \"position\" of type integer does not support null values")
                }
            } else {
                __position = 0
            }
            return SpamCallHistoryDeniedListFragmentArgs(__position)
        }
    }
}
