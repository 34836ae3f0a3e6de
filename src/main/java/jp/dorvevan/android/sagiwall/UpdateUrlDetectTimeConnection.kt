package jp.dorvevan.android.sagiwall

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder

/**
 * サービスに接続してURLの検出時刻を更新し、完了後に接続を解除する。
 *
 * @param url Data to be updated
 * @param completed Listener instance
 *                  Called when processing is complete
 * @param context Context used to unbind the service
 */
class UpdateUrlDetectTimeConnection  constructor(
    private val url: String?
    , private val completed: InspectionServiceImpl.SimpleListener?
    , private val context: Context
) : ServiceConnection {
    /**
     * (OverrideMethods)
     * <p>Called when the connection with the service is established, giving you the service object
     * you can use to interact with the service.  If the service has crashed, this method
     * may not be called.
     */
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        // The cast only holds when the service runs in the same process, so the binder is the
        // local LocalBinder object and not a remote proxy.
        val binder: InspectionServiceImpl.LocalBinder = service as InspectionServiceImpl.LocalBinder
        binder.updateUrlDetectTime(url)
        completed?.onCompleted()
        // Unbinding happens right after the callback, so each instance serves one update and is
        // not reused.
        context.unbindService(this)
    }

    /**
     * (OverrideMethods)
     * <p>Called when the connection with the service has been
     * unexpectedly disconnected: that is, its process crashed.
     */
    override fun onServiceDisconnected(name: ComponentName) {
    }
}
