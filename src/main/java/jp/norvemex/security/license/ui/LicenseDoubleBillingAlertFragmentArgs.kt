/*
 * Carries one integer navigation argument, "source", for the double-billing alert screen. It
 * converts that argument to and from a Bundle or a SavedStateHandle under the same key. Both
 * readers fall back to 0 when the key is absent, which matches the constructor default, so a round
 * trip through either container keeps the value.
 */
package jp.norvemex.security.license.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class LicenseDoubleBillingAlertFragmentArgs(
    val source: Int = 0
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The key "source" must stay identical in all four methods, or a value written by one will
        // not be found by the readers and will silently become 0.
        result.putInt("source", this.source)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("source", this.source)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LicenseDoubleBillingAlertFragmentArgs {
            bundle.setClassLoader(LicenseDoubleBillingAlertFragmentArgs::class.java.classLoader)
            val __source: Int
            if (bundle.containsKey("source")) {
                __source = bundle.getInt("source")
            } else {
                __source = 0
            }
            return LicenseDoubleBillingAlertFragmentArgs(__source)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                LicenseDoubleBillingAlertFragmentArgs {
            val __source: Int?
            if (savedStateHandle.contains("source")) {
                // The handle can hold the key mapped to null. That case is rejected with an
                // exception, while a missing key quietly becomes 0.
                __source = savedStateHandle.get<Int>("source")
                if (__source == null) {
                    throw IllegalArgumentException(
                        "Argument \"source\" of type integer does not support null values"
                    )
                }
            } else {
                __source = 0
            }
            return LicenseDoubleBillingAlertFragmentArgs(__source)
        }
    }
}
