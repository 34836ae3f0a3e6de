package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.framework.Framework;
import com.zenrivio.stp.framework.FrameworkBuilder;
import com.zenrivio.stp.framework.GenericDelegable;
import com.zenrivio.stp.inflater.Inflater;
import com.zenrivio.stp.lp.LicenseProcessorManagerDelegate;
import com.zenrivio.stp.lp.LicenseProcessorManagerImpl;
import com.zenrivio.stp.pp.PointProductMapImpl;
import com.zenrivio.stp.report.ReportManagerImpl;
import com.zenrivio.stp.schedule.ScheduleManagerImpl;
import com.zenrivio.stp.storage.StorageManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The STP framework as ServiceFrameworkBuilder composes it, started once per test process, with
 * the licence values that LicenseSetup hands to the processors once a licence has passed its
 * check.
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

        Framework.getInstance(context).initialize(new FrameworkBuilder() {
            @Override
            public String getServiceName(String name) {
                return null;
            }

            @Override
            public Collection<Object> getComposites() {
                final List<Object> composites = new ArrayList<>();
                final Inflater.Parent<Object> processors = new LicenseProcessorManagerImpl(context);
                processors.addItem(new LicenseProcessorImpl(context));
                processors.addItem(new UaLicenseProcessor(context));
                processors.addItem(new SmhLicenseProcessor(context));
                processors.addItem(new PolicyLicenseProcessor(context));
                processors.addItem(new AnalyticsLicenseProcessor(context));
                processors.addItem(new CspLicenseProcessor(context));
                composites.add(processors);
                final Inflater.Parent<Object> storage = new StorageManagerImpl(context);
                storage.addItem(new StorageAgentImpl());
                composites.add(storage);
                composites.add(new ScheduleManagerImpl(context));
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
                composites.add(new PointProductMapImpl(context));
                composites.add(new ReportManagerImpl(context));
                return composites;
            }
        });
    }
}
