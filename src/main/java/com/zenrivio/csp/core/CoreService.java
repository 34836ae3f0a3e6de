package com.zenrivio.csp.core;

import com.zenrivio.csp.common.api.ConnectionRequest;
import com.zenrivio.csp.common.interfaces.CspResult;

/**
 * APIs of the core module.
 * 
 */
public interface CoreService {
	
	
	/**
	 * Sets parameters of a service for an application.
	 * @param request. CSP Connection Request
	 * @param appid. application identifier
	 * @param serviceName - service name
	 * @param jsonInput - parameters as JSON
	 * @return Response of the API which includes success or failure
	 */
	public CspResult setParamsForApp(ConnectionRequest request, String appid, String serviceName, String jsonInput);
     
	
	/**
	 * Reports events.
	 * 
	 * @param request
	 *            CSP Connection Request
	 * @param jsonInput
	 *            events as JSON
	 * @return Response of the API which includes success or failure
	 */
	public CspResult reportEvent2(ConnectionRequest request, String jsonInput);
	
	
	/**
	 * Reports raw events.
	 * 
	 * @param request
	 *            CSP Connection Request
	 * @param headers
	 *            headers as JSON
	 * @param rawData
	 *            raw event data
	 * @return Response of the API which includes success or failure
	 */
	public CspResult reportRawEvent2(ConnectionRequest request, String headers, String rawData);
	
	
	/**
	 * Retrieves security tokens.
	 * 
	 * @param request
	 *            CSP Connection Request
	 * @param jsonInput
	 *            token request as JSON
	 * @return Response encapsulating the requested tokens.
	 */
	public CspResult getTokens2(ConnectionRequest request, String jsonInput);
	
	/**
	 * Fetches the policy of an application.
	 * 
	 * @param request
	 *            CSP Connection Request
	 * @param appid
	 *            Holds application identifier
	 * @return Response of the API which includes success or failure
	 */
	public CspResult getPolicy2(ConnectionRequest request, String appid);

	/**
	 * Fetches a custom policy.
	 * 
	 * @param request
	 *            CSP Connection Request
	 * @param policyJson
	 *            policy request as JSON
	 * @return response of the API which includes policy fetched.
	 */

	public CspResult getCustomPolicy2(ConnectionRequest request, String policyJson);
	
	/**Registers an event for an application.
	 * @param request 
	 * 		- CSP Connection Request
	 * @param appid 
	 * 		- identifier of the application.
	 * @param reginfo
	 * 			- registration info.
	 * @param contextData
	 * 			- context data.
	 * @return 
	 * 		- Instance of response encapsulating result of the registration
	 */
	public CspResult registerEvent(ConnectionRequest request, String appid, String reginfo, String contextData);
	
	
}
