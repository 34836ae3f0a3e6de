package com.zenrivio.stp.pp;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.GenericDelegable;
import com.zenrivio.stp.storage.InMemoryConfigurationStorage;
import com.zenrivio.stp.storage.Storage;
import com.zenrivio.stp.storage.StorageManagerDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the point products from the licence value "point_products" of the "sm.license.config"
 * storage when the framework initialises it.
 */
public final class PointProductMapImpl extends GenericDelegable implements PointProductMap {

    private static final String TAG = "PointProductMap";

    static final String LICENSE_STORAGE = "sm.license.config";
    static final String POINT_PRODUCTS_KEY = "point_products";

    private volatile PointProductConfig mConfig = new PointProductConfig();

    public PointProductMapImpl(@NonNull final Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void initialize() {
        final Storage storage = new StorageManagerDelegate(getContext()).getStorage(LICENSE_STORAGE);
        if (storage instanceof InMemoryConfigurationStorage) {
            final String json = ((InMemoryConfigurationStorage) storage).getConfigValue(POINT_PRODUCTS_KEY);
            if (!TextUtils.isEmpty(json)) {
                try {
                    final PointProductConfig config = new Gson().fromJson(json, PointProductConfig.class);
                    if (config != null && config.products != null) {
                        mConfig = config;
                    }
                } catch (final JsonParseException e) {
                    Tracer.w(TAG, "bad point product config", e);
                }
            }
        }
        super.initialize();
    }

    @Override
    public long getEntitlementFromUri(final String uri) {
        for (final PointProductConfig.PointProduct product : mConfig.products) {
            if (product.uri != null && product.uri.equalsIgnoreCase(uri)) {
                return product.entitlement;
            }
        }
        return 0;
    }

    @Override
    public String getTechSdksVersion() {
        final StringBuilder versions = new StringBuilder();
        for (final PointProductConfig.PointProduct product : mConfig.products) {
            if (versions.length() > 0) {
                versions.append(';');
            }
            versions.append(product.uri).append(':').append(product.version);
        }
        return versions.toString();
    }

    @Override
    public List<PointProductConfig.Component> getPointProductComponents() {
        final List<PointProductConfig.Component> components = new ArrayList<>();
        for (final PointProductConfig.PointProduct product : mConfig.products) {
            if (product.component != null) {
                components.add(product.component);
            }
        }
        return components;
    }
}
