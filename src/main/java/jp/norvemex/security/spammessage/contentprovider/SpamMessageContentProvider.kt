/*
 * Answers spam-check and readiness queries through a read-only content provider, serving them only
 * while the default SMS app is the package hard-coded in query. query routes the messages path to
 * checkMessage, which pairs the keys named in selection with selectionArgs, checks the feature
 * switch and permissions, then blocks until the message filter client gives its first result. The
 * status path reports ready as 1 only when the stored EULA flag is true and a saved license is
 * authorized outside tablet mode. Each answer is a one-row MatrixCursor whose columns follow the
 * caller's projection: the value alone, or with error_code when a second column is requested.
 */
package jp.norvemex.security.spammessage.contentprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Build
import android.provider.Telephony
import com.melrovik.sdk.msgfilter.TBLMsgFilterClient
import com.melrovik.sdk.msgfilter.data.TBLMessage
import com.melrovik.sdk.msgfilter.type.TBLMsgFilterError
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.security.license.repository.LicenseRepositoryImpl
import jp.norvemex.security.permission.manager.PermissionManager
import jp.norvemex.security.spammessage.repository.SpamMessageRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class SpamMessageContentProvider : ContentProvider() {
    companion object {
        /**
         * The content provider key for message label spam existence.
         */
        val LABEL = "label"

        /**
         * The content provider key for message spam check failure reason.
         */
        val ERROR_CODE = "error_code"

        /**
         * The content provider key for getting arguments for message protocol.
         */
        val PROTOCOL = "protocol"

        /**
         * The content provider key for getting arguments for message sender.
         */
        val SENDER = "sender"

        /**
         * The content provider key for getting arguments for message subject.
         */
        val SUBJECT = "subject"

        /**
         * The content provider key for getting arguments for message body.
         */
        val TEXT = "text"

        /**
         * The content provider key for getting arguments for message timestamp.
         */
        val TIMESTAMP = "timestamp"

        /**
         * The content provider key for getting spam service isReady.
         */
        val READY = "ready"
    }

    /**
     * Nothing is prepared here; each query builds its repositories from the context at the time it
     * runs.
     */
    override fun onCreate(): Boolean {
        return true
    }

    /**
     * Built per instance; a URI that matches neither path yields NO_MATCH, so query falls through
     * and returns null.
     */
    private val sUriMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH)
    init {
        sUriMatcher.addURI("jp.norvemex.security.provider", "messages", 1)
        sUriMatcher.addURI("jp.norvemex.security.provider", "status", 2)
    }

    /**
     * The provider is read-only: delete, insert and update change nothing and report 0 rows or
     * null.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String {
        return ""
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // Callers get null instead of a cursor unless the device's current default SMS package
        // equals the string below.
        val dm = Telephony.Sms.getDefaultSmsPackage(context)
        val smmExtensionPackage = "jp.norvemex.mb.plusmessage"
        if (smmExtensionPackage != dm) {
            return null
        }

        val code = sUriMatcher.match(uri)
        when (code) {
            1 -> {
                return checkMessage(projection, selection, selectionArgs, sortOrder)
            }
            2 -> {
                val columnList = arrayOf(READY)
                val columnList2 = arrayOf(READY, ERROR_CODE)
                lateinit var cursor: MatrixCursor
                cursor = MatrixCursor(columnList)

                // This single ready=0 row is the answer for any projection that does not start
                // with ready, or whose second column is not error_code.
                val returnValue = 0
                cursor.addRow(arrayOf(returnValue))
                if (projection.isNullOrEmpty()) {
                    return cursor
                }
                if (projection[0] != READY) {
                    return cursor
                }
                if (projection.size == 2 && projection[1] != ERROR_CODE) {
                    return cursor
                }

                // Blocks the calling thread until the stored EULA flag and license checks finish;
                // the second check runs only if the EULA was agreed.
                return runBlocking {
                    val license = isEulaAgreed() && isAuthorized(context!!)
                    val readyValue = if (license) 1 else 0
                    // A projection longer than one column adds error_code, which on this path is
                    // always 0.
                    if (projection.size > 1) {
                        cursor = MatrixCursor(columnList2)
                        cursor.addRow(arrayOf(readyValue, 0))
                    } else {
                        cursor = MatrixCursor(columnList)
                        cursor.addRow(arrayOf(readyValue))
                    }

                    cursor
                }
            }
        }
        return null
    }

    /**
     * Returns false when the license repository reports tablet mode or no license info has been
     * saved, and otherwise defers to the saved info.
     */
    private fun isAuthorized(context: Context): Boolean {
        val repo = LicenseRepositoryImpl(Dispatchers.Default, context)
        // do not authorize tablet mode
        if(repo.isAuthTabletMode()) return false

        val licenseInfo = repo.loadLastLicenseInfoFromPref() ?: return false
        return licenseInfo.isAuthorized()
    }

    private fun checkMessage(
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor {
        // Unlike the status path, error_code here carries nonzero values when the arguments are
        // missing or malformed.
        val columnList = arrayOf(LABEL)
        val columnList2 = arrayOf(LABEL, ERROR_CODE)
        lateinit var cursor: MatrixCursor
        cursor = MatrixCursor(columnList)

        val returnValue = 0
        cursor.addRow(arrayOf(returnValue))
        if (projection.isNullOrEmpty()) {
            return cursor
        }
        if (projection[0] != LABEL) {
            return cursor
        }
        if (projection.size == 2 && projection[1] != ERROR_CODE) {
            return cursor
        }

        // With no selectionArgs, the answer has both columns and error code 24001, even if only
        // label was requested.
        if (selectionArgs.isNullOrEmpty()) {
            val errorCode = 24001
            cursor = MatrixCursor(columnList2)
            cursor.addRow(arrayOf(0, errorCode))
            return cursor
        }

        val isEnabled = runBlocking {
            isEnabled(context!!)
        }
        // Permissions are checked only when the feature is enabled; either failing yields label 0
        // with error code 0, not an error.
        val isAllowedSpamMessagePermissions = isEnabled && isAllPermissionAllowForSpamMessage(context!!)
        if (!isEnabled || !isAllowedSpamMessagePermissions) {
            return if (projection.size > 1) {
                cursor = MatrixCursor(columnList2)
                cursor.addRow(arrayOf(0, 0))
                cursor
            } else {
                cursor = MatrixCursor(columnList)
                cursor.addRow(arrayOf(0))
                cursor
            }

        }
        // Parses the selection as keys joined by AND, for example "protocol = ? AND sender = ? AND
        // text = ?" loses its spaces and splits into protocol=?, sender=? and text=?. The split is
        // case-sensitive, so a lowercase "and" leaves one token, and the count check below fails
        // unless there is exactly one argument.
        val arguments = selection.toString()
        val argumentsMap = arguments.replace(" ", "")
        val tokens = argumentsMap.split(Regex("AND"))

        // Tokens and arguments are paired by position, so their counts must match; otherwise error
        // code 24000 is returned.
        if (selectionArgs.size != tokens.size) {
            val errorCode = 24000
            cursor = MatrixCursor(columnList2)
            cursor.addRow(arrayOf(0, errorCode))
            return cursor
        }

        // Defaults used when a key is absent: protocol rcs, empty sender, subject and text, and
        // timestamp 0.
        var protocol = "rcs"
        var sender = ""
        var subject = ""
        var text = ""
        var timestamp: Long = 0

        for (i in tokens.indices) {
            // Removing "=?" leaves the bare key; tokens that match no key are skipped but still
            // count toward the size check.
            val token = tokens[i].replace("=?", "")

            when(token) {
                PROTOCOL -> {
                    protocol = selectionArgs[i]
                    // An empty protocol, sender or timestamp value aborts with error code 24000,
                    // whereas empty subject or text is accepted.
                    if(protocol.isNullOrEmpty()) {
                        val errorCode = 24000
                        cursor = MatrixCursor(columnList2)
                        cursor.addRow(arrayOf(0, errorCode))
                        return cursor
                    }
                }
                SENDER -> {
                    sender = selectionArgs[i]
                    if(sender.isNullOrEmpty()) {
                        val errorCode = 24000
                        cursor = MatrixCursor(columnList2)
                        cursor.addRow(arrayOf(0, errorCode))
                        return cursor
                    }
                }
                SUBJECT -> {
                    subject = selectionArgs[i]
                }
                TEXT -> {
                    text = selectionArgs[i]
                }
                TIMESTAMP -> {
                    val timestampArg = selectionArgs[i]
                    if(timestampArg.isNullOrEmpty()) {
                        val errorCode = 24000
                        cursor = MatrixCursor(columnList2)
                        cursor.addRow(arrayOf(0, errorCode))
                        return cursor
                    } else {
                        try {
                            // A value that is not a whole number, such as "abc", throws here and
                            // yields error code 24000.
                            timestamp = timestampArg.toLong()
                        } catch (e: NumberFormatException) {
                            val errorCode = 24000
                            cursor = MatrixCursor(columnList2)
                            cursor.addRow(arrayOf(0, errorCode))
                            return cursor
                        }
                    }
                }
            }
        }

        // Runs the filter call on the IO dispatcher while still blocking the query thread until a
        // value arrives.
        val result = runBlocking(Dispatchers.IO) {
            val message = TBLMessage(
                protocol,
                sender,
                null,
                subject,
                text,
                null,
                timestamp,
                "jp.norvemex.mb.plusmessage"
            )
            // Only the first emitted value is used. Every error, listed or not, is replaced by 0,
            // so a failed check reads as label 0 and the error code stays 0.
            TBLMsgFilterClient.checkMessage(message)
                .catch { it ->
                    when(it) {
                        is TBLMsgFilterError.UncreatedException -> emit(0)
                        is TBLMsgFilterError.UnActivatedException -> emit(0)
                        is TBLMsgFilterError.NetworkErrorException -> emit(0)
                        is TBLMsgFilterError.NetworkTimeOutException -> emit(0)
                        is TBLMsgFilterError.ClientErrorException -> emit(0)
                        is TBLMsgFilterError.ServerErrorException -> emit(0)
                        is TBLMsgFilterError.IllegalMessageException -> emit(0)
                        else -> {
                            emit(0)
                        }
                    }
                }.first()
        }

        // Only a result of exactly 1 sets label to 1; any other value gives 0, with error_code 0
        // added when two columns were requested.
        return if (result != 1) {
            return if (projection.size > 1) {
                cursor = MatrixCursor(columnList2)
                cursor.addRow(arrayOf(0, 0))
                cursor
            } else {
                cursor = MatrixCursor(columnList)
                cursor.addRow(arrayOf(0))
                cursor
            }
        } else {
            return if (projection.size > 1) {
                cursor = MatrixCursor(columnList2)
                cursor.addRow(arrayOf(1, 0))
                cursor
            } else {
                cursor = MatrixCursor(columnList)
                cursor.addRow(arrayOf(1))
                cursor
            }
        }
    }

    /**
     * Reads the stored eula_agree flag, treating a missing value as false; newer platform versions
     * get the context through requireContext.
     */
    suspend fun isEulaAgreed(): Boolean {
        val eulaAgree = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            DataStoreRepositoryImpl(requireContext())
                .getBoolean("eula_agree")
        } else {
            DataStoreRepositoryImpl(context!!)
                .getBoolean("eula_agree")
        }

        return (eulaAgree ?: false)
    }

    /**
     * Reports the spam-message feature switch held by the repository; checkMessage answers label 0
     * when it is off.
     */
    suspend fun isEnabled(context: Context): Boolean {
        val repo = SpamMessageRepositoryImpl(Dispatchers.Default, context)
        return repo.isEnable()
    }

    /**
     * Delegates to PermissionManager; consulted only after isEnabled returns true.
     */
    private fun isAllPermissionAllowForSpamMessage(context: Context): Boolean {
        return PermissionManager(context).isAllowedSpamMessagePermissions()
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }
}
