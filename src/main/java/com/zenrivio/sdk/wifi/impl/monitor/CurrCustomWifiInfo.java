/*
 * Takes a snapshot of the current Wi-Fi connection's BSSID, SSID and DHCP gateway from WifiManager
 * at construction time. Any field that cannot be read stays null. equals and hashCode use only
 * BSSID and gateway, so NeighborSpoofingDetectBase can compare two snapshots to tell whether the
 * access point or gateway changed between reads.
 */
package com.zenrivio.sdk.wifi.impl.monitor;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zenrivio.sdk.wifi.impl.Utils.WifiUtils;

public class CurrCustomWifiInfo {
	public String bssid;
	public String gateway;
	public String ssid;
	private Context mContext;

	public CurrCustomWifiInfo(final Context context) {
		// The application context is kept so the snapshot does not hold on to an activity.
		mContext = context.getApplicationContext();

		this.gateway = getGateway();
		final WifiInfo currentConnectionInfo = getConnectionInfo();
		if (currentConnectionInfo != null) {
			this.bssid = currentConnectionInfo.getBSSID();
			this.ssid = currentConnectionInfo.getSSID();
		}
	}

	private String getGateway() {
		try {
			final WifiManager wm = (WifiManager) mContext
					.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			final DhcpInfo dhcpInfo = wm.getDhcpInfo();

			// The DHCP gateway int is turned into text by WifiUtils.ipIntToString. Any exception,
			// such as a null WifiManager or DHCP info, yields a null gateway instead of failing
			// the constructor.
			return WifiUtils.ipIntToString(dhcpInfo.gateway);
		} catch (Exception ignore) {
			return null;
		}
	}

	private WifiInfo getConnectionInfo() {
		try {

			final WifiManager wifiManager = (WifiManager) mContext
					.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

			return wifiManager.getConnectionInfo();
		} catch (Exception ignore) {
			return null;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		final CurrCustomWifiInfo that = (CurrCustomWifiInfo) o;

		// SSID is not compared: two snapshots are equal when BSSID and gateway match, with null
		// counted as equal to null.
		if (bssid != null ? !bssid.equals(that.bssid) : that.bssid != null) return false;
		if (gateway != null ? !gateway.equals(that.gateway) : that.gateway != null) return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result = bssid != null ? bssid.hashCode() : 0;
		result = 31 * result + (gateway != null ? gateway.hashCode() : 0);
		return result;
	}
}//end of CurrCustomWifiInfo
