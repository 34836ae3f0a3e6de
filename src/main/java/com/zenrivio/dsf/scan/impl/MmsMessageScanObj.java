/*
 * Builds a scan record for one MMS message from a row of the message table and from the provider's
 * part and address tables. On request, it packs the message content into a zip archive. The
 * constructor reads id, subject, body, address, date, box and tr_id, and counts the parts that
 * have stored data. That count then decides whether the archive step queries parts at all. getData
 * first runs a memory estimate, then writes subject, body and each readable part as separate zip
 * entries. Failed lookups are logged or ignored and leave a fallback: null, zero, an empty or
 * partial name string, or the placeholder string.
 */
package com.zenrivio.dsf.scan.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.common.ContentType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * MMS message class.
 *
 */
public final class MmsMessageScanObj extends MessageScanObj {
	/**
	 * Number of parts of this message with non-null _data, set once by the constructor; while it
	 * is zero, getData and resolveText skip their part queries entirely.
	 */
	private int attachmentCount = 0;

	/**
	 * Constructor
	 * @param context
	 * @param cursor
	 */
	public MmsMessageScanObj(final Context context, final Cursor cursor) {
		super(context, ContentType.MMS.mTypeName, "content://mms/");
		if (cursor == null || context == null) {
			return;
		}

		msgId = cursor.getInt(cursor.getColumnIndex("_id"));
		// readSubject and readAddress return the placeholder string when nothing usable is found,
		// which is how getData later recognises a missing subject.
		subject = readSubject(cursor);
		body = readBody(cursor);
		address = readAddress(cursor);
		date = cursor.getLong(cursor.getColumnIndex("date"));
		// The count must be set here before getData runs, because getData and resolveText read
		// only this field to decide whether to look at parts.
		attachmentCount = countAttachments();
		displayName = joinAttachmentNames();
		partIndex = firstAttachmentId();
		box = cursor.getInt(cursor.getColumnIndex("msg_box"));
		extra = cursor.getString(cursor.getColumnIndex("tr_id"));
	}

