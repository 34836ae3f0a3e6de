package jp.dorvevan.android.sagiwall.urlcheck.data;

import java.io.IOException;

/**
 * An I/O failure of a URL-check request, with the HTTP status that the server answered.
 */
public class ServerErrorException extends IOException {
    private int statusCode;

    public ServerErrorException(IOException cause, int statusCode) {
        super(cause);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
