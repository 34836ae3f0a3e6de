/*
 * An UpdateRequest that keeps the SDK VSMUpdateRequest it was built from, so UpdateStateAdapter
 * can hand it back later. It also converts that request's proxy settings into an McsProxy for the
 * engine.
 */
package com.zenrivio.vsm.impl.update.adapter;

import app.core.UpdateController.UpdateRequest;

import com.zenrivio.mcs.engine.McsEnv.McsProxy;
import com.zenrivio.mcs.engine.McsEnv.McsProxy.AUTH_TYPE;
import com.zenrivio.mcs.engine.McsEnv.McsProxy.PROXY_TYPE;
import com.zenrivio.sdk.vsm.manager.VSMUpdateManager;
import com.zenrivio.sdk.vsm.manager.VSMUpdateManager.VSMUpdateProxy;
import com.zenrivio.sdk.vsm.manager.VSMUpdateManager.VSMUpdateRequest;

public final class UpdateRequestJob extends UpdateRequest {
    /**
     * Package-visible so UpdateStateAdapter can read it; it holds whatever was passed in,
     * including null.
     */
    VSMUpdateRequest request;

    public UpdateRequestJob(final VSMUpdateRequest aRequest, final String averProto,
            final String aCatalogProtocol, final String asuProtocol, final boolean aIsMetered, int flags) {
        // buildProxy is a static call in the super argument list, so it runs before this object's
        // fields are set. A null request or a request without a proxy gives a null proxy.
        super(2, averProto, aCatalogProtocol, asuProtocol, buildProxy(aRequest), aIsMetered, flags);
        request = aRequest;
    }

    private static McsProxy buildProxy(final VSMUpdateRequest aRequest) {
        McsProxy proxy = null;
        if (aRequest != null) {
            VSMUpdateProxy vsmProxy = aRequest.getProxy();
            if (vsmProxy != null) {
                proxy = new McsProxy();
                // Any proxy type other than SOCKS is treated as HTTP.
                PROXY_TYPE pType = vsmProxy.getProxyType() == VSMUpdateManager.VSMUpdateProxy.PROXY_TYPE.SOCKS ? PROXY_TYPE.SOCKS
                        : PROXY_TYPE.HTTP;
                proxy.proxyType = pType;
                proxy.address = vsmProxy.mProxyAddress;
                // SOCKS proxies always get SOCKS_NONE, whatever HTTP auth type the request
                // carries. HTTP proxies use basic auth only when the request specifies BASIC, and
                // HTTP_NONE otherwise.
                if (PROXY_TYPE.SOCKS == pType) {
                    proxy.authType = AUTH_TYPE.SOCKS_NONE;
                } else {
                    proxy.authType = VSMUpdateManager.VSMUpdateProxy.HTTP_PROXY_AUTH_TYPE.BASIC == vsmProxy.mHttpProxyAuthType ?
                            AUTH_TYPE.HTTP_BASIC : AUTH_TYPE.HTTP_NONE;
                }
                proxy.port = vsmProxy.mProxyPort;
                proxy.userName = vsmProxy.mProxyUserName;
                proxy.password = vsmProxy.mProxyPassword;
            }
        }
        return proxy;
    }
}
