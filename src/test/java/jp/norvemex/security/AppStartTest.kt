package jp.norvemex.security

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.servers.csp.CspCloudServer
import java.io.File

/** Starts the app as a phone does: the manifest's Application, then the launcher activity; prints the screen and writes a PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    companion object {
        private lateinit var cloud: CspCloudServer

        /** The cloud policy client that the Application starts talks to a stand-in on this machine. */
        @BeforeClass @JvmStatic
        fun startCloud() {
            cloud = CspCloudServer().start()
            System.setProperty("com.zenrivio.csp.discovery", cloud.discoveryUrl())
        }

        @AfterClass @JvmStatic
        fun stopCloud() {
            System.clearProperty("com.zenrivio.csp.discovery")
            cloud.stop()
        }
    }

    @Test
    fun startsTheLauncherActivityOfTheManifestsApplication() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(SecurityApplication::class.java, app.javaClass)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        assertNotNull(launch)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch!!.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, Intent(launch)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("Screen of ${type.name}:")
        printViews(root, "  ")
        writePng(root, File(System.getProperty("start.png", "target/start-screen.png")))
    }

    private fun printViews(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val line = StringBuilder(indent).append(id ?: "-").append(' ').append(view.javaClass.simpleName)
        if (view is TextView && view.text.isNotEmpty()) line.append(" \"").append(view.text).append('"')
        if (view is Checkable) line.append(" checked=").append(view.isChecked)
        if (!view.isEnabled) line.append(" disabled")
        println(line)
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }

    private fun writePng(root: View, file: File) {
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window written to ${file.absolutePath}")
    }
}
