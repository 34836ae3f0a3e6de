/*
 * Carries the two navigation arguments of the detail screen and converts them to and from a Bundle
 * or a SavedStateHandle. Both directions use the keys "riskType" and "riskFoundTime", so renaming
 * a key on one side alone makes the reader fall back to defaults. A missing key yields 0 or an
 * empty string. A key that is present but holds null throws IllegalArgumentException.
 */
package jp.norvemex.security.wifi

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class WifiScanLogDetailFragmentArgs(
    val riskType: Int = 0,
    val riskFoundTime: String = ""
) : NavArgs {
    /**
     * riskFoundTime is non-null in this class, so a bundle written here reads back without
     * reaching the null check in fromBundle.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("riskType", this.riskType)
        result.putString("riskFoundTime", this.riskFoundTime)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["riskType"] = this.riskType
        result["riskFoundTime"] = this.riskFoundTime
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WifiScanLogDetailFragmentArgs {
            // The class loader is set before any read, so stored values are unpacked with this
            // class's loader.
            bundle.classLoader = WifiScanLogDetailFragmentArgs::class.java.classLoader
            val riskType: Int
            if (bundle.containsKey("riskType")) {
                riskType = bundle.getInt("riskType")
            } else {
                riskType = 0
            }

            val riskFoundTime: String
            if (bundle.containsKey("riskFoundTime")) {
                // If the key exists but holds null, this throws instead of falling back to the
                // empty default.
                riskFoundTime = bundle.getString("riskFoundTime")
                    ?: throw IllegalArgumentException("Argument \"riskFoundTime\" is marked as non-null but was passed a null value.")
            } else {
                riskFoundTime = ""
            }

            return WifiScanLogDetailFragmentArgs(riskType, riskFoundTime)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WifiScanLogDetailFragmentArgs {
            val riskType: Int
            if (savedStateHandle.contains("riskType")) {
                // A riskType stored as null under an existing key is rejected rather than
                // defaulted to 0.
                riskType = savedStateHandle["riskType"]
                    ?: throw IllegalArgumentException("Argument \"riskType\" of type integer does not support null values")
            } else {
                riskType = 0
            }

            val riskFoundTime: String
            if (savedStateHandle.contains("riskFoundTime")) {
                riskFoundTime = savedStateHandle["riskFoundTime"]
                    ?: throw IllegalArgumentException("Argument \"riskFoundTime\" is marked as non-null but was passed a null value")
            } else {
                riskFoundTime = ""
            }

            return WifiScanLogDetailFragmentArgs(riskType, riskFoundTime)
        }
    }
}
