/*
 * Checks which Android runtime permissions and special accesses the app holds, grouped per
 * feature, and keeps a list of permissions still to request. At construction it collects the
 * missing notification permission (API 33 and up) into a PermissionAggregate and exposes one
 * shared iterator over it through hasNext and nextPermission, so a caller can walk that list once;
 * the list is not refreshed afterwards. Each isAllowed… feature check first requires the
 * battery-optimization exemption and the notification permission, then tests its own permissions,
 * and returns false at the first one missing. Branches on Build.VERSION.SDK_INT follow where the
 * platform added or changed a permission.
 */
package jp.norvemex.security.permission.manager

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.PowerManager
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import jp.dorvevan.android.sagiwall.SagiwallSdk

class PermissionManager(context: Context) {

    companion object {

        /**
         * Returned by checkVirusCheckPermissions only below API 30; from API 30 on, storage is
         * checked through all-files access instead.
         */
        private var REQUIRED_PERMISSIONS_VIRUS_CHECK = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
        )

        /**
         * POST_NOTIFICATIONS is a runtime permission only from API 33, so this list is checked
         * only on those versions.
         */
        private var REQUEST_PERMISSION_V13 = arrayOf(
            Manifest.permission.POST_NOTIFICATIONS,
        )

    }

    val context: Context = context
    /**
     * Uses the constructor parameter because it runs during initialization. Example: on API 34
     * with notifications denied it holds [POST_NOTIFICATIONS]; on API 32 it is empty. Later grants
     * do not change it.
     */
    val permissions = PermissionAggregate(checkSelfPermissions(context))
    /**
     * One iterator shared by hasNext and nextPermission, so each listed permission is handed out
     * once per PermissionManager instance.
     */
    val iterator = permissions.iterator()

    /**
     * Reads the app-level notification switch from NotificationManagerCompat, unlike
     * isAllowPostNotification, which checks the runtime permission.
     */
    fun areNotificationsEnabled(context: Context): Boolean {
        val manager = NotificationManagerCompat.from(context)
        return manager.areNotificationsEnabled()
    }

    operator fun hasNext(): Boolean {
        return iterator.hasNext()
    }

    /**
     * Call only after hasNext() returns true; past the end the array access inside
     * PermissionAggregate throws. The cast holds because the aggregate stores only Strings.
     */
    fun nextPermission(): String {
        return iterator.next() as String
    }

    /**
     * Never returns null, because the helper's null result is filtered out; below API 33 the
     * result is always empty.
     */
    private fun checkSelfPermissions(context: Context): Array<String> {

        val requestPermissions = arrayListOf<String>()
        if (Build.VERSION.SDK_INT >= 33) {

            val permissions = checkSelfPermissions(context, REQUEST_PERMISSION_V13)
            if (permissions != null && permissions.isNotEmpty()) {
                requestPermissions.addAll(permissions)
            }
        }
        return requestPermissions.toTypedArray()
    }

    /**
     * Below API 30 returns whichever of READ_PHONE_STATE and READ_EXTERNAL_STORAGE are not
     * granted; from API 30 on it always returns an empty array.
     */
    fun checkVirusCheckPermissions(context: Context): Array<String> {

        val requestPermissions = arrayListOf<String>()

        if (Build.VERSION.SDK_INT < 30) {
            val permissions = checkSelfPermissions(context, REQUIRED_PERMISSIONS_VIRUS_CHECK)
            if (permissions != null && permissions.isNotEmpty()) {
                requestPermissions.addAll(permissions)
            }
        }
        return requestPermissions.toTypedArray()
    }

    /**
     * Recomputed on each call, unlike the permissions field: true below API 33, and on API 33 and
     * up only once POST_NOTIFICATIONS is granted.
     */
    fun isGrantedPermissions(context: Context): Boolean {
        return checkSelfPermissions(context).isEmpty()
    }

    fun shouldShowRequestPermissionRationale(
        activity: Activity,
        permission: String?
    ): Boolean {
        // The !! throws NullPointerException when permission is null.
        return activity.shouldShowRequestPermissionRationale(permission!!)
    }

    fun shouldShowRequestPermissionRationaleReadPhoneState(activity: Activity): Boolean {
        return shouldShowRequestPermissionRationale(
            activity,
            Manifest.permission.READ_PHONE_STATE
        )
    }

    fun checkSelfPermission(context: Context, permission: String?): Int {

        // The !! throws NullPointerException when permission is null; otherwise the result is
        // PERMISSION_GRANTED or PERMISSION_DENIED.
        return context.checkSelfPermission(permission!!)
    }

    private fun checkSelfPermissions(
        context: Context,
        permissions: Array<String>?
    ): Array<String>? {

        // Returns null, not an empty array, both for null or empty input and when every permission
        // is granted, so callers test for null as well as emptiness.
        if (permissions == null || permissions.isEmpty()) return null

        var requestPermissions: Array<String>? = null
        val checkList = ArrayList<String>()
        permissions.forEach { permission ->
            when (checkSelfPermission(context, permission)) {
                PackageManager.PERMISSION_DENIED -> {
                    checkList.add(permission)
                }
                PackageManager.PERMISSION_GRANTED -> {
                    // already granted, nothing to request
                }
                else -> {
                    // Any other result code is treated like a denial, so that permission is still
                    // requested.
                    checkList.add(permission)
                }
            }
        }
        // Example: READ_PHONE_STATE granted and READ_EXTERNAL_STORAGE denied gives
        // [READ_EXTERNAL_STORAGE]; both granted leaves null.
        if (checkList.isNotEmpty()) {
            requestPermissions = checkList.toTypedArray()
        }
        return requestPermissions
    }

    /**
     * Compares the raw check result with an expected code; the two wrappers below fix that code to
     * denied or granted.
     */
    private fun isPermissionResult(context: Context, permission: String, permissionResult: Int): Boolean {
        return checkSelfPermission(context, permission) == permissionResult
    }

    private fun isDeniedPermission(context: Context, permission: String): Boolean {
        return isPermissionResult(context, permission, PackageManager.PERMISSION_DENIED)
    }

    private fun isGrantedPermission(context: Context, permission: String): Boolean {
        return isPermissionResult(context, permission, PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Checks run in order with early return: battery exemption, notification permission, then the
     * accessibility state reported by SagiwallSdk.
     */
    fun isAllowedSagiwallPermission(): Boolean {

        if (!isAllowPermissionIgnoreBattery()) {
            return false
        }

        if (!isAllowPostNotification()) {
            return false
        }

        return SagiwallSdk.isAccessibilityEnable(context)
    }

    /**
     * Adds storage access, accessibility, READ_PHONE_STATE below API 30, and all three media-read
     * permissions on API 33 and up to the two common checks.
     */
    fun isAllowedVirusScanPermission(): Boolean {

        if (!isAllowPermissionIgnoreBattery()) {
            return false
        }

        if (!isAllowPostNotification()) {
            return false
        }

        if (!isAllowedExternalStoragePermission(context)) {
            return false
        }

        if (!SagiwallSdk.isAccessibilityEnable(context)) {
            return false
        }

        if (Build.VERSION.SDK_INT < 30) {
            if (checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }

        // On API 33 and up all three granular media permissions must be granted; any one missing
        // fails the check.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_MEDIA_AUDIO
                ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }

        return true
    }

    /**
     * From API 30 on this needs the all-files access special permission; below it,
     * READ_EXTERNAL_STORAGE is enough.
     */
    private fun isAllowedExternalStoragePermission(context: Context): Boolean {

        if (Build.VERSION.SDK_INT >= 30) {

            return isPermmisonAllowAllFileAceess()
        } else {
            return checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Environment.isExternalStorageManager exists only from API 30; inside this class it is called
     * only on that branch.
     */
    fun isPermmisonAllowAllFileAceess(): Boolean {
        return Environment.isExternalStorageManager()
    }

    fun isAllowedWifiCheckPermissions(): Boolean {
        if (!isAllowPermissionIgnoreBattery()) {
            return false
        }

        if (!isAllowPostNotification()) {
            return false
        }

        val fineCheck = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val coarseCheck = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // Both location levels are required, plus background location from API 29, where it became
        // a separate permission. Example: on API 28 with fine and coarse granted the result is
        // true without background access.
        return coarseCheck == PackageManager.PERMISSION_GRANTED
                && fineCheck == PackageManager.PERMISSION_GRANTED
                &&(Build.VERSION.SDK_INT < 29 || ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_BACKGROUND_LOCATION)== PackageManager.PERMISSION_GRANTED)
    }

    fun isAllowedSpamCallPermissions(): Boolean {

        if (!isAllowPermissionIgnoreBattery()) {
            return false
        }

        if (!isAllowPostNotification()) {
            return false
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
        // Below API 28 CALL_PHONE is also required.
        if (Build.VERSION.SDK_INT < 28){
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }

        // Display over other apps is a special access, not a runtime permission, so it is read
        // through Settings.canDrawOverlays rather than checkSelfPermission.
        return Settings.canDrawOverlays(context)
    }

    fun isAllowedSpamMessagePermissions(): Boolean {
        if (!isAllowPermissionIgnoreBattery()) {
            return false
        }

        if (!isAllowPostNotification()) {
            return false
        }


        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.RECEIVE_SMS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
        // Overlay access is required last, as in the call check.
        return Settings.canDrawOverlays(context)
    }

    fun isAllPermissonAllow(): Boolean {
        // && stops at the first false feature; the battery and notification checks repeat inside
        // each feature check.
        return isAllowedSagiwallPermission() && isAllowedVirusScanPermission() && isAllowedSpamCallPermissions() && isAllowedSpamMessagePermissions() && isAllowedWifiCheckPermissions()
    }

    fun isAllowPostNotification(): Boolean {
        // Before API 33 posting notifications needs no runtime permission, so it counts as
        // granted.
        if (Build.VERSION.SDK_INT < 33) {
            return true
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Checks only runtime permissions: unlike the feature checks, it skips battery, notifications,
     * overlay and accessibility, and it also requires ANSWER_PHONE_CALLS.
     */
    fun isAllowPermissionsExludePostNotification(): Boolean {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
        if (Build.VERSION.SDK_INT < 28){
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            return false
        }

        // Below API 30 both read and write storage must be granted; from API 30 on neither is
        // checked here.
        if (Build.VERSION.SDK_INT < 30) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }

        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                return false
            }

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                return false
            }

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }

        return true
    }

    fun isAllowPermissionIgnoreBattery(): Boolean {

        val powerManager = context.getSystemService(PowerManager::class.java)
        // True when the app is exempt from battery optimization for its own package name.
        return powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }
}
