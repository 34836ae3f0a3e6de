package com.zenrivio.dsf.scan.impl;

import android.content.Context;
import android.database.Cursor;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ScanObj;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a message enumerator to get SMS message from SMS provider
 *
 */
public final class SmsScanEnumerator extends MessageBaseEnumerator {
	/**
	 * Query result from open(). It is null before open() and after close(), and createNextObj then
	 * returns null.
	 */
	private Cursor cursor = null;

	/**
	 * Constructor
	 * @param context
	 */
	public SmsScanEnumerator(final Context context) {
		super(context, "content://sms/");
	}

	/**
	 * Constructor
	 * @param context : A context
	 * @param minId The minimum ID
	 */
	public SmsScanEnumerator(final Context context, final int minId) {
		super(context, "content://sms/");
		this.minId = minId;
	}

	/**
	 * Constructor
	 * @param context 
	 * @param uriStr The content provider URI to read messages from
	 * @param dateMin The timestamp since when the message begins
	 */
	public SmsScanEnumerator(final Context context, final String uriStr, final long dateMin) {
		super(context, uriStr);
		this.dateFrom = dateMin;
	}

	/**
	 * SMS message enumerator
	 * @param context : A context
	 * @param boxTypes Types of SMS box to include
	 * @param messageIds IDs of the SMS messages to enumerate
	 */
	public SmsScanEnumerator(	final Context context,
								final List<Integer> boxTypes,
								final List<String> messageIds) {
		super(context, "content://sms/");
		this.messageIds = messageIds;
		this.boxTypes = boxTypes;
	}

	/**
	 * Creates the scan object for the next SMS message in the cursor,
	 * or returns null when there is none.
	 */
	@Override
	protected ScanObj createNextObj() {
		if (context == null || contentUri == null) {
			return null;
		}

		SmsMessageScanObj next = null;

		if (cursor != null) {
			try {
				int count = cursor.getCount();

				// position counts the objects already returned. Example: after the 3rd of 4 rows,
				// progress is 3/4 = 0.75.
				if (position < count) {
					if (cursor.moveToPosition(position)) {
						next = new SmsMessageScanObj(context, cursor);
						progress = (float) (++position) / count;
					}
				}
			} catch (Exception ex) {
				DebugLog2.verbose("SmsMessageEnumerator", "findNext()", ex);
			}
		}

		return next;
	}

	@Override
	public void close() {
		position = 0;
		progress = 0;
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}

	@Override
	public String getDisplayName() {
		return this.getClass().getName();
	}

	@Override
	public String getName2() {
		return ContentType.SMS.mTypeName;
	}

	@Override
	public void open() {
		if (context != null	&& contentUri != null ) {

			if (cursor != null) {
				cursor.close();
			}

			StringBuilder clause = new StringBuilder();
			List<String> args = new ArrayList<String>();

			StringBuilder order = new StringBuilder();

			// A positive minId takes precedence, and messageIds is then ignored. The box-type and
			// date filters are ANDed onto whichever ID filter is used.
			if (minId > 0) {
				clause.append("_id>? ");
				args.add(String.valueOf(minId));
			} else if (messageIds != null && messageIds.size() > 0) {
				clause.append("(");
				for(int i = 0; i < messageIds.size(); i++) {
					if (i != 0) {
						clause.append(" or ");
					}
					clause.append("_id=?");
					args.add(messageIds.get(i));
				}
				clause.append(")");
			}

			if (boxTypes != null && boxTypes.size() > 0) {
				if (clause.length() > 0) {
					clause.append(" and ");
				}
				clause.append("(");
				for(int i = 0; i < boxTypes.size(); i++) {
					if (i != 0) {
						clause.append(" or ");
					}
					clause.append("type=?");
					args.add(String.valueOf(boxTypes.get(i)));
				}
				clause.append(")");
			}

			// A negative dateFrom normally turns the date filter off. The value -1000 also sorts
			// the results newest first instead of oldest first.
			if (dateFrom >= 0) {
				if (clause.length() > 0) {
					clause.append(" and ");
				}
				clause.append("date>?");
				args.add(String.valueOf(dateFrom));
			}

			order.append("date");

			if (dateFrom == -1000) {
				order.append(" DESC");
			}

			try {
				// If the query fails, cursor keeps the old, already closed cursor. createNextObj
				// then hits an exception and returns null.
				cursor = context.getContentResolver().query(
										contentUri,
										null,
										clause.toString(),
										args.toArray(new String[]{}),
										order.toString());
			} catch (Exception e) {
				DebugLog2.debug("SmsMessageEnumerator", "open exception:", e);
			}
			// A new query restarts the enumeration from the first row. progress is not reset until
			// close() or reset().
			position = 0;
		}
	}

	@Override
	public void reset() {
		// Only the counters are rewound. The open cursor is reused.
		position = 0;
		progress = 0;
	}
}
