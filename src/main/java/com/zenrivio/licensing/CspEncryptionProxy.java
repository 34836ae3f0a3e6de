/*
 * Looks up the service registered as mfe:CspEncryption once, at construction. Token requests are
 * forwarded to it only if it implements CspTokenProvider.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.framework.Delegable;
import com.zenrivio.stp.framework.Framework;

import java.util.HashMap;

public final class CspEncryptionProxy  implements CspTokenProvider{

    private final Context appContext;
    private final CspTokenProvider delegate;

    public CspEncryptionProxy(Context context) {
        this.appContext = context.getApplicationContext();
        Delegable service = Framework.getInstance(context).getService("mfe:CspEncryption");
        delegate = (service instanceof CspTokenProvider) ? (CspTokenProvider) service : null;
    }

    @Override
    public final HashMap<String, String> getSecurityTokens(CspRequest request) {
        HashMap<String, String> tokenMap = null;
        // Without such a service, the proxy returns a new empty map instead of null, so callers
        // can read the result without a null check.
        if (delegate != null) {
            tokenMap = delegate.getSecurityTokens(request);
        } else {
            tokenMap = new HashMap<String, String>();
        }

        return tokenMap;
    }
}
