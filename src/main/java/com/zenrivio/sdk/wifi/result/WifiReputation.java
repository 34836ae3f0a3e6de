package com.zenrivio.sdk.wifi.result;

import com.zenrivio.sdk.wifi.content.ScanObject;

import java.util.List;

/**
 * The risks found on one scanned object.
 */
public interface WifiReputation {

	ScanObject getObject();

	List<WifiRisk> getRisks();
}
