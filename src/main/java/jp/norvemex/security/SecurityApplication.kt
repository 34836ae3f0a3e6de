package jp.norvemex.security

import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import com.melrovik.sdk.msgfilter.TBLMsgFilterClient
import com.zenrivio.csp.internal.base.CoreInitializer
import com.zenrivio.sdk.SdkManagementHub
import dagger.hilt.android.HiltAndroidApp
import jp.dorvevan.android.sagiwall.SagiwalInitializer
import jp.dorvevan.android.sagiwall.Sagiwall
import jp.norvemex.license.LicenseInitializer
import jp.norvemex.security.home.HomeActivity
import jp.norvemex.security.sagiwall.SagiwallAlertObserver

@HiltAndroidApp
class SecurityApplication : Hilt_SecurityApplication() {

    override fun onCreate() {
        super.onCreate()
        // On a phone App Startup's provider has run these before onCreate (then this returns them as they are);
        // where no provider runs first, as on the JVM under Robolectric, this keeps the start in the same order.
        AppInitializer.getInstance(this).apply {
            initializeComponent(LicenseInitializer::class.java)
            initializeComponent(SagiwalInitializer::class.java)
            initializeComponent(WorkManagerInitializer::class.java)
        }
        // The fraud-site SDK opens the home screen from its notices and reports its detections to the app.
        Sagiwall.getInstance().init(HomeActivity::class.java.name)
        Sagiwall.getInstance().setAlertObserver(SagiwallAlertObserver())
        // The message-filter SDK must be created before FirstBoot and InitComplete activate it.
        TBLMsgFilterClient.create(this, getString(R.string.msgfilter_access_key),
            packageManager.getPackageInfo(packageName, 0).versionName ?: "")
        // The scan SDK's framework (licence check, point products, schedules) and the cloud policy client.
        SdkManagementHub.getInstance(this).getSDKManager().getInitializer().initialize()
        CoreInitializer.getInstance(this).initialize()
    }
}
