/*
 * Forwards each connection callback (success, failure, stop) unchanged to a wrapped
 * ConnectionListener, and drops the callback when none is set. Because of this, the delegate can
 * be swapped through the setter without registering this object with the connection again.
 */
package com.elmetor.analytics.plugin.csp.listener;

import com.zenrivio.csp.common.interfaces.ConnectionListener;
import com.zenrivio.csp.common.api.ApiResult2;

public class CSPServiceConnectionListener implements ConnectionListener {

	/**
	 * May be null, whether from the constructor or the setter, so each callback checks it before
	 * forwarding.
	 */
	private ConnectionListener iServiceConnectionListener;

	public void setServiceConnectionListener(
			ConnectionListener iServiceConnectionListener) {
		this.iServiceConnectionListener = iServiceConnectionListener;
	}

	public CSPServiceConnectionListener(
			ConnectionListener iServiceConnectionListener) {
		this.iServiceConnectionListener = iServiceConnectionListener;
	}

	@Override
	public void onSuccess(ApiResult2 result) {
		if (iServiceConnectionListener != null) {
			iServiceConnectionListener.onSuccess(result);
		}
	}

	@Override
	public void onFailure(ApiResult2 result) {
		if (iServiceConnectionListener != null) {
			iServiceConnectionListener.onFailure(result);
		}

	}

	@Override
	public void onStop(ApiResult2 result) {
		if (iServiceConnectionListener != null) {
			iServiceConnectionListener.onStop(result);
		}
	}
}
