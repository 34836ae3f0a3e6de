/*
 * Walks the MMS rows of the message content provider for a scan. open() builds a selection from
 * either a minimum ID or an explicit ID list, plus optional box types and a start date, and
 * queries it sorted by date. The base class's hasNext()/next() call createNextObj(), which moves
 * the cursor one position at a time and wraps each row in an MmsMessageScanObj while updating
 * progress. open() must run first, because without a cursor no object is produced.
 */
package com.zenrivio.dsf.scan.impl;

import android.content.Context;
import android.database.Cursor;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ScanObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to iterate through MMS messages in the system
 */
public final class MmsMessageEnumerator extends MessageBaseEnumerator {
	/**
	 * Total count of the messages
	 */
	private int count = 0;
	/**
	 * Text String cursor of messages to be current scan
	 */
	private Cursor cursor = null;

	public MmsMessageEnumerator(Context ctx) {
		super(ctx, "content://mms/");
	}

	public MmsMessageEnumerator(Context ctx, int latestMessageId) {
		super(ctx, "content://mms/");
		this.minId = latestMessageId;
	}

	public MmsMessageEnumerator(Context ctx, String uri, long date) {
		super(ctx, uri);
		this.dateFrom = date;
	}

	public MmsMessageEnumerator(Context ctx, List<Integer> types, List<String> messageIds) {
		super(ctx, "content://mms/");
		this.messageIds = messageIds;
		this.boxTypes = types;
	}

	@Override
	public void open() {
		if (cursor != null) {
			cursor.close();
		}
		final String SELECTION_FOR_LATEST_MMS_MESSAGES = "date>?";
		final StringBuilder selection = new StringBuilder();
		final ArrayList<String> selectionArgs = new ArrayList<String>();
		StringBuilder sortOrder = new StringBuilder();
		int index = 0;
		// minId takes precedence, so the explicit ID list is ignored whenever minId is positive;
		// for example, minId 40 gives "_id>? " with the argument "40".
		if (minId > 0) {
			selection.append("_id>? ");
			selectionArgs.add(String.valueOf(minId));
		} else if (messageIds != null && messageIds.size() > 0) {
			// The IDs are joined with "or" inside parentheses, so the IDs ["3","7"] give "(_id=?
			// or _id=?)" with the arguments 3 and 7.
			selection.append("(");
			for (index = 0; index < messageIds.size(); index ++) {
				if (index != 0) {
					selection.append(" or ");
				}
				selection.append("_id=?");
				selectionArgs.add(messageIds.get(index));
			}
			selection.append(")");
		}
		// The box clause is ANDed onto the ID clause, so the IDs above with box [1] give "(_id=?
		// or _id=?) and (msg_box=?)" with the arguments 3, 7 and 1.
		if (boxTypes != null && boxTypes.size() > 0) {
			if (selection.length() > 0) {
				selection.append(" and ");
			}
			selection.append("(");
			for (index = 0; index < boxTypes.size(); index ++) {
				if (index != 0) {
					selection.append(" or ");
				}
				selection.append("msg_box=?");
				selectionArgs.add(String.valueOf(boxTypes.get(index)));
			}
			selection.append(")");
		}
		// A negative dateFrom, including the default -1 and the special -1000, adds no date
		// filter.
		if (dateFrom >= 0) {
			if (selection.length() > 0) {
				selection.append(" and ");
			}
			selection.append(SELECTION_FOR_LATEST_MMS_MESSAGES);
			selectionArgs.add(String.valueOf(dateFrom));
		}
		sortOrder.append("date");
		//descending order if time reversed
		if (dateFrom == -1000) {
			sortOrder.append(" DESC");
		}

		try {
			cursor = context.getContentResolver().query(contentUri, null, selection.toString(), selectionArgs.toArray(new String[0]), sortOrder.toString());
		} catch (SecurityException se) {
			DebugLog2.debug("MmsMessageEnumerator", "[open]Permission Denial: " + android.Manifest.permission.READ_SMS, se);
		} catch (Exception e) {
			DebugLog2.debug("MmsMessageEnumerator", "ContentResolver query fail", e);
		}
	}

	@Override
	public void close() {
		position = 0;
		progress = 0.0f;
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
		return ContentType.MMS.mTypeName;
	}

	@Override
	public void reset() {
		// Unlike close(), the cursor stays open, so the next call restarts at row 0 of the same
		// result.
		position = 0;
		progress = 0.0F;
	}

	@Override
	protected ScanObj createNextObj() {
		ScanObj obj = null;
		if (DebugLog2.isLoggable("MmsMessageEnumerator", 3)) {
			DebugLog2.verbose("MmsMessageEnumerator", "find next mBodyCursor = "
					+ cursor );
		}
		// The cursor is null when open() was not called or its query failed, which ends the
		// enumeration.
		if (null == context || null == contentUri || null == cursor) {
			return null;
		}
		obj = createNextMessage();
		if (obj != null) {
			MessageScanObj mmsObj = (MessageScanObj) obj;
			if (DebugLog2.isLoggable("MmsMessageEnumerator", 3)) {
				DebugLog2.verbose("MmsMessageEnumerator",
						"Msg Id = " + mmsObj.getMsgId() + "\n" +
								"Subject = " + mmsObj.getSubject() + "\n" +
								"Body = " + mmsObj.getBody() + "\n" +
								"Address = " + mmsObj.getAddress() + "\n" +
								"Box = " + mmsObj.getBox() + "\n" +
								"Date = " + mmsObj.getDate() + "\n" +
								"Progress = " + progress);
			}
		}
		return obj;
	}

	/**
	 * Build next MmsMessageScanObj
	 * @return MmsMessageScanObj
	 */
	private ScanObj createNextMessage() {
		ScanObj obj = null;
		try {
			//find to the position
			count = cursor.getCount();
			if (position < count && cursor.moveToPosition(position)) {
				obj = new MmsMessageScanObj(context, cursor);
				// Progress is the share of rows handed out so far: with 4 rows, position 0 gives
				// 0.25 and the last row gives 1.0.
				progress = (float) (position + 1) / (float) count;
				position ++;
			}
		} catch (Exception e) {
			DebugLog2.verbose("MmsMessageEnumerator", "doFindNextMessageBodyScanObj", e);
		}
		return obj;
	}
}
