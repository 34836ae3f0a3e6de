package com.elmetor.analytics.plugin.csp.listener;

import com.zenrivio.csp.common.callback.ServiceConnectionListener;
import com.zenrivio.csp.common.api.ConnectionResult;

/**
 * Forwards every connection event to a delegate that can be replaced at any time; while the
 * delegate is null, events are dropped.
 */
public class CSPServiceConnectionListener implements ServiceConnectionListener {

	private ServiceConnectionListener iServiceConnectionListener;

	public void setServiceConnectionListener(
			ServiceConnectionListener iServiceConnectionListener) {
		this.iServiceConnectionListener = iServiceConnectionListener;
	}

	/**
	 * The delegate may be null here and set later with setServiceConnectionListener.
	 */
	public CSPServiceConnectionListener(
			ServiceConnectionListener iServiceConnectionListener) {
		this.iServiceConnectionListener = iServiceConnectionListener;
	}

	@Override
	public void onSuccess(ConnectionResult result) {
		if (iServiceConnectionListener != null) {
			iServiceConnectionListener.onSuccess(result);
		}
	}

	@Override
	public void onFailure(ConnectionResult result) {
		if (iServiceConnectionListener != null) {
			iServiceConnectionListener.onFailure(result);
		}

	}

	@Override
	public void onStop(ConnectionResult result) {
		if (iServiceConnectionListener != null) {
			iServiceConnectionListener.onStop(result);
		}
	}
}
