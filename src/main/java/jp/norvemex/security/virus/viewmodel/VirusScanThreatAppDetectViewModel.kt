/*
 * Backs a threat-detail screen: it loads one scan log by uid, marks it read or resolved, and
 * removes the flagged item either by filesystem path or through a Storage Access Framework tree
 * URI. Each update sets a flag on the passed object, then writes it back on the IO dispatcher
 * inside viewModelScope. The log lookup blocks the calling thread until the repository answers,
 * while the two updates return at once and persist in the background.
 */
package jp.norvemex.security.virus.viewmodel

import android.content.Context
import android.net.Uri

import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File

import javax.inject.Inject

import jp.norvemex.room.virusscan.VirusScanLog
import jp.norvemex.security.virus.repository.VirusScanRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

@HiltViewModel
class VirusScanThreatAppDetectViewModel @Inject constructor(
    val repository: VirusScanRepository
) : ViewModel() {

    fun getThreatApp(uid: Long): VirusScanLog {
        // runBlocking waits for the suspend lookup, and the !! throws NullPointerException when no
        // log matches the uid.
        return runBlocking { repository.getThreatApp(uid)!! }
    }

    fun updateReadStatus(log: VirusScanLog) {
        log.unread = false
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                repository.updateLog(log)
            }
        }
    }

    fun updateResolved(log: VirusScanLog) {
        log.isResolve = true
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                repository.updateLog(log)
            }
        }
    }

    fun deleteFile(path: String) {
        val file = File(path)
        if (!file.exists()) {
            return
        }
        if (file.isDirectory) {
            // listFiles returns null on an I/O error or missing permission, which the !! turns
            // into a NullPointerException.
            val fileList = file.listFiles()!!
            for (f in fileList) {
                deleteFile(f.path)
            }
        } else if (file.isFile) {
            file.delete()
        }
    }

    fun deleteDocumentFile(uri: Uri, fileName: String, context: Context) {
        // A tree URI that cannot be opened, or a name that is not found in it, ends the call
        // without doing anything.
        val documentFile = DocumentFile.fromTreeUri(context, uri)
            ?: return
        val file = documentFile.findFile(fileName)
            ?: return
        if (!file.exists()) {
            return
        }
        if (file.isDirectory) {
            try {
                for (f in file.listFiles()) {
                    // Each child is handled through its own entry, so nested entries resolve
                    // under the current folder.
                    deleteDocumentChild(f)
                }
            } catch (e: UnsupportedOperationException) {
                e.printStackTrace()
            }
        } else if (file.isFile) {
            file.delete()
        }
    }
}
