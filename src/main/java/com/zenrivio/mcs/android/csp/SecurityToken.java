/*
 * A key/value string pair that can cross process boundaries as an Android Parcelable. Writing and
 * reading must use the same order: key first, then value.
 */
package com.zenrivio.mcs.android.csp;

import android.os.Parcel;
import android.os.Parcelable;

public class SecurityToken implements Parcelable {
	
	public String key;
	public String value;
	
	/**
	 * Defaults to empty strings rather than null.
	 */
	public SecurityToken() {
		key = "";
		value = "";
	}
	
	public SecurityToken(String key, String value)
	{
		this.key = key;
		this.value = value;
	}
	
	/**
	 * Reads in the exact order writeToParcel writes, so changing either method requires changing
	 * the other.
	 */
	public SecurityToken(Parcel p) {
		String k = p.readString();
		String v = p.readString();
		
		key = k;
		value = v;		
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public String toString()
	{
		return "Token information -- Key = \"" + key + "\" -- Value = \"" + value + "\" --";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(key);
		dest.writeString(value);		
	}
	
	/**
	 * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<SecurityToken> CREATOR = new Parcelable.Creator<SecurityToken>() {
		public SecurityToken createFromParcel(Parcel in) {
			return new SecurityToken(in);
		}

		public SecurityToken[] newArray(int size) {
			return new SecurityToken[size];
		}
	};
}
