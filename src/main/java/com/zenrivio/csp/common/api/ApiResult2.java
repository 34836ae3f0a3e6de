/*
 * Wraps an integer connection status code and maps it to a readable name, used for logging and for
 * the status comparison in CspTask.
 */
package com.zenrivio.csp.common.api;

public final class ApiResult2 {
    private int code;

    public ApiResult2(int i) {
        this.code = i;
    }

    public final String getStatusName() {
        switch (this.code) {
            case 0:
                return "CONNECT_SUCCESSFUL";
            case 1:
                return "STOPPED";
            case 2:
                return "FAILURE_DEVELOPER_ERROR";
            case 3:
                return "FAILURE_NETWORK_ERROR";
            case 4:
                return "FAILURE_INTERNAL_ERROR";
            case 5:
                return "FAILURE_TIMEOUT";
            case 6:
                return "FAILURE_INTERRUPTED";
            case 7:
                return "DISCONNECT_SUCCESFULL";
            // Codes outside 0 to 7 keep their number; for example, 9 gives UNKNOWN_ERROR_CODE(9).
            default:
                return "UNKNOWN_ERROR_CODE(" + this.code + ")";
        }
    }
}
