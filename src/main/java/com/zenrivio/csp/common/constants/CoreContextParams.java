/*
 * Keys for the boolean context flags a ConnectionRequest carries, each with a string value.
 */
package com.zenrivio.csp.common.constants;

public enum CoreContextParams {
    AD_ID("ad_id");
    
    public final String value;

    private CoreContextParams(String str) {
        this.value = str;
    }
}