	/**
	 * Packs subject, body and attachments into a zip archive.
	 * @return the zipped data, or null if there is not enough memory or writing fails
	 */
	@Override
	public final byte[] getData() {
		// The estimate runs before any buffer is allocated; if the content looks too large for the
		// heap, null is returned instead of building the archive.
		if (resolveText() == false) {
			return null;
		}

		try {			
			ByteArrayOutputStream bais = new ByteArrayOutputStream();
			ZipOutputStream zipOS = new ZipOutputStream(bais);

			// A subject equal to the placeholder string gets no entry, so the archive holds a
			// subject entry only for a real subject.
			if (subject != null && !subject.equals("$(VSMEMTPYSTR)")) {
				zipOS.putNextEntry(new ZipEntry("subject"));
				zipOS.write(subject.getBytes());
				zipOS.closeEntry();
			}

			if (body != null) {
				zipOS.putNextEntry(new ZipEntry("body"));
				byte[] data = body.getBytes();
				zipOS.write(data);
				DebugLog2.verbose("MmsMessageScanObj", "body zip " + new String(data));
				zipOS.closeEntry();
			}

			if (attachmentCount > 0) {
				Cursor cursor = null;
				// Seeding the set with the two fixed entry names gives an attachment called
				// subject or body a suffix instead of a clashing entry.
				final Set<String> usedNames = new HashSet<String>();
				usedNames.add("subject");
				usedNames.add("body");
				try {
					final Uri uri = Uri.parse("content://mms/" + msgId + "/part/");
					cursor = context.getContentResolver().query(
												uri,
												null,
												"_data is not null",
												null,
												null);
					while (cursor.moveToNext()) {
						byte[] data = readAttachmentData(cursor);
						if (data != null) {
							String filename = readAttachmentName(cursor);
							if (TextUtils.isEmpty(filename)) {
								// Nameless parts are named after the message date. Repeated names
								// get a numeric suffix so that each entry name is distinct.
								filename = String.valueOf(date);
							}
							String entryName = filename;
							// add returns false for a name already taken, so the suffix grows
							// until a free name is found: three nameless parts of a message dated
							// 1000 become 1000, 1000_1 and 1000_2.
							for (int n = 1; !usedNames.add(entryName); n++) {
								entryName = filename + "_" + n;
							}
							zipOS.putNextEntry(new ZipEntry(entryName));
							zipOS.write(data);
							zipOS.closeEntry();
						}
					}
				} catch (Exception ex) {
					// A failure on one part ends the part loop, but entries already written stay
					// in the archive, which is still closed and returned below.
					DebugLog2.verbose("MmsMessageScanObj", "getData ", ex);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}

			try {
				// Closing the zip stream finishes the last entry and writes the central directory;
				// toByteArray must come after this or the bytes would not form a complete zip.
				zipOS.close();
			} catch (IOException ex) {
				DebugLog2.verbose("MmsMessageScanObj", "getData ", ex);
			}
			try {
				bais.close();
			} catch (IOException ex) {
				DebugLog2.verbose("MmsMessageScanObj", "getData ", ex);
			}
			return bais.toByteArray();
		} catch (IOException e) {
			DebugLog2.verbose("MmsMessageScanObj", "getData ", e);
		}
		return null;
	}

	/**
	 * Adds the encoded lengths of subject and body to each part stream's available() count and
	 * compares the sum with heap headroom (maximum heap minus currently allocated heap). Content
	 * under 10 MiB always passes; larger content passes only when three times its size is below
	 * the headroom, so 12 MiB passes with 40 MiB headroom (36 < 40) but fails with 30 MiB.
	 */
	private boolean resolveText() {
		long maximumMemory = 0;
		Runtime runtime = Runtime.getRuntime();
		long maxMem = runtime.maxMemory();
		maximumMemory = maxMem - runtime.totalMemory();

		long totalMemory = 0;
		if (subject != null) {
			totalMemory += subject.getBytes().length;
		}
		if (body != null) {
			totalMemory += body.getBytes().length;
		}

		if (attachmentCount > 0) {
			Cursor cursor = null;
			try {
				Uri uri = Uri.parse("content://mms/" + msgId + "/part/");
				cursor = context.getContentResolver().query(
													uri,
													null,
													"_data is not null",
													null,
													null);
				while (cursor != null && cursor.moveToNext()) {
					int attIndex = cursor.getInt(cursor.getColumnIndex("_id"));
					InputStream is = context.getContentResolver().openInputStream(
											Uri.parse(sourceName + "part/" + attIndex));
					if (is != null) {
						totalMemory += is.available();
						is.close();
					}
				}
			} catch (Exception ex) {
				DebugLog2.verbose("MmsMessageScanObj", "checkMemory ", ex);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return ((10 * 1024 *1024) > totalMemory) || ((totalMemory * 3) < maximumMemory);
	}

	/**
	 * Counts the message's parts whose _data column is not null; returns 0 when the query fails or
	 * yields no cursor.
	 */
	private int countAttachments() {
		int count = 0;
		Cursor cursor = null;

		try {
			Uri uri = Uri.parse(sourceName + msgId + "/part/");
			cursor = context.getContentResolver().query(uri,
														null,
														"_data is not null",
														null,
														null);
			count = cursor.getCount();
		} catch (Exception ex) {
			DebugLog2.verbose("MmsMessageScanObj", "initAttachmentCount", ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * Returns the sub column, or the placeholder string when it is null, empty or cannot be read.
	 */
	private static String readSubject(final Cursor cursor) {
		String subject = null;

		try {
			subject = cursor.getString(cursor.getColumnIndex("sub"));
		} catch (Exception ex) {
			DebugLog2.verbose("MmsMessageScanObj", "initSubject", ex);
		}

		if (TextUtils.isEmpty(subject)) {
			subject = "$(VSMEMTPYSTR)";
		}

		return subject;
	}

	/**
	 * Scans the message's parts in provider order and returns the text of the first part whose
	 * content type is not application/smil and whose text is non-null; null when no such part
	 * exists.
	 */
	private String readBody(final Cursor cursor) {
		if (context == null || cursor == null) {
			return null;
		}

		String body = null;
		Uri uri = Uri.parse(sourceName + msgId + "/part/");
		Cursor partCursor = context.getContentResolver().query(uri,
													new String[]{"ct", "text"},
													null,
													null,
													null);
		if (partCursor == null) {
			return null;
		}

		try {
			while (partCursor.moveToNext()) {
				String part = partCursor.getString(partCursor.getColumnIndex("ct"));
				if (!part.equals("application/smil")) {
					part = partCursor.getString(partCursor.getColumnIndex("text"));
					if (part != null) {
						body = part;
						break;
					}
				}
			}
		} catch (Exception ex) {
			DebugLog2.verbose("MmsMessageScanObj", "initBody", ex);
		} finally {
			partCursor.close();
		}

		return body;
	}

	/**
	 * Keeps the first non-null address among the message's addr rows, skipping
	 * insert-address-token; with none left, the placeholder string is returned.
	 */
	private String readAddress(final Cursor cursor) {
		if (context == null || cursor == null) {
			return null;
		}

		Uri uri = Uri.parse(sourceName + msgId + "/addr");
		Cursor addrCursor = context.getContentResolver().query(uri,
							new String[]{ "address" },
							null,
							null,
							null);
		String address = null;
		try {
			while (addrCursor != null && addrCursor.moveToNext()) {
				address = addrCursor.getString(addrCursor.getColumnIndex("address"));
				if (address == null) {
					continue;
				}
				if (address.equals("insert-address-token")) {
					// placeholder entry, not a real address
					address = null;
					continue;
				}
				break;
			}
		} catch (Exception ex) {
			DebugLog2.verbose("MmsMessageScanObj", "initAddr", ex);
		} finally {
			if (addrCursor != null) {
				addrCursor.close();
			}
		}

		if (address == null) {
			address = "$(VSMEMTPYSTR)";
		}

		return address;
	}

	/**
	 * Concatenates the cl names of all parts that have data, with no separator; a failure stops
	 * the loop and returns the names gathered so far.
	 */
	private String joinAttachmentNames() {
		StringBuilder strBuilder = new StringBuilder();
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse("content://mms/" + msgId + "/part/");
			cursor = context.getContentResolver().query(	uri,
														null,
														"_data is not null",
														null,
														null);
			while (cursor.moveToNext()) {
				strBuilder.append(readAttachmentName(cursor));
				displayName = strBuilder.toString();
			}
		} catch (Exception ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return strBuilder.toString();
	}

	/**
	 * Returns the _id of the first part that has data, or 0 when there is none or the query fails.
	 */
	private int firstAttachmentId() {
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse("content://mms/" + msgId + "/part/");
			cursor = context.getContentResolver().query(	uri,
														null,
														"_data is not null",
														null,
														null);
			if (cursor.moveToNext()) {
				return cursor.getInt(cursor.getColumnIndex("_id"));
			}
		} catch (Exception ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return 0;
	}

	/**
	 * Takes a part row's _id, queries that single part and returns its cl value; an empty string
	 * when the context, the row or the value is missing.
	 */
	private String readAttachmentName(final Cursor cursor) {
		if (context == null) {
			return "";
		}

		int attIndex = cursor.getInt(cursor.getColumnIndex("_id"));
		Cursor partCursor = context.getContentResolver().query(
										Uri.parse(sourceName + "part/" + attIndex),
										null,
										null,
										null,
										null);
		String filename = "";

		try {
			if (partCursor != null && partCursor.moveToNext()) {
				String name = partCursor.getString(partCursor.getColumnIndex("cl"));
				if (name != null) {
					filename = name;
				}
			}
		} catch (Exception ex) {
			DebugLog2.verbose("MmsMessageScanObj", "initAttachName ", ex);
		} finally {
			if (partCursor != null) {
				partCursor.close();
			}
		}

		return filename;
	}

	/**
	 * Copies one part's stream into memory in 256-byte reads, using available() as the initial
	 * buffer size. Returns null when the stream cannot be opened or available() reports no bytes,
	 * so getData leaves such a part out of the archive.
	 */
	private byte[] readAttachmentData(final Cursor cursor) {
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		byte[] data = null;

		try {
			int attIndex = cursor.getInt(cursor.getColumnIndex("_id"));
			is = context.getContentResolver().openInputStream(
											Uri.parse(sourceName + "part/" + attIndex));
			int len = 0;
			if (is != null) {
				len = is.available();
			}

			if (len > 0) {
				if (DebugLog2.isLoggable("MmsMessageScanObj", 3)) {
					DebugLog2.verbose("MmsMessageScanObj", "file size " + len);
				}
				baos = new ByteArrayOutputStream(len);
				data = new byte[256];
				int readSize = 0;
				while (   (readSize = is.read(data)) > 0) {
					baos.write(data, 0, readSize);
				}
				data = baos.toByteArray();
			}
		} catch (Exception ex) {
			DebugLog2.verbose("MmsMessageScanObj", "retrieveAttachmentData ", ex);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
					DebugLog2.verbose("MmsMessageScanObj", "retrieveAttachmentData ", ex);
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException ex) {
					DebugLog2.verbose("MmsMessageScanObj", "retrieveAttachmentData ", ex);
				}
			}
		}
		return data;
	}
}
