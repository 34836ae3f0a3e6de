/*
 * Holds one cached custom policy with its config, expiry flag, etag, TTL and response header info.
 */
package com.zenrivio.csp.internal.base.custompolicy;

public class CachedPolicy
{
    private static final String TAG = "a";

    public boolean expired;
    public String config;
    int httpStatus;
    String ttl;
    String etag;
    public String respAdditionalInfo;

}
