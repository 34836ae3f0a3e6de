/*
 * Carries the arguments for a screen about one detected app: a required riskFoundTime plus an
 * optional package name, uid, file path, app name and version, which default to empty strings or
 * zero. toBundle and toSavedStateHandle write all six values under keys spelled like the property
 * names. fromBundle and fromSavedStateHandle read them back under those same strings, so renaming
 * a key on only one side breaks the round trip. Both readers use the default when an optional key
 * is absent, throw IllegalArgumentException when a present string key holds null, and throw when
 * riskFoundTime is absent.
 */
package jp.norvemex.security.virus.main

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * riskFoundTime has no default, so every caller must supply it; it comes first because both
 * readers build the instance positionally in this exact parameter order.
 */
data class VirusScanThreatAppDetectFragmentArgs(
  val riskFoundTime: Long,
  val pkgName: String = "",
  val uid: Long = 0L,
  val filePath: String = "",
  val appName: String = "",
  val appVersion: String = "",
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The key strings here must stay identical to those looked up in fromBundle and
    // fromSavedStateHandle.
    result.putString("pkgName", this.pkgName)
    // Stored as a primitive long, which fromBundle reads back with getLong.
    result.putLong("uid", this.uid)
    result.putString("filePath", this.filePath)
    result.putString("appName", this.appName)
    result.putString("appVersion", this.appVersion)
    result.putLong("riskFoundTime", this.riskFoundTime)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("pkgName", this.pkgName)
    result.set("uid", this.uid)
    result.set("filePath", this.filePath)
    result.set("appName", this.appName)
    result.set("appVersion", this.appVersion)
    result.set("riskFoundTime", this.riskFoundTime)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VirusScanThreatAppDetectFragmentArgs {
      // Set before any read so that parcelled contents are unmarshalled with the loader of this
      // class.
      bundle.setClassLoader(VirusScanThreatAppDetectFragmentArgs::class.java.getClassLoader())
      val __pkgName : String
      // containsKey separates two cases: an absent key yields "", while a key present with a null
      // value throws, e.g. a bundle holding pkgName=null fails instead of defaulting.
      if (bundle.containsKey("pkgName")) {
        __pkgName = bundle.getString("pkgName") ?:
            throw IllegalArgumentException("Argument \"pkgName\" is marked as non-null but was passed a null value.")
      } else {
        __pkgName = ""
      }
      val __uid : Long
      if (bundle.containsKey("uid")) {
        // Bundle.getLong returns 0L when the stored value is not a long, so a uid put as an Int is
        // read as 0L.
        __uid = bundle.getLong("uid")
      } else {
        __uid = 0L
      }
      val __filePath : String
      if (bundle.containsKey("filePath")) {
        __filePath = bundle.getString("filePath") ?:
            throw IllegalArgumentException("Argument \"filePath\" is marked as non-null but was passed a null value.")
      } else {
        __filePath = ""
      }
      val __appName : String
      if (bundle.containsKey("appName")) {
        __appName = bundle.getString("appName") ?:
            throw IllegalArgumentException("Argument \"appName\" is marked as non-null but was passed a null value.")
      } else {
        __appName = ""
      }
      val __appVersion : String
      if (bundle.containsKey("appVersion")) {
        __appVersion = bundle.getString("appVersion") ?:
            throw IllegalArgumentException("Argument \"appVersion\" is marked as non-null but was passed a null value.")
      } else {
        __appVersion = ""
      }
      val __riskFoundTime : Long
      // This is the only argument without a fallback; a bundle lacking it cannot produce an
      // instance.
      if (bundle.containsKey("riskFoundTime")) {
        __riskFoundTime = bundle.getLong("riskFoundTime")
      } else {
        throw IllegalArgumentException("Required argument \"riskFoundTime\" is missing and does not have an android:defaultValue")
      }
      return VirusScanThreatAppDetectFragmentArgs(__riskFoundTime, __pkgName, __uid, __filePath,
          __appName, __appVersion)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        VirusScanThreatAppDetectFragmentArgs {
      val __pkgName : String?
      if (savedStateHandle.contains("pkgName")) {
        // Declared nullable so a stored null can be detected and rejected rather than passed into
        // the non-null constructor parameter.
        __pkgName = savedStateHandle["pkgName"]
        if (__pkgName == null) {
          throw IllegalArgumentException("Argument \"pkgName\" is marked as non-null but was passed a null value")
        }
      } else {
        __pkgName = ""
      }
      val __uid : Long?
      if (savedStateHandle.contains("uid")) {
        // Read as a boxed Long?, so unlike the Bundle path a present null uid is rejected instead
        // of becoming 0L.
        __uid = savedStateHandle["uid"]
        if (__uid == null) {
          throw IllegalArgumentException("Argument \"uid\" of type long does not support null values")
        }
      } else {
        __uid = 0L
      }
      val __filePath : String?
      if (savedStateHandle.contains("filePath")) {
        __filePath = savedStateHandle["filePath"]
        if (__filePath == null) {
          throw IllegalArgumentException("Argument \"filePath\" is marked as non-null but was passed a null value")
        }
      } else {
        __filePath = ""
      }
      val __appName : String?
      if (savedStateHandle.contains("appName")) {
        __appName = savedStateHandle["appName"]
        if (__appName == null) {
          throw IllegalArgumentException("Argument \"appName\" is marked as non-null but was passed a null value")
        }
      } else {
        __appName = ""
      }
      val __appVersion : String?
      if (savedStateHandle.contains("appVersion")) {
        __appVersion = savedStateHandle["appVersion"]
        if (__appVersion == null) {
          throw IllegalArgumentException("Argument \"appVersion\" is marked as non-null but was passed a null value")
        }
      } else {
        __appVersion = ""
      }
      val __riskFoundTime : Long?
      if (savedStateHandle.contains("riskFoundTime")) {
        // Same rule as in fromBundle: the key must exist and be non-null, otherwise construction
        // fails with IllegalArgumentException.
        __riskFoundTime = savedStateHandle["riskFoundTime"]
        if (__riskFoundTime == null) {
          throw IllegalArgumentException("Argument \"riskFoundTime\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"riskFoundTime\" is missing and does not have an android:defaultValue")
      }
      return VirusScanThreatAppDetectFragmentArgs(__riskFoundTime, __pkgName, __uid, __filePath,
          __appName, __appVersion)
    }
  }
}
