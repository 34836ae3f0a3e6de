/*
 * Base value object for one Wi-Fi risk: level, type, time found, and an ID taken from IDUtils when
 * constructed. equals and hashCode use only level and type, so two risks of the same kind with
 * different times or IDs compare equal. Subclasses extend this comparison with their own fields.
 */
package com.zenrivio.sdk.wifi.impl.result;

import android.content.Context;

import com.zenrivio.sdk.wifi.impl.Utils.IDUtils;
import com.zenrivio.sdk.wifi.result.WifiRisk;

public class WifiRiskImpl implements WifiRisk {

    private long mRiskFoundTime = 0;
    private RiskLevel mLevel = RiskLevel.Low;
    private RiskType mType = RiskType.OpenWifi;
	/**
	 * Stays -1 only until the constructor replaces it with IDUtils.generateLongID.
	 */
	private long mID = -1; // unique id
	
	public WifiRiskImpl(final Context ctx, RiskLevel level, RiskType type, long riskFoundTime) {
		this.mRiskFoundTime = riskFoundTime;
		this.mLevel = level;
		this.mType = type;
		this.mID = IDUtils.generateLongID(ctx); 
	}

    @Override
    public RiskType getRiskType() {
        return mType;
    }

    /**
     * get RiskLevel
     * 
     * @return WifiRisk.RiskLevel
     */
    @Override
    public RiskLevel getRiskLevel() {
        return mLevel;
    }

    /**
     * get the time when this risk is found. 
     * 
     * @return long
     */
    @Override
    public long getRiskFoundTime() {
        return mRiskFoundTime;
    }
    
    /**
     * set RiskLevel
     * 
     * @param level WifiRisk.RiskLevel
     */
    public void setRiskLevel(RiskLevel level) {
        // Level and type feed equals and hashCode, so changing them changes how this risk compares
        // and hashes.
        mLevel = level;
    }

    /**
     * set RiskType
     * 
     * @param type WifiRisk.RiskType
     */	    
	public void setRiskType(RiskType type) {
			mType = type;
	}	
		
	public long getWifiRiskID() {	
		return mID;
	}	

	
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// The exact class check means a subclass instance never equals a base instance, even with
		// the same level and type.
		if (o == null || getClass() != o.getClass())
			return false;
		WifiRiskImpl that = (WifiRiskImpl) o;
		if (mLevel != that.mLevel) return false;
		return mType == that.mType;
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields that equals compares, tolerating nulls, so equal risks always
		// get equal hashes.
		int result = mLevel != null ? mLevel.hashCode() : 0;
		result = 31 * result + (mType != null ? mType.hashCode() : 0);
		return result;
	}


	@Override
	public String toString() {
		return "WifiRisk{" +
				"mRiskFoundTime=" + mRiskFoundTime +
				", mLevel=" + mLevel +
				", mType=" + mType +
				", mID=" + mID +
				'}';
	}
	
}
