package com.zenrivio.dsf.scan.impl;

import android.content.Context;
import android.net.Uri;

import com.zenrivio.android.debug.LeakTracer;
import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.ScanObj;

import java.util.List;

/**
 * Base class of iterate through the messages in database
 */
public abstract class MessageBaseEnumerator implements ContentEnumerator {
	/**
	 * Copied into ScanObj.count for every object that next returns.
	 */
	public int priority;
	/**
	 * Application context
	 */
	protected Context context = null;
	/**
	 * Content URI
	 */
	protected Uri contentUri = null;
	/**
	 * The selected scan obj (cached)
	 */
	protected ScanObj cachedObj = null;
	/**
	 * Progress of the execution
	 */
	protected float progress = 0.0F;
	/**
	 * Position of the current message
	 */
	protected int position = 0;
	/**
	 * IDs of the messages to scan
	 */
	protected List<String> messageIds = null;
	/**
	 * The box types whose messages are to be scanned
	 */
	protected List<Integer> boxTypes = null;
	/**
	 * The date the scan begins
	 */
	protected long dateFrom = -1;
	/**
	 * Minimum ID of the messages be scan
	 */
	protected int minId = -1;
	/**
	 * The weight of the enumerator
	 */
	private float maxProgress = 0.5F;

	/**
	 * Constructor
	 * @param ctx - context
	 * @param uri - uri of the enumerator
	 */
	public MessageBaseEnumerator(Context ctx, String uri) {
		if (ctx != null) {
			context = ctx.getApplicationContext();
		}
		contentUri = Uri.parse(uri);
		LeakTracer.track(this, "MessageBaseEnumerator");
	}

	@Override
	public float getWeight() {
		return maxProgress;
	}

	@Override
	public boolean hasNext() {
		// Prefetch keeps repeated hasNext calls from skipping messages.
		if (cachedObj == null) {
			cachedObj = createNextObj();
		}
		return (cachedObj != null);
	}

	@Override
	public ScanObj next() {
		// next works without a prior hasNext, and clears the cache either way.
		ScanObj obj = cachedObj != null ? cachedObj : createNextObj();
		if (obj != null) {
			obj.addAttribute("DeviceContentEnumerator.Progress", progress);
			obj.count = priority;
		}
		//clear the pending
		cachedObj = null;
		return obj;
	}

	/**
	 * Find next scan candidate
	 * @return ScanObj or null
	 */
	protected abstract ScanObj createNextObj();
}
