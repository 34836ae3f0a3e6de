/*
 * Error categories with numeric codes and readable descriptions.
 */
package com.zenrivio.csp.common.constants;

public enum CspErrorType {
    UNKNOWN(0),
    CLIENTAPI(1),
    NETWORK(2),
    RESTAPI(3),
    INVALID_INPUT(4),
    PLAY_SERVICE_UNAVAILABLE(5);
    
    private String errorCode;
    private String errorDesc;
    public final int value;

    private CspErrorType(int i) {
        this.value = i;
    }

    public final String getDescription() {
        // Switches on the numeric value, so UNKNOWN (0) and PLAY_SERVICE_UNAVAILABLE (5) both fall
        // to the default and read Unknown Error.
        switch (this.value) {
            case 1:
                return "Client API Error";
            case 2:
                return "Network Error";
            case 3:
                return "REST API Error";
            case 4:
                return "Invalid Client Input";
            default:
                return "Unknown Error";
        }
    }
}
