package com.zenrivio.sdk.wifi.impl.result;

import android.content.Context;

/**
 * SSL split (intercepted certificate) seen on the network, a high risk.
 */
public class WifRiskImplSSLSplit extends WifiRiskImpl {

	public WifRiskImplSSLSplit(final Context context, long riskFoundTime) {
		super(context, RiskLevel.High, RiskType.SSLSplit, riskFoundTime);
	}
}
