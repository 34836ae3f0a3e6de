/*
 * Implements every CoreService call with the same steps: log the inputs, create that call's own
 * response object, and check the ConnectionRequest. For a valid request, a CoreClientApi is
 * obtained from request.context, and a task built from that client, the call's arguments and the
 * response is handed to CoreClientApi.submitTask. For a null or invalid request, the response is
 * filled with the error and marked completed at once. In both cases the same response object is
 * returned to the caller.
 */
package com.zenrivio.csp.core;

import com.zenrivio.csp.common.api.ConnectionRequest;
import com.zenrivio.csp.common.constants.CspErrorType;
import com.zenrivio.csp.common.interfaces.CspResult;
import com.zenrivio.csp.common.interfaces.CspError;
import com.zenrivio.csp.core.clientapi.CoreClientApi;
import com.zenrivio.csp.core.clientapi.CoreClientApi$7;
import com.zenrivio.csp.core.clientapi.CoreClientApi$6;
import com.zenrivio.csp.core.clientapi.CoreClientApi$5;
import com.zenrivio.csp.core.clientapi.CoreClientApi$1;
import com.zenrivio.csp.core.clientapi.CoreClientApi$3;
import com.zenrivio.csp.core.clientapi.CoreClientApi$4;
import com.zenrivio.csp.core.clientapi.CoreClientApi$2;
import com.zenrivio.csp.core.response.CustomPolicyResponse;
import com.zenrivio.csp.core.response.PolicyResponse;
import com.zenrivio.csp.core.response.RegisterEventResponse;
import com.zenrivio.csp.core.response.ReportEventResponse;
import com.zenrivio.csp.core.response.ReportRawEventResponse;
import com.zenrivio.csp.core.response.SetParamsResponse;
import com.zenrivio.csp.core.response.TokensResponse;
import com.zenrivio.csp.internal.base.errorexception.ErrorDetails;
import com.zenrivio.csp.internal.base.logging.Tracer2;

public class CspApiImpl implements CoreService {
	/**
	 * Tag passed to every Tracer2.debug call in this class.
	 */
	private final static String logTag = "a";
	
	/**
	 * Implementation of APIs defined in {@link CoreService}. Each call validates
	 * the request and submits the work to {@link CoreClientApi}.
	 */
	
	@Override
	public final CspResult setParamsForApp(ConnectionRequest request, String appId, String serviceId, String inputJson) {
		// The inputs, including the JSON, are logged before validation, so rejected calls are
		// traced as well.
		Tracer2.debug(logTag, String.format("API : setParamsForApp called with appId : %s, serviceName : %s and inputJSON : %s",appId, serviceId, inputJson));
		final SetParamsResponse response = new SetParamsResponse();
		// A null result means the request passed; anything else is the error to report.
		CspError errDetails = validateRequest(request);
		if (errDetails == null)
		{
			// request.context is read only here, after validateRequest has ruled out a null
			// request.
			CoreClientApi clientApi = CoreClientApi.getInstance(request.context);
			// The task receives the same response object that is returned below, so the caller and
			// the task share it.
			CoreClientApi.submitTask(new CoreClientApi$2(clientApi,appId, serviceId, inputJson, response));
		}
		else
		{
			// The error is stored and the result is marked completed here, because no task is
			// submitted that could complete it.
			response.setSuccess(false);
			response.setError(errDetails);
			response.markCompleted();
		}
		return response;
	}
	
	@Override
	public final CspResult reportEvent2(ConnectionRequest request, String standardEventsJson) {
		Tracer2.debug(logTag, "API : reportEvent() with inputJSON = " + standardEventsJson);
		final ReportEventResponse response = new ReportEventResponse();
		CspError errDetails = validateRequest(request);
		if (errDetails == null)
		{
			CoreClientApi clientApi = CoreClientApi.getInstance(request.context);
			// Only the events JSON goes with the task; no application identifier is passed, unlike
			// setParamsForApp.
			CoreClientApi.submitTask(new CoreClientApi$3(clientApi, standardEventsJson, response));
		}
		else
		{
			response.setSuccess(false);
			response.setError(errDetails);
			response.markCompleted();
		}
		return response;
	}
	
	 
	@Override
	public final CspResult reportRawEvent2(ConnectionRequest request, String appId,
			String rawEvents) {
		// The second parameter holds what CoreService calls headers; it is logged and forwarded
		// under the name appId.
		Tracer2.debug(logTag, "API : reportRawEvent() with inputJSONHeaders  = " + appId
				+ " & rawData " + rawEvents);
		final ReportRawEventResponse response = new ReportRawEventResponse();
		CspError errDetails = validateRequest(request);
		if (errDetails == null)
		{
			CoreClientApi clientApi = CoreClientApi.getInstance(request.context);
			CoreClientApi.submitTask(new CoreClientApi$4(clientApi, appId,rawEvents, response));
		}
		else
		{
			response.setSuccess(false);
			response.setError(errDetails);
			response.markCompleted();
		}
		return response;

		
	}
	
