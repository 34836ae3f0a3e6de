/*
 * Holds request security settings parsed from one JSON string, filling public fields that callers
 * read after loadFrom succeeds.
 */
package com.zenrivio.csp.internal.base.security;

import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.json.JsonExtractor;

public class RequestParams {
	
	private final static String logTag = "c";
		
	public String appKey;
	public String sharedKey;
	public int hashCount;
	public String body;
	public String httpMethod;
	public int paddingLength;
	public String securityType;
	public String securityVersion;
	public String dateFormat;
	
	public RequestParams(){
	}
	
	/**
	 * Reads every field in one pass. An exception from any read stops the rest and returns false;
	 * fields already read stay set and later ones keep their earlier values.
	 */
	public final boolean loadFrom(String jsonStr) {
		JsonExtractor je = new JsonExtractor();
		try {
			je.load(jsonStr, false);
			appKey = je.getString("appkey", true);
			sharedKey = je.getString("sharedkey", true);
			hashCount = je.getInt("secure_hash_count", false);
			// A zero count is replaced by 1000, and a zero padding length below is treated the
			// same way with 6.
			if(hashCount == 0) {
				hashCount = 1000; //default
			}
			httpMethod = je.getString("method", false);
			body = je.getString("body", false);
			paddingLength = je.getInt("secure_padding_length", false);
			if(paddingLength == 0) {
				paddingLength = 6; //default
			}
			securityType = je.getString("security_type", false);
			securityVersion = je.getString("security_version", false);
			dateFormat = je.getString("date_format", false);
		}catch(Exception e) {
		    Tracer2.error(logTag, "Exception in load :" + e.getMessage());
			return false;
		}
		return true;
	}
}
