package com.melrovik.sdk.numbersearch

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.ContactsContract
import com.melrovik.sdk.numbersearch.data.NumberInfo
import com.melrovik.sdk.numbersearch.type.NumberType
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import java.util.regex.Pattern

/** Implementation of Contacts using the application's ContentResolver.  */
internal class ApplicationHelper(private val context: Context) : Contacts {
    /**
     * A null resolver is handled per query, where it ends in onError.
     */
    private val contentResolver: ContentResolver? = context.contentResolver

    /**
     * Queries the contacts and emits the display name of the first result in the cursor.
     *
     * @param projection cursor columns to retrieve
     * @param selection contact query selection
     * @param selectionArgs arguments for the query selection
     * @param phoneNumber a number
     * @param emitter a maybe emitter
     */
    private fun queryContact(
        projection: Array<String>,
        selection: String,
        selectionArgs: Array<String>,
        phoneNumber: PhoneNumber,
        emitter: MaybeEmitter<NumberInfo>
    ) {
        // This is the only path that emits onError.
        if (contentResolver == null) {
            emitter.onError(Throwable("Cannot get ContentResolver"))
            return
        }
        val cursor = contentResolver.query(
                ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs, null)
        // A null cursor counts as no match, so the Maybe completes empty.
        if (cursor == null) {
            emitter.onComplete()
            return
        }
        // No rows means complete without a value. The cursor must be closed here because the
        // success path is not reached.
        if (!cursor.moveToFirst()) {
            emitter.onComplete()
            cursor.close()
            return
        }
        // Only the first row is read, even when several contacts match.
        emitter.onSuccess(
                NumberInfo(
                        phoneNumber.rawString,
                        NumberType.CONTACT,
                        cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DISPLAY_NAME))))

        cursor.close()
    }

    /**
     * Tries to match the phone number to one of the contacts in the on device contact list and
     * retrieves the contact's name.
     *
     *
     * The number is matched in several formats, including Japanese formats with dashes or spaces.
     * OnSuccess carries the first matching contact. OnComplete indicates that no contact matched
     * the phone number or that reading contacts is not permitted. OnError indicates that no
     * ContentResolver is available.
     */
    override fun findInfo(phoneNumber: PhoneNumber): Maybe<NumberInfo> {
        // The runtime check applies from API 23 on. A denial yields an empty Maybe, not an error.
        if (SystemInfo.getSdkVersion() >= Build.VERSION_CODES.M &&
                        context.checkSelfPermission(Manifest.permission.READ_CONTACTS)
            != PackageManager.PERMISSION_GRANTED) {
            return Maybe.empty()
        }

        val projection =
                arrayOf(ContactsContract.Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)
        // The placeholders pair in order with selectionArgs: the MIME type first, then five number
        // forms. The last form compares NORMALIZED_NUMBER with displayNumber.
        val selection =
                String.format(
                        "%s = ? AND (%s = ? OR %s = ? OR %s = ? OR %s = ? OR %s = ?)",
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER)

        // Pattern used to replace dashes to spaces for fuzzy matching
        val pattern = Pattern.compile("-")
        // The space variant turns, for example, 03-1234-5678 into 03 1234 5678.
        val matcher = pattern.matcher(phoneNumber.formatForJapan())

        val selectionArgs =
                arrayOf(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                        phoneNumber.rawString,
                        phoneNumber.normalized,
                        phoneNumber.formatForJapan(),
                        matcher.replaceAll(" "),
                        phoneNumber.displayNumber)

        // The query runs on subscription, not when lookupContact is called.
        return Maybe.create { emitter -> queryContact(projection, selection, selectionArgs, phoneNumber, emitter) }
    }

}
