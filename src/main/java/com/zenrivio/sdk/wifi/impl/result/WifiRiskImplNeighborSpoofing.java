/*
 * A neighbor spoofing risk holding the network's SSID and BSSID and a list of Spoofing entries,
 * each an IP with its old and new MAC. The constructor copies the given entries into its own list.
 * equals and hashCode cover level, type, SSID and BSSID but ignore the entries. The monitor relies
 * on this to skip repeated notifications for the same network.
 */
package com.zenrivio.sdk.wifi.impl.result;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiRiskImplNeighborSpoofing extends WifiRiskImpl {
	
	final private List<Spoofing> mSpoofingList = new LinkedList<Spoofing>();
	private String		mBSSID = "";
	private String		mSSID = "";

	
    public WifiRiskImplNeighborSpoofing(final Context context, List<Spoofing> spoofList, String ssid, String bssid, long riskFoundTime) {
        super(context, RiskLevel.High, RiskType.NeighborSpoofing, riskFoundTime);
        
        mSpoofingList.addAll(spoofList);
        
        mBSSID		= bssid;
        mSSID		= ssid;
    }

    public List<Spoofing> getSpoofingList() {
    	// Returns the internal list itself, so changes made by the caller alter this risk.
    	return mSpoofingList;
    }

    public String getBSSID() {
		return mBSSID;
	}

	public String getSSID() {
		return mSSID;
	}

	@Override
    public RiskLevel getRiskLevel() {
        return RiskLevel.High;
    }
 
	@Override
	public String toString() {
		// Produces
		// NeighborSpoofing:{"ssid":...,"bssid":...,"spoofing":[{"ip":...,"oldMac":...,"newMac":...}]}.
		// If JSON building throws, only NeighborSpoofing is returned.
		String result = "NeighborSpoofing";
		JSONObject jsonRoot = new JSONObject();
		try {
			jsonRoot.put("ssid", mSSID);
			jsonRoot.put("bssid", mBSSID);
			JSONArray jsonArraySpoofing = new JSONArray();
			// The array is attached before it is filled, and the entries added afterwards still
			// appear in the output.
			jsonRoot.put("spoofing", jsonArraySpoofing);
			
			for (Spoofing spoofingInfo : mSpoofingList)  {
				JSONObject jsonSpoofingInfo = new JSONObject();
				jsonSpoofingInfo.put("ip", spoofingInfo.ip);
				jsonSpoofingInfo.put("oldMac", spoofingInfo.oldMac);
				jsonSpoofingInfo.put("newMac", spoofingInfo.newMac);
				
				jsonArraySpoofing.put(jsonSpoofingInfo);
			}
			
			result += ":" + jsonRoot.toString();
			
		} catch (JSONException e) {
			// fall back to the plain name
		}
		
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		if (!super.equals(o))
			return false;

		WifiRiskImplNeighborSpoofing that = (WifiRiskImplNeighborSpoofing) o;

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

	/**
	 * Plain holder with public fields; nothing here sets or checks them.
	 */
	public static class Spoofing {
		public String ip;
		public String oldMac;
		public String newMac;	
	}
}
