/*
 * Holds the settings of one HTTPS call, copied from an HttpBuilder, and leaves execute to
 * subclasses, which can call request to send the call and getResponse to read the body. request
 * opens the connection, sets the content type, method and any auth headers, and writes the JSON
 * params as UTF-8 when they are present. It returns the response stream only for status 200 or
 * 201. On any other status, a malformed URL or an I/O error it reports a code to the callback, if
 * one is set, and returns null.
 */
package com.zenrivio.sdk.request;

import android.text.TextUtils;
import android.util.Log;

import com.zenrivio.sdk.response.RequestCallback;
import com.zenrivio.stp.debug.Tracer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public abstract class StpSdkHttpConnection {

    private static final String TAG = StpSdkHttpConnection.class.getSimpleName();

    private String apiURL;
    private String mimeType;
    private String requestType;
    private HashMap<String,String> authMap;
    private JSONObject params;
    public static final int CONNECTION_TIMEOUT = 5000;
    protected RequestCallback callbackListener;

    /**
     * These codes go to onFailure in place of an HTTP status; at 2000 and up they cannot clash
     * with HTTP statuses, which stay below 600.
     */
    protected static final int IO_EXCEPTION_CODE = 2001; // IOException
    protected static final int NULL_POINTER_EXCEPTION_CODE = 2002; // NullPointerException
    private static final int MALFORMED_URL_EXCEPTION_CODE = 2000; // MalformedURLException

    protected String getApiURL() {
        return apiURL;
    }

    private String getMimeType() {
        return mimeType;
    }

    private JSONObject getParams() {
        return params;
    }

    public String getRequestType() {
        return requestType;
    }

    public HashMap<String, String> getAuthMap() {
        return authMap;
    }

    /**
     * Execute the actual implementation.
     */
    abstract public void execute();

    /**
     * Takes every setting from the builder, whose constructor has already rejected an empty URL
     * and whose fields default the mime type and method.
     */
    protected StpSdkHttpConnection(HttpBuilder builder) {
        apiURL = builder.apiURL;
        callbackListener = builder.callbackListener;
        params = builder.params;
        mimeType = builder.mimeType;
        requestType = builder.requestType;
        authMap = builder.authMap;
    }

    /**
     * This method is used to request the With URL and return the inputstream,
     * or null on any error
     */
    protected InputStream request() {
        // Stays null unless the status is 200 or 201, so a null result means the failure has
        // already been reported.
        InputStream in = null;
        JSONObject jsonParam = getParams();
        HttpsURLConnection urlConnection;
        try {
            URL getUrl = new URL(getApiURL());
            // openConnection does not connect yet, so headers and method can still be set until
            // connect() below.
            urlConnection = (HttpsURLConnection) getUrl.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setRequestProperty("Content-Type",getMimeType());
            urlConnection.setRequestMethod(getRequestType());
            //Get User Authentication Map and set in urlConnection
            if (getAuthMap() != null) {
                // The entry is raw, so String.valueOf turns each key and value into a header
                // string, with null becoming "null".
                for (Map.Entry entry: getAuthMap().entrySet()) {
                    urlConnection.setRequestProperty(String.valueOf(entry.getKey()),String.valueOf(entry.getValue()));
                }
            }
            // Output must be enabled before connect(), so the body check happens here and again
            // after connecting.
            if (jsonParam != null) {
                urlConnection.setDoOutput(true);
            }
            urlConnection.connect();
            if (jsonParam != null) {
                OutputStream oPutStream = new BufferedOutputStream(urlConnection.getOutputStream());
                oPutStream.write(jsonParam.toString().getBytes("UTF-8"));
                // Flushing pushes the buffered body out before the status is read below.
                oPutStream.flush();
            }
            // Only 200 and 201 count as success; for example a 204 or 404 goes to the failure
            // branch.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK
                    || urlConnection.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                in = urlConnection.getInputStream();
                if (Tracer.isLoggable(TAG, Log.DEBUG))    Tracer.d(TAG, "Response OK");
            } else {
                in = null;
                //Callback for Error
                if (callbackListener != null){
                    // The callback gets the HTTP status itself, for example 404, together with the
                    // URL.
                    callbackListener.onFailure(urlConnection.getResponseCode(),getApiURL());
                }
                if (Tracer.isLoggable(TAG, Log.ERROR)) Tracer.e(TAG, "Response Error");
            }
        } catch (MalformedURLException oEx) {
            //Call back for Error
            if (callbackListener != null) {
                callbackListener.onFailure(MALFORMED_URL_EXCEPTION_CODE, getApiURL());
            }
            if (Tracer.isLoggable(TAG, Log.ERROR))  Tracer.e(TAG, "MalformedURLException" + oEx);
        }catch (IOException ioEx) {
            //Call back for Error
            if (callbackListener != null) {
                // Covers failures while connecting, writing the body or reading the status.
                callbackListener.onFailure(IO_EXCEPTION_CODE, getApiURL());
            }
            if (Tracer.isLoggable(TAG, Log.ERROR)) Tracer.e(TAG, "IOException" + ioEx);
        }
        // The caller owns a non-null stream and must read and close it.
        return in;
    }

    /**
     * This method is used to get the response of the request
     */
    protected byte[] getResponse(InputStream in) throws IOException {
        // Copies the stream in chunks of up to 1024 bytes until read returns -1; 2500 bytes arrive
        // as 1024, 1024 and 452. The input stream is left open for the caller.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int read = 0;
        byte[] bytes = new byte[1024];
        while ((read = in.read(bytes)) != -1) {
            os.write(bytes, 0, read);
        }
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still works.
        os.close();
        return os.toByteArray();
    }



    /**
     * Builder class to create any HTTP connection
     */
    public static class HttpBuilder<T extends HttpBuilder>  {

        private String apiURL;
        private RequestCallback callbackListener;
        private String mimeType = "application/json";// default mime body is json
        private String requestType = "GET";// default REQUEST TYPE GET
        /**
         * Null means request() sends no auth headers.
         */
        private HashMap<String,String> authMap = null;
        /**
         * Null means no body is written and output is not enabled.
         */
        private JSONObject params;

        //constructor
        public HttpBuilder(String apiURL, RequestCallback callbackListener)
                throws IllegalArgumentException {
            // TextUtils.isEmpty rejects both null and "".
            if (TextUtils.isEmpty(apiURL)){
                throw new IllegalArgumentException("Parameters can't be empty.");
            }
            this.apiURL = apiURL;
            // May be null; request() checks it before every callback.
            this.callbackListener = callbackListener;
        }
        //optional param
        public T setParams(JSONObject aParams) {
            this.params = aParams;
            // The unchecked cast to T lets builder subclasses chain their own setters.
            return (T) this;
        }

        /**
         * Optional param: set mime type, default is application/json
         */
        public T setMimeType(String aMimeType){
            // A null or empty value keeps the current mime type.
            if (!TextUtils.isEmpty(aMimeType)) {
                this.mimeType = aMimeType;
            }
            return (T) this;
        }

        /**
         * Options param: set request type, default is GET
         */
        public T setRequestType(String aRequestType) {
            // Only null is ignored here, so an empty string replaces GET.
            if (aRequestType != null) {
                this.requestType = aRequestType;
            }
            return (T) this;
        }

        /**
         * The map is kept by reference, so changes made to it before request() runs show up as
         * headers.
         */
        public T setAuthMap(HashMap aAuthMap){
            if(aAuthMap != null) {
                this.authMap = aAuthMap;
            }
            return (T) this;
        }

    }

}
