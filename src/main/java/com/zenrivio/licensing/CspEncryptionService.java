/*
 * Supplies CSP security tokens under the service name mfe:CspEncryption, which CspEncryptionProxy
 * looks up. getSecurityTokens turns the request JSON into text and passes it to
 * CspUtility.startTokenRequest. It then blocks the calling thread on a latch until the result
 * callback fires, and copies each token's name and value into a map. The callback stores tokens in
 * an instance field that requestTokens returns, so the results travel from the callback to the
 * caller through that field.
 */
package com.zenrivio.licensing;

import android.content.Context;
import android.util.Log;

import com.zenrivio.csp.core.response.TokensResponse;
import com.zenrivio.csp.internal.constants.SecurityToken;
import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.GenericDelegable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public class CspEncryptionService extends GenericDelegable implements CspTokenProvider {

    private final Context appContext;
    private static final String logTag = "";
    /**
     * Only a successful response replaces this field. It is read after the latch opens.
     */
    private SecurityToken[] tokens = null;

    public CspEncryptionService(Context context) {
        super(context);
        appContext = context.getApplicationContext();
    }

    @Override
    public final HashMap<String, String> getSecurityTokens(CspRequest request) {
        SecurityToken[] tokens = null;
        String req = null;
        if (request != null) {
            req = request.requestJson.toString();
            // JSONObject.toString escapes forward slashes as \/, and this step undoes that. A
            // value such as a/b therefore reaches the token request as a/b, not a\/b.
            req = req.replace("\\/", "/");
            if (Tracer.isLoggable(logTag, Log.DEBUG)) {
                // The request holds the shared key, so its content is not logged
                Tracer.d(logTag, "getCSPSecurityTokens Req");
            }

            tokens = requestTokens(req);
        }

        // A null request, or a request that yields no tokens, gives an empty map rather than null.
        // A later token with the same name overwrites an earlier one.
        HashMap<String, String> hashMap = new HashMap<>();
        if (tokens != null) {
            if (Tracer.isLoggable(logTag, Log.DEBUG)) {
                Tracer.d(logTag, "setCSPSecurityTokens token length :" + tokens.length);
            }
            for (SecurityToken securityToken : tokens) {
                if (Tracer.isLoggable(logTag, Log.DEBUG)) {
                    // Only token names are logged, and their values stay out of the log.
                    Tracer.d(logTag, securityToken.name + "=<hidden>");
                }
                hashMap.put(securityToken.name, securityToken.value);
            }

        }
        return hashMap;
    }

    @Override
    public String getName() {
        return "mfe:CspEncryption";
    }

    private SecurityToken[] requestTokens(String tokenReq) {
        try {
            // The latch counts a single result. await holds this thread until onResult counts
            // down, with no timeout.
            final CountDownLatch latch = new CountDownLatch(1);
            com.zenrivio.csp.CspUtility.startTokenRequest(appContext, tokenReq, new com.zenrivio.csp.common.interfaces.ResultListener() {
                @Override
                public void onResult(Object o) {
                    TokensResponse tokensResponse = (TokensResponse) o;
                    if (Tracer.isLoggable(logTag, Log.DEBUG)) {
                        Tracer.d(logTag, "getCSPSecurityTokens callback received:" + tokensResponse);
                    }
                    if (tokensResponse.getStatus().isSuccess()) {
                        tokens = tokensResponse.tokens;
                    }
                    latch.countDown();
                }
            });

            if (Tracer.isLoggable(logTag, Log.DEBUG)) {
                Tracer.d(logTag, "getCSPSecurityTokens waiting to generate token");
            }
            latch.await();

            if (Tracer.isLoggable(logTag, Log.DEBUG)) {
                Tracer.d(logTag, "getCSPSecurityTokens csp token returned :" + Arrays.toString(tokens));
            }

            return tokens;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
