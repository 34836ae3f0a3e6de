/*
 * Pairs one scanned object with its list of risks, all list access guarded by SYNC_OBJ. addRisk
 * puts a risk at the front when its level is at least that of the current first risk, otherwise at
 * the end. This keeps the highest level seen at the head of the list without fully sorting it.
 */
package com.zenrivio.sdk.wifi.impl.result;

import com.zenrivio.sdk.wifi.content.ScanObject;
import com.zenrivio.sdk.wifi.result.WifiReputation;
import com.zenrivio.sdk.wifi.result.WifiRisk;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Proxy class for holding the list of WifiRisk and access point Information
 * 
 * 
 */
public class WifiReputationImpl implements WifiReputation {

	private ScanObject mScanObj;
	private List<WifiRisk> mRisks = new LinkedList<WifiRisk>();
	private Object SYNC_OBJ = new Object();
	/**
	 * Constructor for ScanObject Holder
	 * 
	 * @param obj
	 *            ScanObject
	 */
	public WifiReputationImpl(ScanObject obj) {//NOPMD
		mScanObj = obj;
	}

	/**
	 * The list is copied, so later changes by the caller do not reach this object; a null list
	 * leaves it empty.
	 */
	public WifiReputationImpl(ScanObject obj, List<WifiRisk> risks) {
		mScanObj = obj;
		if (risks != null)
			mRisks = new LinkedList<WifiRisk>(risks);
	}

	@Override
	public ScanObject getObject() {
		return mScanObj;
	}

	@Override
	public List<WifiRisk> getRisks() {
		synchronized (SYNC_OBJ) {
			// Callers always get a copy, so changing it never alters the stored risks.
			if (mRisks.size() == 0)
				return new ArrayList<WifiRisk>(0);
			return new LinkedList<WifiRisk>(mRisks);
		}
	}

	public void removeRisk(WifiRisk risk) {
		synchronized (SYNC_OBJ) {
			mRisks.remove(risk);
		}
	}

	public void addRisk(WifiRisk risk) {
		if (risk == null) {
			return;		
		}
		
		synchronized (SYNC_OBJ) {
			// A risk already present by equals is skipped. For example, if the first risk is High,
			// a Low risk is appended, while a High risk goes to the front. On an empty list the
			// comparison is made against Low's value.
			if (!mRisks.contains(risk)) {
				int firstLevel = WifiRisk.RiskLevel.Low.toInteger();
				if(mRisks.size() > 0){
					firstLevel = mRisks.get(0).getRiskLevel().toInteger();
				}				
				int level = risk.getRiskLevel().toInteger();

				if(level >= firstLevel){
					mRisks.add(0, risk);
				}else{
					mRisks.add(risk);
				}
			}
		}
	}
}
