package com.zenrivio.dsf.scan.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.debug.LeakTracer;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.ScanObj;

/**
 * File enumerator by searching the media store
 * Caution: Index increase by Android media scanner might affect the enumeration
 */
public final class MediaFileEnumerator implements ContentEnumerator {
	/**
	 * Application context
	 */
	private Context context = null;
	/**
	 * Cached result object
	 */
	private ScanObj pendingObj = null;
	/**
	 * Weight of this enumerator
	 */
	private float maxProgress = 1.0F;
	/**
	 * Enumeration progress
	 */
	private float progress = 0.0F;
	/**
	 * Content URIs to query
	 */
	private final Uri[] contentUris = new Uri[] {
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
    		    MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
    		    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
    		    MediaStore.Video.Media.INTERNAL_CONTENT_URI,
    		    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
    		    MediaStore.Images.Media.INTERNAL_CONTENT_URI
        };
	/**
	 * Index of the URI to be query
	 */
	private int uriIndex = 0;
	/**
	 * Index of the row to be retrieve
	 */
	private int rowIndex = 0;

	/**
	 * Constructor
	 * @param ctx - application context
	 */
	public MediaFileEnumerator(Context ctx) {
		if(ctx != null) {
			context = ctx.getApplicationContext();
		}
		LeakTracer.track(this, "MediaFileEnumerator");
	}

	/**
	 * query the next file
	 * @return ScanObjc (FileScanObj) or null
	 */
	private ScanObj queryNextFile() {
		Cursor cursor = null;
		ContentResolver resolver = context.getContentResolver();
		try {
			// The current URI is queried again on every call, and rowIndex marks the position
			// within it. URIs with no rows left are skipped until the list runs out.
			while (uriIndex < contentUris.length) {
				cursor = resolver.query(contentUris[uriIndex], new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
				int count = cursor.getCount();
				if (count == 0 || count <= rowIndex) {
					if (cursor != null) {
						cursor.close();
					}
					uriIndex ++;
					rowIndex = 0;
					cursor = null;
					if (uriIndex < contentUris.length) {
						continue;
					}
					return null;
				}
				break;
			}
			// Moving to rowIndex also advances it, so the next call reads the following row.
			if (cursor == null || !cursor.moveToPosition(rowIndex ++)) {
				return null;
			}

			String pathStr = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			// Rows with an empty path are skipped; if the rest of this URI is empty, the search moves on.
			while (TextUtils.isEmpty(pathStr) && cursor.moveToPosition(rowIndex)) {
				rowIndex ++;
				pathStr = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
			if (TextUtils.isEmpty(pathStr)) {
				cursor.close();
				cursor = null;
				return queryNextFile();
			}
			progress = (float) rowIndex / (float) cursor.getCount() / (float) contentUris.length + (float) (uriIndex - 1) / (float) contentUris.length;
			// Once the last row of this URI is consumed, the next call starts on the following URI
			// at row 0.
			if (cursor.getCount() <= rowIndex) {
				uriIndex ++;
				rowIndex = 0;
			}
			return new FileScanObj(pathStr);
		} catch (Exception e) {
			DebugLog2.verbose("MediaFileEnumerator", "getMediaDirectories", e);
		} finally {
			// The cursor is closed on every call, whether it returns a result, returns null or
			// throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	@Override
	public void open() {
		//nothing to do
	}

	@Override
	public void close() {
		// Restarts enumeration from the first URI and the first row.
		rowIndex = uriIndex = 0;
		progress = 0.0f;
	}

	@Override
	public String getDisplayName() {
		return this.getClass().getName();
	}

	@Override
	public String getName2() {
		return ContentType.FILE.mTypeName;
	}

	@Override
	public float getWeight() {
		return maxProgress;
	}

	@Override
	public boolean hasNext() {
		// hasNext prefetches one object and caches it. next then hands out the cached object
		// instead of querying again.
		if (pendingObj == null) {
			pendingObj = queryNextFile();
		}
		return (pendingObj != null);
	}

	@Override
	public ScanObj next() {
		ScanObj obj = pendingObj != null ? pendingObj : queryNextFile();
		if (obj != null) {
			obj.addAttribute("DeviceContentEnumerator.Progress", progress);
		}
		//clear the pending
		pendingObj = null;
		return obj;
	}

	@Override
	public void reset() {
		close();
	}
}
