/*
 * Passes package broadcasts to the virus scan manager, but only once the EULA flag is set. The
 * check runs synchronously, and the hub is looked up from the application context. The intent then
 * goes to onHandleEvent with event code 1.
 */
package jp.norvemex.security.virus

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zenrivio.sdk.POINTPRODUCTS
import com.zenrivio.sdk.SdkManagementHub
import com.zenrivio.sdk.vsm.VSMManager
import java.lang.ref.WeakReference
import jp.norvemex.datastore.DataStoreRepositoryImpl
import kotlinx.coroutines.runBlocking

class PackageAddReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (!isEulaAgreed(context)) return

        // A null hub ends handling silently.
        val hub = SdkManagementHub.getInstance(context.applicationContext) ?: return
        // The WeakReference is read back at once, so vsm is simply the product or null.
        val vsm = WeakReference(hub.getPointProduct(POINTPRODUCTS.VIRUS_SCAN) as VSMManager?).get()
        vsm?.onHandleEvent(1, intent)
    }

    /**
     * runBlocking stalls onReceive until the data store read returns, and a missing key counts as
     * false.
     */
    fun isEulaAgreed(context: Context): Boolean = runBlocking {
        DataStoreRepositoryImpl(context).getBoolean("eula_agree") ?: false
    }
}
