package com.zenrivio.sdk.wifi.impl.result;

import android.content.Context;

/**
 * Open network (no encryption), a low risk.
 */
public class WifiRiskImplOpen extends WifiRiskImpl {

	public WifiRiskImplOpen(final Context context, long riskFoundTime) {
		super(context, RiskLevel.Low, RiskType.OpenWifi, riskFoundTime);
	}
}
