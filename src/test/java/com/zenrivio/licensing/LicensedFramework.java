package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.framework.Framework;
import com.zenrivio.stp.framework.FrameworkBuilder;
import com.zenrivio.stp.framework.GenericDelegable;
import com.zenrivio.stp.license.LicenseManagerImpl;
import com.zenrivio.stp.lp.LicenseProcessorManagerDelegate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.norvemex.security.R;

/**
 * The STP framework as ServiceFrameworkBuilder composes it (with the app's licence, which its
 * check refuses), started once per test process; after the licence service, the licence values
 * that LicenseSetup hands to the processors once a licence has passed its check are processed.
 */
public final class LicensedFramework {

    static final String POINT_PRODUCTS = "{\"products\":["
            + "{\"uri\":\"vsm\",\"entitlement\":2,\"version\":\"7.1\",\"component\":{"
            + "\"config_reference\":\"com.zenrivio.sdk.vsm.builder.VSMSDKConfig\","
            + "\"builder_reference\":\"com.zenrivio.sdk.vsm.builder.VSMFrameworkBuilder\","
            + "\"config_key\":\"vsm\",\"instance_id_required\":true}},"
            + "{\"uri\":\"wifi\",\"entitlement\":4,\"version\":\"2.0\"}]}";

    private static boolean started;

    private LicensedFramework() {
    }

    public static synchronized void start(final Context context) {
        if (started) {
            return;
        }
        started = true;
        final Map<String, String> licence = new HashMap<>();
        licence.put("entitlement_free", "1");
        licence.put("entitlement_paid", "7");
        licence.put("current_license_type", "3");
        licence.put("point_products", POINT_PRODUCTS);

        final ServiceFrameworkBuilder app = new ServiceFrameworkBuilder(context, R.raw.license, null);
        Framework.getInstance(context).initialize(new FrameworkBuilder() {
            @Override
            public String getServiceName(String name) {
                return app.getServiceName(name);
            }

            @Override
            public Collection<Object> getComposites() {
                final List<Object> composites = new ArrayList<>();
                for (final Object composite : app.getComposites()) {
                    composites.add(composite);
                    if (composite instanceof LicenseManagerImpl) {
                        composites.add(new GenericDelegable(context) {
                            @Override
                            public void initialize() {
                                new LicenseProcessorManagerDelegate(context).process(licence);
                                super.initialize();
                            }

                            @Override
                            public String getName() {
                                return "test.licence";
                            }
                        });
                    }
                }
                return composites;
            }
        });
    }
}
