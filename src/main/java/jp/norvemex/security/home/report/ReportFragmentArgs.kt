/*
 * Carries the single should_show_last_month flag for the report screen and converts it to and from
 * a Bundle or a SavedStateHandle. All four conversions use the same key. Reading from either
 * source falls back to false when the key is absent, so a screen opened without arguments acts as
 * if the flag were off.
 */
package jp.norvemex.security.home.report

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ReportFragmentArgs(
    val shouldShowLastMonth: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("should_show_last_month", this.shouldShowLastMonth)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("should_show_last_month", this.shouldShowLastMonth)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReportFragmentArgs {
            // Sets this class's loader on the bundle before any value is read from it.
            bundle.setClassLoader(ReportFragmentArgs::class.java.classLoader)
            val __shouldShowLastMonth : Boolean
            if (bundle.containsKey("should_show_last_month")) {
                __shouldShowLastMonth = bundle.getBoolean("should_show_last_month")
            } else {
                __shouldShowLastMonth = false
            }
            return ReportFragmentArgs(__shouldShowLastMonth)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ReportFragmentArgs {
            val __shouldShowLastMonth : Boolean?
            if (savedStateHandle.contains("should_show_last_month")) {
                __shouldShowLastMonth = savedStateHandle.get<Boolean?>("should_show_last_month")
                // A SavedStateHandle can hold null under a present key, which the non-null Boolean
                // property cannot take, so this throws instead of defaulting to false.
                if (__shouldShowLastMonth == null) {
                    throw IllegalArgumentException("Argument \"should_show_last_month\" of type boolean does not support null values")
                }
            } else {
                __shouldShowLastMonth = false
            }
            return ReportFragmentArgs(__shouldShowLastMonth)
        }
    }
}
