/*
 * Initializes a licensing SDK from a mutable parameter map. It first removes the package-name and
 * signature entries and checks them, throwing SecurityException on any mismatch. Next it
 * optionally configures file or system logging from two further entries, then passes whatever
 * remains in the map to LicenseProcessorManagerDelegate. Because entries are removed rather than
 * only read, the caller's map is changed and the processor never sees the consumed keys.
 * initialize must be called once; it does all of this work in order.
 */
package com.zenrivio.licensing

import android.content.Context
import android.os.Environment
import android.util.Base64
import com.zenrivio.android.debug.DebugLog2
import com.zenrivio.android.debug.MultiLogger
import com.zenrivio.logging.LoggerAdapter
import com.zenrivio.stp.debug.FileLogger
import com.zenrivio.stp.debug.SystemLogger
import com.zenrivio.stp.debug.Tracer
import com.zenrivio.stp.lp.LicenseProcessorManagerDelegate
import com.zenrivio.stp.security.AREString
import com.zenrivio.stp.security.BuiltInKey
import com.zenrivio.stp.security.SignatureUtils
import java.io.File

internal class LicenseSetup(context: Context, private val params: MutableMap<String, String?>) {
    companion object {
        /**
         * Map keys are produced by AREString when the class is loaded and are shared by all
         * instances.
         */
        private val packageNameKey = AREString(charArrayOf()).get()
        private val signatureKey = AREString(charArrayOf()).get()
        private val logTypeKey = AREString(charArrayOf()).get()
        private val logEnabledKey = AREString(charArrayOf()).get()
    }

    private val context = context.applicationContext

    fun initialize() {
        val verifier = SignatureVerifier()

        // remove both reads each entry and deletes it from params.
        val packageName = params.remove(packageNameKey)
        val signature = params.remove(signatureKey)

        // A missing package-name entry yields null, which never equals context.packageName, so
        // that case also throws.
        if (context.packageName != packageName) {
            throw SecurityException(AREString(charArrayOf()).get())
        }

        if (!verifier.verifySignature(signature)) {
            throw SecurityException(AREString(charArrayOf()).get())
        }

        val logType = params.remove(logTypeKey)
        val logEnabled = params.remove(logEnabledKey)

        // Logging is set up only when a log type entry is present. Any value other than "file"
        // selects the system logger.
        logType?.let {
            val logger = if (it == "file") {
                val path = StringBuilder().apply {
                    // The log directory is built from the external storage root, a fixed folder
                    // name and this package name.
                    append(Environment.getExternalStorageDirectory())
                            .append(File.separatorChar)
                            .append("McAfee").append(File.separatorChar)
                            .append(context.packageName)

                }.toString()
                val fileLogger = FileLogger(path, "sdk", 10)
                // Tracer receives the raw logger, while the LoggerAdapter wrapper becomes the
                // value of logger used below.
                Tracer.setLogger(fileLogger)
                (LoggerAdapter(fileLogger))
            } else {
                val systemLogger = SystemLogger()
                Tracer.setLogger(systemLogger)
                LoggerAdapter(systemLogger)
            }

            // The enabled flag is read only inside the log type block. parseBoolean treats any
            // text other than "true", in any letter case, as false.
            logEnabled?.let {
                val enabled = java.lang.Boolean.parseBoolean(it)
                if (enabled) {
                    require(logger != MultiLogger)
                    // The snapshot array is rebuilt under the same lock as the add, so it always
                    // includes the logger just added.
                    synchronized(MultiLogger.loggers) {
                        val loggers = MultiLogger.loggers
                        loggers.add(logger)
                        MultiLogger.loggerSnapshot = loggers.toTypedArray()
                    }
                    DebugLog2.setLogger(logger)
                }
            }
        }

        // Runs whether or not logging was configured, receiving only the entries not removed
        // above.
        LicenseProcessorManagerDelegate(context).process(params)
    }

    private inner class SignatureVerifier {
        /**
         * A null signature and any exception during Base64 decoding or certificate checking both
         * yield false, so initialize turns them into a SecurityException.
         */
        fun verifySignature(signature: String?) : Boolean {
            if (signature == null) return false
            return try {
                SignatureUtils.isCertificatedApplication(context, context.packageName,
                        Base64.decode(signature, Base64.DEFAULT),
                        BuiltInKey.getPublicKey(),
                        AREString(charArrayOf()).get())
            } catch (e: Exception) {
                false
            }
        }
    }

    private inner class LogConfig {

    }
    private inner class LicenseConfig {

    }
}
