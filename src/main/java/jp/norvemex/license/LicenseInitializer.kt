/*
 * Startup initializer that passes the context to LicenseHub.initialize, returns its result, and
 * depends on no other initializers.
 */
package jp.norvemex.license

import android.content.Context

import androidx.startup.Initializer

/**
 * Initializes LicenseHub using Jetpack Startup Initializer.
 */
class LicenseInitializer : Initializer<LicenseHub> {
    override fun create(context: Context): LicenseHub {
        return LicenseHub.initialize(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
