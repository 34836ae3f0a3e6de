package com.zenrivio.sdk.wifi.impl.result;

import android.content.Context;

/**
 * WEP-encrypted network, a low risk.
 */
public class WifiRiskImplWep extends WifiRiskImpl {

	public WifiRiskImplWep(final Context context, long riskFoundTime) {
		super(context, RiskLevel.Low, RiskType.WepWifi, riskFoundTime);
	}
}
