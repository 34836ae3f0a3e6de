package jp.norvemex.security.virus.repository

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.zenrivio.sdk.vsm.ScanResult
import com.zenrivio.sdk.vsm.Threat
import com.zenrivio.sdk.vsm.content.ScanApplication
import jp.norvemex.security.home.repository.ScanRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VirusScanRepositoryImplTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aThreatAppWhoseManifestHasNoVersionNameIsStillLogged() {
        // an installed app whose manifest sets no android:versionName
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.noversion"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.noversion" }
        })
        val result = object : ScanResult {
            override fun getCategory() = ScanResult.CATEGORY_THREAT
            override fun getMeta(key: String?) = null
            override fun getThreat() = object : Threat {
                override fun getName() = "Threat"
                override fun getType() = Threat.TYPE_VIRUS
                override fun getRiskLevel() = Threat.RISK_HIGH
                override fun getVariant() = "v"
            }
        }
        val repository = VirusScanRepositoryImpl(app)
        runBlocking {
            repository.insertAppScanLog(ScanRepositoryImpl(app), ScanApplication("com.example.noversion"), result)
        }
        val logs = runBlocking(Dispatchers.IO) { repository.dao.getAppThreatLogs() }
        assertEquals(listOf("com.example.noversion" to ""), logs.map { it.pkgName to it.appVersion })
    }
}