	@Override
	public final CspResult getTokens2(ConnectionRequest request, String jsonInput) {
		Tracer2.debug(logTag, "API : getTokens() with jsonInput = " + jsonInput);
		final TokensResponse response = new TokensResponse();
		CspError errDetails = validateRequest(request);
		if (errDetails == null)
		{
			CoreClientApi clientApi = CoreClientApi.getInstance(request.context);
			// The token request JSON is forwarded as one string, together with the TokensResponse
			// and its tokens array field.
			CoreClientApi.submitTask(new CoreClientApi$5(clientApi, jsonInput,response));
		}
		else
		{
			response.setSuccess(false);
			response.setError(errDetails);
			response.markCompleted();
		}
		return response;
	}
	
	@Override
	public final CspResult getPolicy2(ConnectionRequest request, String appId) {
		Tracer2.debug(logTag, "API : getPolicy() with appId = " + appId);
		final PolicyResponse response = new PolicyResponse();
		CspError errDetails = validateRequest(request);
		if (errDetails == null)
		{
			CoreClientApi clientApi = CoreClientApi.getInstance(request.context);
			// Only the application identifier goes with the task, along with the PolicyResponse.
			CoreClientApi.submitTask(new CoreClientApi$6(clientApi, appId,response));
		}
		else
		{
			response.setSuccess(false);
			response.setError(errDetails);
			response.markCompleted();
		}
		return response;
	}
	
	@Override
	public final CspResult getCustomPolicy2(ConnectionRequest request, String jsonInput) {
		Tracer2.debug(logTag, "API : getCustomPolicy() with inputJson = " + jsonInput);
		final CustomPolicyResponse response = new CustomPolicyResponse();
		CspError errDetails = validateRequest(request);
		if (errDetails == null)
		{
			CoreClientApi clientApi = CoreClientApi.getInstance(request.context);
			CoreClientApi.submitTask(new CoreClientApi$7(clientApi, jsonInput,response));
		}
		else
		{
			response.setSuccess(false);
			response.setError(errDetails);
			response.markCompleted();
		}
		return response;
	}
	
	
	@SuppressWarnings("javadoc")
	@Override
	public final CspResult registerEvent(ConnectionRequest request, String appId, String serviceId, String eventId) {
		// In this message, the labels regInfo and contextData refer to the serviceId and eventId
		// parameters, which match the interface's reginfo and contextData.
		Tracer2.debug(logTag, String.format("API : registerEvent called with appId : %s, regInfo : %s, contextData :%s .",appId, serviceId, eventId));
		final RegisterEventResponse response = new RegisterEventResponse();
		CspError errDetails = validateRequest(request);
		if (errDetails == null)
		{
			CoreClientApi clientApi = CoreClientApi.getInstance(request.context);
			// In this task the response sits between serviceId and eventId, while the other tasks
			// take it last.
			CoreClientApi.submitTask(new CoreClientApi$1(clientApi, appId, serviceId, response,  eventId));
		}
		else
		{
			response.setSuccess(false);
			response.setError(errDetails);
			response.markCompleted();
		}
		return response;
	}

	/**
	 * Validations for the Input request.
	 * 
	 * @param request
	 * @return error details, or null if the request is valid.
	 */
	private static CspError validateRequest(ConnectionRequest request) {
		// A null request cannot validate itself, so a new ErrorDetails typed as NETWORK is
		// returned in its place.
		if (request == null) {
			ErrorDetails errorDetails = new ErrorDetails();
			errorDetails.errorType = CspErrorType.NETWORK;
			return errorDetails;
		}

		// The request checks itself against this module's ApiModule, CoreServiceHolder.instance,
		// and its result, either null or an error, is returned unchanged.
		CspError errorDetails = request.validate(CoreServiceHolder.instance);
		return errorDetails;
	}


}
