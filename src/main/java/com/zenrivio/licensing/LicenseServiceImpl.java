/*
 * Answers subscription and feature queries from entitlement bitmasks. initialize must run first:
 * it Base64-decodes the raw config stream, extracts attributes with CipherAttributes and hands
 * them to LicenseSetup. The service is marked initialized only if that succeeds, and until then
 * every query returns 0 or false. The entitlements and license type are loaded lazily from
 * Entitlements and cached in fields guarded by the instance lock. A feature counts as enabled when
 * every bit of its point-product mask is set in the entitlement for the current subscription type.
 */
package com.zenrivio.licensing;

import android.content.Context;
import android.util.Base64;
import android.util.Base64InputStream;

import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.license.LicenseService;
import com.zenrivio.stp.pp.PointProductMapDelegate;
import com.zenrivio.stp.security.CipherAttributes;
import com.zenrivio.stp.storage.SettingsStorage;

import java.io.InputStream;
import java.util.Map;

final class LicenseServiceImpl implements LicenseService,
        SettingsStorage.OnStorageChangeListener {
    
    private final Context context;
    
    private boolean initialized = false;
    /**
     * Read once by initialize and then released.
     */
    private InputStream configStream;

    private long freeEntitlement;
    private long trialEntitlement;
    private long paidEntitlement;
    private long subscriptionExpiry;
    /**
     * Values 1, 2 and 3 select the free, trial and paid entitlement in isFeatureEnabled; 0 is
     * treated as not yet loaded.
     */
    private int subscriptionType;

    LicenseServiceImpl(Context context, InputStream configStream) {
        this.context = context.getApplicationContext();
        this.configStream = configStream;
    }

    @Override
    public final void initialize() {
        try {
            CipherAttributes cipherAttrs = new CipherAttributes();
            InputStream inputStream = new Base64InputStream(this.configStream, Base64.DEFAULT);
            Map<String, String> attrs = cipherAttrs.extract(inputStream, null, true);
            LicenseSetup setup = new LicenseSetup(context, attrs);
            setup.initialize();
            initialized = true;
        } catch (Exception e) {
            Tracer.w("STP-LS", "initialize()", e);
        }
        // The stream reference is released whether setup succeeded or failed.
        configStream = null;
    }

    @Override
    public final void onLowMemory() {
    
    }

    @Override
    public final void reset() {
    
    }

    @Override
    public final int getSubscriptionType() {
        synchronized (this) {
            if (!initialized) {
                return 0;
            }
            // A stored type of 0 triggers a reload on every call until a non-zero type is read.
            if (subscriptionType == 0) {
                loadEntitlements();
            }
            return subscriptionType;
        }
    }

    @Override
    public final int getPreviousSubscriptionType() {
        return 0;
    }

    @Override
    public final long getSubscriptionExpiryTime() {
        synchronized (this) {
            if (!initialized) {
                return 0;
            }
            if (subscriptionExpiry <= 0) {
                loadEntitlements();
            }
            return subscriptionExpiry;
        }
    }

    @Override
    public final boolean isFeatureEnabled(String productUri) {
        Tracer.d("STP-LS", "is F E");
        if (!this.initialized) {
            return false;
        }
        // "enablers", in any letter case, is enabled as soon as the service is initialized,
        // without checking entitlements.
        if (productUri.equalsIgnoreCase("enablers")) {
            return this.initialized;
        }
        synchronized (this) {
            // A trial entitlement of 0 is the signal to reload all four values.
            if (this.trialEntitlement == 0) {
                loadEntitlements();
            }
        }
        final PointProductMapDelegate entitlements = new PointProductMapDelegate(context);
        // The mask is looked up outside the lock; 0 means the URI maps to no point product.
        final long pointProduct = entitlements.getEntitlementFromUri(productUri);
        if (pointProduct == 0) {
            Tracer.w("STP-LS", "unknown: " + productUri);
            return false;
        }
        long subscription = 0;
        synchronized (this) {
            // Any other type leaves subscription at 0, which no non-zero mask can pass.
            switch (subscriptionType) {
                case 1:
                    subscription = this.freeEntitlement;
                    break;
                case 2:
                    subscription = this.trialEntitlement;
                    break;
                case 3:
                    subscription = this.paidEntitlement;
                    break;
            }
        }
        // Every bit must be present. Mask 0b0110 with entitlement 0b1110 gives 0b0110, so the
        // feature is enabled; with 0b0100 it gives 0b0100, so it is not.
        return (pointProduct & subscription) == pointProduct;
    }

    @Override
    public final boolean isFeatureVisible(String productUri) {
        // Visibility and premium status use the same entitlement test as enablement.
        return isFeatureEnabled(productUri);
    }

    @Override
    public final boolean isFeaturePremium(String productUri) {
        return isFeatureEnabled(productUri);
    }

    @Override
    public final synchronized void onStorageChanged(SettingsStorage storage,
                String key) {
        
    }

    /**
     * All four values are read in one locked step, so the locked readers never see a mix of old
     * and new fields.
     */
    private synchronized void loadEntitlements() {
        freeEntitlement = Entitlements.getFreeEntitlement(context);
        paidEntitlement = Entitlements.getPaidEntitlement(context);
        trialEntitlement = Entitlements.getTrialEntitlement(context);
        subscriptionType = Entitlements.getLicenseType(context);
        Tracer.d("STP-LS",
                    "F= " + freeEntitlement + ", P= " + paidEntitlement
                    + ", T= " + trialEntitlement + ", LT = " + subscriptionType);
    }
}
