/*
 * Prepares the native detection library and its definition file. initApp() creates the shared
 * NativeLib instance if none exists, then copies the bundled definition resource into private app
 * storage when the file is missing or too small.
 */
package jp.dorvevan.android.sagiwall

import android.content.Context
import jp.co.securebrain.aow.NativeLib
import jp.norvemex.sagiwall.R
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class AppInitApp(private var owner: Context?) {
    companion object {
        fun initApp(context: Context?) {
            AppInitApp(context).initApp()
        }
    }

    private fun initApp() {
        if (InspectionServiceImpl.sNativeLib == null) {
            InspectionServiceImpl.sNativeLib = NativeLib()
        }
        copyDefinitionFile()
    }

    private fun copyDefinitionFile() {
        try {
            val fileName = owner!!.getString(R.string.definition_filename)
            val path = owner!!.filesDir.absolutePath + "/" + fileName
            val file = File(path)
            // Rewrites the file when it is absent or shorter than 300 × 1024 bytes; larger files
            // are kept as they are.
            if (!file.exists() || file.length() < 300 * 1024) {
                val defFile = owner!!.resources.openRawResource(R.raw.sbaowd01)
                // MODE_PRIVATE replaces any existing file with the resource contents.
                owner!!.openFileOutput(fileName, Context.MODE_PRIVATE).also {
                    defFile.copyFile(it)
                }
            }
        } catch (fe: FileNotFoundException) {
            fe.printStackTrace()
        } catch (ioe: IOException) {
            ioe.printStackTrace()
        }
    }

    private fun InputStream.copyFile(out: OutputStream) {
        val buf = ByteArray(100 * 1024)
        while (true) {
            // Copies in 100 KiB chunks until read returns -1 at end of stream.
            val size = this.read(buf)
            if (-1 == size) {
                break
            }
            out.write(buf, 0, size)
        }
    }
}
