/*
 * Read-only provider that serves one key, product_name, as the application's label from the
 * package manager. Every other key falls through to BaseProvider.
 */
package com.zenrivio.licensing;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zenrivio.stp.provider.BaseProvider;

final class ProductNameProvider extends BaseProvider {

    private final Context context;

    ProductNameProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public final String getName() {
        return "provider.product";
    }

    @Override
    public final boolean contains(String key) {
        // Only product_name is reported; any other key returns false.
        return key.equals("product_name");
    }

    @Override
    public final String getString(String key, String defValue) {
        // The label is loaded fresh on each call, not cached.
        if (key.equals("product_name")) {
            final PackageManager packageManager = context.getPackageManager();
            return context.getApplicationInfo().loadLabel(packageManager).toString();
        }
        return super.getString(key, defValue);
    }
}
