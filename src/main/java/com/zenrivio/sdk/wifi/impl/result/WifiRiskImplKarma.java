/*
 * A Karma risk with High level whose MAC appears only in toString, so by inherited equality any
 * two Karma risks with unchanged level and type are equal.
 */
package com.zenrivio.sdk.wifi.impl.result;

import android.content.Context;

public class WifiRiskImplKarma extends WifiRiskImpl {

    private String mMacAddress = "";

    public WifiRiskImplKarma(final Context context, String mac, long riskFoundTime) {
        super(context, RiskLevel.High, RiskType.Karma, riskFoundTime);

        mMacAddress = mac;
    }


    @Override
    public String toString() {
        return "KARMA" + "{" +
        "MAC='" + mMacAddress + "}";
    }

}
