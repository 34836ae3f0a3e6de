/*
 * Holds the two navigation arguments of the detection alert screen and converts them to and from a
 * Bundle or a SavedStateHandle under the keys "URL" and "URL_CHECK_RESPONSE". URL is required and
 * non-null; the UrlCheckResponse is required but may be null. On write, Parcelable storage is
 * chosen when UrlCheckResponse implements Parcelable, otherwise Serializable, and
 * UnsupportedOperationException is thrown if it implements neither. On read, both keys must be
 * present and a null URL is rejected, so whatever toBundle writes reads back through fromBundle,
 * and likewise for the SavedStateHandle pair.
 */
package jp.norvemex.security.sagiwall

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import jp.dorvevan.android.sagiwall.urlcheck.UrlCheckResponse

data class DetectionAlertFragmentArgs(
    val URL: String,
    val URLCHECKRESPONSE: UrlCheckResponse?
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("URL", this.URL)
        // The check runs on the class, not the value, so a null URLCHECKRESPONSE takes the same
        // branch and is stored as a null entry under the key.
        if (Parcelable::class.java.isAssignableFrom(UrlCheckResponse::class.java)) {
            result.putParcelable("URL_CHECK_RESPONSE", this.URLCHECKRESPONSE as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UrlCheckResponse::class.java)) {
            result.putSerializable("URL_CHECK_RESPONSE", this.URLCHECKRESPONSE as Serializable?)
        } else {
            throw UnsupportedOperationException(UrlCheckResponse::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // SavedStateHandle.set takes any value, but the same type checks as in toBundle run, so
        // both forms fail the same way for an unsupported class.
        result.set("URL", this.URL)
        if (Parcelable::class.java.isAssignableFrom(UrlCheckResponse::class.java)) {
            result.set("URL_CHECK_RESPONSE", this.URLCHECKRESPONSE as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UrlCheckResponse::class.java)) {
            result.set("URL_CHECK_RESPONSE", this.URLCHECKRESPONSE as Serializable?)
        } else {
            throw UnsupportedOperationException(UrlCheckResponse::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): DetectionAlertFragmentArgs {
            // Gives the bundle this class's class loader, so the stored UrlCheckResponse is
            // rebuilt with the same loader that loaded this class.
            bundle.classLoader = DetectionAlertFragmentArgs::class.java.classLoader
            val __URL : String?
            if (bundle.containsKey("URL")) {
                __URL = bundle.getString("URL")
                if (__URL == null) {
                    throw IllegalArgumentException("Argument \"URL\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"URL\" is missing and does not have an android:defaultValue")
            }
            val __URLCHECKRESPONSE : UrlCheckResponse?
            if (bundle.containsKey("URL_CHECK_RESPONSE")) {
                if (Parcelable::class.java.isAssignableFrom(UrlCheckResponse::class.java) ||
                        Serializable::class.java.isAssignableFrom(UrlCheckResponse::class.java)) {
                    // The deprecated untyped get is used here, which is why DEPRECATION is
                    // suppressed. Its result is cast, so a value of another type under this key
                    // throws ClassCastException.
                    __URLCHECKRESPONSE = bundle.get("URL_CHECK_RESPONSE") as UrlCheckResponse?
                } else {
                    throw UnsupportedOperationException(UrlCheckResponse::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"URL_CHECK_RESPONSE\" is missing and does not have an android:defaultValue")
            }
            return DetectionAlertFragmentArgs(__URL, __URLCHECKRESPONSE)
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                DetectionAlertFragmentArgs {
            val __URL : String?
            if (savedStateHandle.contains("URL")) {
                __URL = savedStateHandle["URL"]
                if (__URL == null) {
                    throw IllegalArgumentException("Argument \"URL\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"URL\" is missing and does not have an android:defaultValue")
            }
            val __URLCHECKRESPONSE : UrlCheckResponse?
            if (savedStateHandle.contains("URL_CHECK_RESPONSE")) {
                if (Parcelable::class.java.isAssignableFrom(UrlCheckResponse::class.java) ||
                        Serializable::class.java.isAssignableFrom(UrlCheckResponse::class.java)) {
                    __URLCHECKRESPONSE = savedStateHandle["URL_CHECK_RESPONSE"]
                } else {
                    throw UnsupportedOperationException(UrlCheckResponse::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"URL_CHECK_RESPONSE\" is missing and does not have an android:defaultValue")
            }
            return DetectionAlertFragmentArgs(__URL, __URLCHECKRESPONSE)
        }
    }
}
