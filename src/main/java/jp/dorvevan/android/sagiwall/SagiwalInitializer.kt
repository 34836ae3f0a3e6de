/*
 * Creates notification channels and then the Sagiwall singleton when App Startup runs this
 * initializer.
 */
package jp.dorvevan.android.sagiwall

import android.content.Context
import androidx.startup.Initializer
import jp.dorvevan.android.sagiwall.notice.AppNotification

/**
 * [Sagiwall] is initialized using App Startup.
 *
 */
class SagiwalInitializer : Initializer<Sagiwall> {

    override fun create(context: Context) : Sagiwall {
        // The channels are prepared before Sagiwall exists, so they are ready for any later
        // notification.
        AppNotification.prepareNotificationChannels(context)
        return Sagiwall.initialize(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // With no dependencies, no other initializer is ordered before this one.
        return emptyList()
    }
}
