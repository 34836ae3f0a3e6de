/*
 * Holds the retry settings parsed from an endpoint's additional_params and writes them back as a
 * JSON object with retry_type, http_method and randomize.
 */
package com.zenrivio.csp.internal.base.model;

import com.zenrivio.csp.internal.base.logging.Tracer2;

import org.json.JSONObject;

public class  RetryConfig {
	
	static final String logTag = "a";
	
	public String retryType ;
	
	String httpMethod;

	public String randomize;
	

	public final JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			
			jsonObject.put("retry_type", retryType);
		
			jsonObject.put("http_method", httpMethod);
			
			jsonObject.put("randomize", randomize);
			
		} catch (Exception e) {
			Tracer2.error(logTag, "Exception in toJSON()"+e.getMessage());
		}
		return jsonObject;
	}
	
	

}
