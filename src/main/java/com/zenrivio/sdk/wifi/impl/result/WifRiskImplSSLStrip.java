package com.zenrivio.sdk.wifi.impl.result;

import android.content.Context;

/**
 * SSL stripping seen on the network, a high risk.
 */
public class WifRiskImplSSLStrip extends WifiRiskImpl {

	public WifRiskImplSSLStrip(final Context context, long riskFoundTime) {
		super(context, RiskLevel.High, RiskType.SSLStrip, riskFoundTime);
	}
}
