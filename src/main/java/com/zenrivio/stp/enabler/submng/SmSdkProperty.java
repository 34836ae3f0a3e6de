/*
 * Abstract settings contract for subscription management. It passes the context and base name to
 * SDKProperty and leaves each subclass to supply the identifiers, download URL, keys, PIN,
 * activation and transaction data, contact details and the target-user flag. It declares no state
 * of its own.
 */
package com.zenrivio.stp.enabler.submng;

import android.content.Context;

import com.zenrivio.stp.prop.SDKProperty;

public abstract class SmSdkProperty extends SDKProperty{

    /**
     * Both arguments go straight to SDKProperty, which handles loading by base name.
     */
    public SmSdkProperty(Context context, String baseName) {
        super(context, baseName);
    }

    public abstract String getCCID();
    
    public abstract String getPackageId();
    
    public abstract String getFeatureType();
    
    public abstract String getProductDownloadUrl();
    
    public abstract String getSerialKey();
    
    public abstract String getPin();
    
    public abstract String getEncryptedProductKey();
    
    public abstract String getEncryptedComponentProductKey();
    
    public abstract String getActivationCode();
    
    public abstract String getTransactionId();
    
    public abstract String getPhoneNumber();
    
    public abstract String getEmailAddress();
    
    public abstract boolean isTargetUser();
}
