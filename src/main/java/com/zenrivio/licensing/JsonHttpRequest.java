/*
 * Runs one HTTP request through the inherited connection logic and passes the outcome to the
 * callback supplied by the builder. The response body is read in full and decoded as UTF-8, then
 * handed to onSuccess along with the API URL. I/O errors and null dereferences become numeric
 * failure codes instead of exceptions.
 */
package com.zenrivio.licensing;

import com.zenrivio.sdk.request.StpSdkHttpConnection;
import com.zenrivio.sdk.response.RequestCallback;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class JsonHttpRequest extends StpSdkHttpConnection {

    protected JsonHttpRequest(HttpBuilder builder) {
        super(builder);
    }

    @Override
    public final void execute() {
        // execute runs on the calling thread, so PolicySyncImpl submits it to a background worker.
        // A null listener means the result is dropped.
        try {
            final InputStream responseStream = request();
            final byte[] buf = getResponse(responseStream);
            final String response = new String(buf, StandardCharsets.UTF_8);
            if (callbackListener != null) {
                callbackListener.onSuccess(response, getApiURL());
            }
        } catch (IOException e) {
            // An IOException from request() or getResponse() reports code 2001.
            if (callbackListener != null) {
                callbackListener.onFailure(2001, getApiURL());
            }
        } catch (NullPointerException e) {
            if (callbackListener != null) {
                callbackListener.onFailure(2002, getApiURL());
            }
        }
    }

    public static final class JsonRequestBuilder extends HttpBuilder<JsonRequestBuilder> {

        public JsonRequestBuilder(String appName, RequestCallback callbackListener)
                throws IllegalArgumentException {
            super(appName, callbackListener);
        }

        public final JsonHttpRequest build() {
            return new JsonHttpRequest(this);
        }
    }
}
