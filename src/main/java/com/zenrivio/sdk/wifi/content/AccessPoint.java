/*
 * Holds a Wi-Fi access point as an SSID and BSSID pair and converts it to and from a string ID of
 * the form base64(SSID) + ":" + base64(BSSID), with UTF-8 bytes and no line wrapping. Neither
 * field is ever null: parts that are missing or fail to decode stay as the empty string, and
 * equals and hashCode rely on that.
 */
package com.zenrivio.sdk.wifi.content;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * This class indicates Wi-Fi Access point
 *
 */
public class AccessPoint implements ScanObject {

    private String mSSID = "";
    private String mBSSID = "";
    /**
     * Works as a separator because Base64 output contains no colon, so the split finds exactly the
     * boundary between the two encoded parts.
     */
    private static final String SEPARATOR = ":";

    public AccessPoint(String objID) {
        if (!TextUtils.isEmpty(objID)) {
            // Limit -1 keeps trailing empty parts, so "X:" still gives two elements; input without
            // a colon leaves both fields empty.
            String[]objIDArr = objID.split(SEPARATOR, -1);
            if (objIDArr.length >= 2) {
                if (!TextUtils.isEmpty(objIDArr[0])) {
                    try {
                        mSSID = new String(Base64.decode(objIDArr[0].getBytes(), Base64.NO_WRAP),
                                Charset.forName("UTF-8"));
                    } catch (Exception e) {
                        // Nothing to do here
                    }
                }
                if (!TextUtils.isEmpty(objIDArr[1])) {
                    try {
                        mBSSID = new String(Base64.decode(objIDArr[1].getBytes(), Base64.NO_WRAP),
                                Charset.forName("UTF-8"));
                    } catch (Exception e) {
                        // Nothing to do here
                    }
                }
            }
        }
    }

	public AccessPoint(String SSID, String BSSID) {
		if (SSID != null) {
			mSSID = SSID;
		}
		if (BSSID != null) {
			mBSSID = BSSID;
		}
	}

	@Override
	public String getID() {
        // An ID is built only when both values are set; otherwise "" is returned, so an
        // AccessPoint with one empty field cannot be rebuilt from its ID.
        if (!TextUtils.isEmpty(mBSSID) && !TextUtils.isEmpty(mSSID)) {
            return Base64.encodeToString(mSSID.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP) + SEPARATOR
                    + Base64.encodeToString(mBSSID.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
        }
		return "";
	}

	public String getSSID() {
		return mSSID;
	}

	public String getBSSID() {
		return mBSSID;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		AccessPoint rhs = (AccessPoint) o;
		return mSSID.equals(rhs.mSSID) && mBSSID.equals(rhs.mBSSID);
	}

	@Override
	public int hashCode() {
		return 31 * mSSID.hashCode() + mBSSID.hashCode();
	}
}
