/*
 * An ARP spoofing risk created with High level and ARPSpoofing type, carrying the spoofing MAC,
 * gateway, SSID and BSSID. Equality adds BSSID and SSID to the base level and type comparison. The
 * MAC and gateway do not take part in it.
 */
package com.zenrivio.sdk.wifi.impl.result;

import android.content.Context;

public class WifiRiskImplArpSpoofing extends WifiRiskImpl {
		private String mArpSpoofingMAC = "";
		private String mGateway = "";
		private String mBSSID = "";
		private String mSSID = "";
	
	    public WifiRiskImplArpSpoofing(Context context, String mac, String gateway, String ssid, String bssid, long riskFoundTime) {
	        super(context, RiskLevel.High, RiskType.ARPSpoofing, riskFoundTime);
	        mArpSpoofingMAC = mac;
	        mGateway = gateway;

	        mBSSID = bssid;
	        mSSID = ssid;
	    }
	
	    public String getArpSpoofingMac() {
	        return mArpSpoofingMAC;
	    }
	    public String getBSSID() {
			return mBSSID;
		}
	
		public String getSSID() {
			return mSSID;
		}
	    public String getArpSpoofingGateway() {
	        return mGateway;
	    }

	    /**
	     * These getters always report fixed values. setRiskType and setRiskLevel still change the
	     * base fields that equals compares.
	     */
	    @Override
	    public RiskType getRiskType() {
	        return RiskType.ARPSpoofing;
	    }

	    @Override
	    public RiskLevel getRiskLevel() {
	        return RiskLevel.High;
	    }
	@Override
	public String toString() {
		return "ArpSpoofing" + "{" +
		"MAC='" + mArpSpoofingMAC + "'" +
		", mGateway='" + mGateway + "'" + 
		"}";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		if (!super.equals(o))
			return false;

		WifiRiskImplArpSpoofing that = (WifiRiskImplArpSpoofing) o;

		// Null-safe comparison: two null BSSIDs match, and a null against a non-null value does
		// not.
		if (mBSSID != null ? !mBSSID.equals(that.mBSSID) : that.mBSSID != null)
			return false;
		return mSSID != null ? mSSID.equals(that.mSSID) : that.mSSID == null;

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (mBSSID != null ? mBSSID.hashCode() : 0);
		result = 31 * result + (mSSID != null ? mSSID.hashCode() : 0);
		return result;
	}
}
