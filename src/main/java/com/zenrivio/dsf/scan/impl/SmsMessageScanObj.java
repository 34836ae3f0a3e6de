/*
 * Builds a scan record for one SMS row, copying id, subject, body, address, date and type from the
 * cursor. An empty subject is replaced by the body, and failing that by the placeholder string. An
 * empty address column triggers a lookup of the conversation's recipient_ids, then of the matching
 * canonical-address row.
 */
package com.zenrivio.dsf.scan.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.common.ContentType;

/**
 * This class represents a message object of SMS
 *
 */
public final class SmsMessageScanObj extends MessageScanObj {
	/**
	 * Constructor
	 * @param context
	 * @param cursor
	 */
	public SmsMessageScanObj(final Context context, final Cursor cursor) {
		super(context, ContentType.SMS.mTypeName, "content://sms/");

		if (cursor == null || context == null) {
			return;
		}

		msgId = cursor.getInt(cursor.getColumnIndex("_id"));
		String subject = cursor.getString(cursor.getColumnIndex("subject"));
		if (TextUtils.isEmpty(subject)) {
			if (body == null) {
				body = readBody(cursor);
			}
			subject = body;
		}

		if (TextUtils.isEmpty(subject)) {
			subject = "$(VSMEMTPYSTR)";
		}

		this.subject = subject;

		body = readBody(cursor);

		String addr = cursor.getString(cursor.getColumnIndex("address"));
		if (TextUtils.isEmpty(addr)) {
			String threadId = cursor.getString(cursor.getColumnIndex("thread_id"));
			String recipientId = findRecipientIds(threadId);
			if (!TextUtils.isEmpty(recipientId)) {
				addr = findAddress(recipientId);
			} else {
				addr = "$(VSMEMTPYSTR)";
			}
		}

		this.address = addr;
		this.date = cursor.getLong(cursor.getColumnIndex("date"));
		this.box = cursor.getInt(cursor.getColumnIndex("type"));
		this.displayName = "";
	}

	/**
	 * Hashes the concatenation of id, body, address and box, so records with equal values in these
	 * four fields hash alike.
	 */
	@Override
	public int hashCode() {
		return (String.valueOf(msgId) + body + address + box).hashCode();
	}

	/**
	 * Reads the body column only while body is still null and then keeps it, so later calls reuse
	 * an already-read body.
	 */
	private String readBody(final Cursor cursor) {
		if (body == null) {
			body = cursor.getString(cursor.getColumnIndex("body"));
		}
		return body;
	}

	/**
	 * Find recipient IDs
	 * @param threadId The ID of thread.
	 * @return String. 
	 */
	private String findRecipientIds(final String threadId) {
		// Returns recipient_ids from the first row under the conversation's recipients URI, or
		// null when the thread id is empty or the query fails or returns no row.
		if (TextUtils.isEmpty(threadId)) {
			return null;
		}

		Uri uri = Uri.parse("content://mms-sms/conversations/" + threadId
				+ "/recipients");
		Cursor csr = null;
		String recipId = null;

		try {
			if (context != null) {
				csr = context.getContentResolver().query(uri, null, null, null,
						null);
			}
			if (csr != null && csr.moveToNext()) {
				recipId = csr.getString(csr.getColumnIndex("recipient_ids"));
			}
		} catch (Exception ex) {
			DebugLog2.verbose("SmsMessageScanObj", "getRecipientId", ex);
		} finally {
			if (csr != null) {
				csr.close();
			}
		}

		return recipId;
	}

	/**
	 * Returns the address of the canonical-address row for the given id, or the placeholder string
	 * when nothing is found.
	 */
	private String findAddress(final String recipientId) {
		Uri uri = Uri.parse("content://mms-sms/canonical-address/"
				+ recipientId);
		Cursor cursor = null;
		String address = null;

		try {
			if (context != null) {
				cursor = context.getContentResolver().query(uri, null, null,
						null, null);
			}
			if (cursor != null && cursor.moveToNext()) {
				address = cursor.getString(cursor.getColumnIndex("address"));
			}
		} catch (Exception ex) {
			DebugLog2.verbose("SmsMessageScanObj", "getMessageAddr", ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		if (address == null) {
			address = "$(VSMEMTPYSTR)";
		}

		return address;
	}

}
