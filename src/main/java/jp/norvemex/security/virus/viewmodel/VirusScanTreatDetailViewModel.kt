/*
 * Backs a threat detail screen by loading one scan log by uid, marking it read or resolved, and
 * deleting the files it points to. Files are reached either by a file path or under a
 * storage-access tree. The two flag methods change the passed log in memory first, then write it
 * through the repository on the IO dispatcher within viewModelScope. Both delete methods recurse
 * into folders and remove files only.
 */
package jp.norvemex.security.virus.viewmodel

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import jp.norvemex.room.virusscan.VirusScanLog
import jp.norvemex.security.virus.repository.VirusScanRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.File

@HiltViewModel
class VirusScanTreatDetailViewModel @Inject constructor(
    val repository: VirusScanRepository
) : ViewModel() {

    /**
     * Blocks the calling thread until the repository lookup finishes, so the log is ready when
     * this returns.
     */
    fun getThreatApp(uid: Long): VirusScanLog? {
        return runBlocking {
            repository.getThreatApp(uid)
        }
    }

    fun updateReadStatus(log: VirusScanLog?) {
        // A null log is ignored and no write is started.
        log ?: return
        // The flag is set before the launch, so the caller's log shows it at once while the write
        // finishes later.
        log.unread = false
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                repository.updateLog(log)
            }
        }
    }

    fun updateResolved(log: VirusScanLog?) {
        log ?: return
        log.isResolve = true
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                repository.updateLog(log)
            }
        }
    }

    /**
     * A missing path is skipped. For a/b.txt, the file b.txt is deleted, but folder a stays.
     */
    fun deleteFile(path: String) {
        val file = File(path)
        if (!file.exists()) {
            return
        }
        if (file.isDirectory) {
            for (child in file.listFiles()!!) {
                deleteFile(child.path)
            }
        } else if (file.isFile) {
            file.delete()
        }
    }

    /**
     * Only a direct child of the tree named fileName is looked up; if the tree, the child or its
     * existence check fails, nothing is deleted.
     */
    fun deleteDocumentFile(uri: Uri, fileName: String, context: Context) {
        val f =
            DocumentFile.fromTreeUri(context, uri) ?: return
        val file = f.findFile(fileName) ?: return
        if (!file.exists()) return
        if (file.isDirectory) {
            try {
                // Children are taken straight from this directory
                for (child in file.listFiles()) {
                    // Each child is handled as found in this directory, not looked up by name.
                    deleteDocumentChild(child)
                }
            } catch (e: UnsupportedOperationException) {
                // The trace is printed and any remaining children are left.
                e.printStackTrace()
            }
        } else if (file.isFile) {
            file.delete()
        }
    }
}

/**
 * Deletes a document's files, and those of each folder below it; folders themselves stay.
 * Shared by the threat screens' deleteDocumentFile.
 */
internal fun deleteDocumentChild(file: DocumentFile) {
    if (file.isDirectory) {
        for (child in file.listFiles()) {
            deleteDocumentChild(child)
        }
    } else if (file.isFile) {
        file.delete()
    }
}
