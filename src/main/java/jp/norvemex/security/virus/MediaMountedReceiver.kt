/*
 * Starts a virus scan of the first removable storage volume when media is mounted, but only after
 * a chain of checks passes. onReceive runs inside the private goAsync wrapper, which holds the
 * broadcast's PendingResult until the coroutine ends. The checks run in order: the action, the
 * stored EULA flag, an authorized stored license, the scan-enabled setting and the scan
 * permission, and the first failure ends the work. scanMediaMounted gathers paths into a set and
 * hands them to the SDK's virus scan manager with a VirusScanObserver. getExternalStorageDirectory
 * supplies the volume's path.
 */
package jp.norvemex.security.virus

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import com.zenrivio.sdk.POINTPRODUCTS
import com.zenrivio.sdk.SdkManagementHub
import com.zenrivio.sdk.vsm.VSMManager
import com.zenrivio.sdk.vsm.content.ScanCombination
import com.zenrivio.sdk.vsm.content.ScanPath
import com.zenrivio.sdk.vsm.content.ScanSource
import java.io.File
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.security.license.repository.LicenseRepositoryImpl
import jp.norvemex.security.permission.manager.PermissionManager
import jp.norvemex.security.virus.repository.VirusScanRepositoryImpl
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class MediaMountedReceiver : BroadcastReceiver() {

    // Keeps the broadcast alive until the block has finished running in a coroutine.
    private fun BroadcastReceiver.goAsync(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit
    ) {
        // Members win over extensions in Kotlin, so this call resolves to
        // BroadcastReceiver.goAsync and returns the PendingResult instead of recursing.
        val pendingResult = goAsync()
        // Each broadcast gets its own scope that no lifecycle cancels; with no dispatcher in the
        // context, launch runs on Dispatchers.Default.
        CoroutineScope(SupervisorJob()).launch(context) {
            try {
                block()
            } finally {
                // Finishing in finally releases the broadcast on an early return or an exception
                // as well as on success.
                pendingResult.finish()
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) = goAsync {
        if (intent.action != Intent.ACTION_MEDIA_MOUNTED) return@goAsync
        if (!isEulaAgreed(context)) return@goAsync

        val license = LicenseRepositoryImpl(Dispatchers.Default, context)
            .loadLastLicenseInfoFromPref()
        // A null license, meaning none is stored, fails the != true test just as an unauthorized
        // one does.
        if (license?.isAuthorized() != true) return@goAsync

        if (!VirusScanRepositoryImpl(context).isVirusScanEnabled()) return@goAsync
        if (!PermissionManager(context).isAllowedVirusScanPermission()) return@goAsync

        scanMediaMounted(context)
    }

    /**
     * A missing key yields false, so the EULA counts as not agreed until the flag is written.
     */
    private suspend fun isEulaAgreed(context: Context): Boolean =
        DataStoreRepositoryImpl(context).getBoolean("eula_agree") ?: false

    private fun scanMediaMounted(context: Context) {
        val virusScanRepository = VirusScanRepositoryImpl(context)
        // A set adds a repeated path only once.
        val sources = mutableSetOf<ScanSource>()

        // When isScanFile is false, sources stays empty and the check below skips the scan
        // entirely.
        if (virusScanRepository.isScanFile()) {
            // An empty string means no removable volume was found, so nothing is added.
            getExternalStorageDirectory(context).takeIf { it.isNotEmpty() }
                ?.let { sources += ScanPath(it) }

            "/proc/mounts".takeIf { File(it).isDirectory }
                ?.let { sources += ScanPath(it) }

            "/etc/vold.fstab".takeIf { File(it).isDirectory }
                ?.let { sources += ScanPath(it) }
        }

        if (sources.isNotEmpty()) {
            val vsmManager = SdkManagementHub.getInstance(context)
                .getPointProduct(POINTPRODUCTS.VIRUS_SCAN) as VSMManager
            // The anonymous combination returns the same mutable set built above as its only
            // sources.
            val scanCombination = object : ScanCombination {
                override fun getSources() = sources
            }
            vsmManager.scan(scanCombination, { _ -> -1 }, VirusScanObserver(context))
        }
    }

    private fun getExternalStorageDirectory(context: Context): String {
        val manager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        // Only the first removable volume is taken, so a second removable volume is never scanned.
        val volume = manager.storageVolumes.firstOrNull { it.isRemovable }
        val path = if (volume != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // getDirectory is public from API 30 and returns null when the volume has no
                // accessible directory.
                volume.directory?.absolutePath
            } else {
                // StorageVolume.getPath() is hidden before API 30
                StorageVolume::class.java
                    .getDeclaredMethod("getPath")
                    .invoke(volume) as String?
            }
        } else {
            null
        }
        // Null and empty both become "", so callers test one empty case.
        return if (path.isNullOrEmpty()) "" else path
    }
}
