/*
 * Turns an HttpResponse into an ErrorDetails record, then formats that record into short text.
 * create always fills in the error type and a message. When a response exists, create also stores
 * the parsed backend error info under CSP_BACKEND and adds the APPID, SVC_NAME and HTTPSTATUSCODE
 * parameters. describe and getErrorTypeName read those fields back.
 */
package com.zenrivio.csp.internal.base.errorexception;

import com.zenrivio.csp.common.constants.CspErrorType;
import com.zenrivio.csp.internal.base.url.HttpResponse;

import java.util.HashMap;

public class ErrorFactory {
    
    private static final String TAG = "c";

    public static ErrorDetails create(HttpResponse httpResponse, String appId, String svcName) {
        ErrorDetails errorDetails = new ErrorDetails();
        // These defaults are all a caller gets when httpResponse is null: no parameters and no
        // serializer map are set.
        errorDetails.errorType = CspErrorType.NETWORK;
        errorDetails.message = "Network Error";
        
        if (httpResponse == null){
            return errorDetails;
        }
        
        // The raw body replaces the default message even when the body is null.
        errorDetails.message = httpResponse.body;
        
        BackendErrorInfo errorInfo = null;
        if (httpResponse.body != null) {
            BackendErrorInfo tempErrorInfo = new BackendErrorInfo();
            if (tempErrorInfo.load(httpResponse.body)) {
                errorInfo = tempErrorInfo;
            }
        }
        ErrorInfoSerializerType backendSType=ErrorInfoSerializerType.CSP_BACKEND;
        if (null == errorDetails.serializers) {
            errorDetails.serializers = new HashMap<ErrorInfoSerializerType, ErrorInfo>();
        }
        // The CSP_BACKEND key is stored even when errorInfo is null, so getErrorInfo returns null
        // both for an unparsable body and for a missing body.
        errorDetails.serializers.put(backendSType, errorInfo);
        String appIdTemp = appId;
        // A null appId is replaced by the placeholder so the APPID parameter is always present.
        if (appId == null) {
            appIdTemp = "YOUR_APP_ID";
        }
        
        errorDetails.setParameter("APPID", appIdTemp);
        errorDetails.setParameter("SVC_NAME", svcName);
        errorDetails.setParameter("HTTPSTATUSCODE", String.valueOf(httpResponse.statusCode));
        return errorDetails;
    }

    public static String describe(ErrorDetails errorDetails) {
        // Missing parameters print as "null". For example, details built from a null response give
        // "Network Error , null , null".
        return (errorDetails.message + " , " + errorDetails.getParameter("HTTPSTATUSCODE") + " , " + 
                    errorDetails.getParameter("SVC_NAME")) ; 
    }

    public static String getErrorTypeName(ErrorDetails cspErrorDetails) {
        // This relies on errorType being set, which create always does.
        return cspErrorDetails.errorType.name() ;
    }
}
