/*
 * Produces a device identifier, mainly through getDeviceGuid. It tries the Android ID, then the
 * telephony ID, then the hardware serial, and finally a random UUID. The first result is kept in
 * deviceGuid, so later calls in the same process return the same value.
 */
package jp.co.garleren.sbauthcontrol

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import java.util.UUID

class DeviceInfo {
    companion object {
        fun getAndroidId(context: Context): String? {
            return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }

        /**
         * This is null until getDeviceGuid stores its first result. It lives only in memory, so a
         * random UUID stored here can differ in a new process.
         */
        var deviceGuid: String? = null

        // Falls back from Android ID to device ID, then serial, then a random UUID.
        fun getDeviceGuid(context: Context): String? {
            var id = deviceGuid
            if (id == null) {
                id = if (Build.VERSION.SDK_INT >= 14) getAndroidId(context) else ""
                // An empty value covers both the branch below API 14 and a missing Android ID.
                // Exceptions, such as a missing phone permission, are swallowed so the next source
                // is tried.
                if (id == null || id.isEmpty()) try {
                    id = getDeviceId(context)
                } catch (e: Exception) {
                }
                if (id == null || id.isEmpty()) try {
                    id = getSerialId(context)
                } catch (e: Exception) {
                }
                if (id == null || id.isEmpty()) id = UUID.randomUUID().toString()
                // The cache is checked again here, so a value stored meanwhile wins over this one.
                if (deviceGuid == null) {
                    deviceGuid = id
                } else {
                    id = deviceGuid
                }
            }
            return id
        }

        fun getDeviceId(context: Context): String? {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return if (Build.VERSION.SDK_INT >= 26) {
                tm.imei ?: tm.meid
            } else tm.deviceId
        }

        @SuppressLint("HardwareIds")
        @TargetApi(Build.VERSION_CODES.O)
        fun getSerialId(context: Context): String? {
            val serial: String? = if (Build.VERSION.SDK_INT >= 26) {
                Build.getSerial()
            } else {
                Build.SERIAL
            }
            // Blank values and the literal "unknown" count as no serial, which sends getDeviceGuid
            // on to the random UUID.
            return if (serial == null || serial.isBlank() || serial == "unknown") {
                null
            } else serial
        }
    }
}
