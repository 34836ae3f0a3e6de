/*
 * Supplies the framework with its services. The constructor opens a raw config resource and hands
 * the stream to LicenseServiceImpl, which reads it later in initialize. getComposites returns an
 * ordered list of managers, each filled with this package's processors, storages, components and
 * channels. Apart from the license service, which is shared, it creates new instances on each
 * call. getServiceName resolves short names through a map that holds only "component".
 */
package com.zenrivio.licensing;

import android.content.Context;
import android.content.res.Resources;

import com.zenrivio.stp.alivelock.AliveLockManagerImpl;
import com.zenrivio.stp.component.ComponentManagerImpl;
import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.Framework;
import com.zenrivio.stp.framework.FrameworkBuilder;
import com.zenrivio.stp.inflater.Inflater;
import com.zenrivio.stp.license.LicenseManagerImpl;
import com.zenrivio.stp.license.LicenseService;
import com.zenrivio.stp.lp.LicenseProcessorManagerImpl;
import com.zenrivio.stp.pp.PointProductMapImpl;
import com.zenrivio.stp.report.ReportManagerImpl;
import com.zenrivio.stp.schedule.ScheduleManagerImpl;
import com.zenrivio.stp.storage.StorageManagerImpl;
import com.zenrivio.enabler.impl.EnablerDispatcher;
import com.zenrivio.enabler.impl.PpDispatcher;
import com.zenrivio.activation.QuickActivationManager;
import com.zenrivio.subscription.SubscriptionRouter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ServiceFrameworkBuilder implements FrameworkBuilder {
    /**
     * Maps a short name to a full service name; any other short name gives null.
     */
    private static final Map<String, String> serviceNames = new HashMap<>();

    static {
        serviceNames.put("component", "mfe.component");
    }

    private final Context context;
    private final LicenseService licenseService;
    final Framework.InitializationObserver observer;

    public ServiceFrameworkBuilder(Context context, int configResource, Framework.InitializationObserver observer) {
        try {
            this.context = context.getApplicationContext();
            // The stream stays open for LicenseServiceImpl.initialize. A missing resource id is
            // logged and rethrown, so no builder is created.
            InputStream inputStream = this.context.getResources().openRawResource(configResource);
            licenseService = new LicenseServiceImpl(this.context, inputStream);
            this.observer = observer;
        } catch (Resources.NotFoundException e) {
            Tracer.w("STPBLDR", "resource exception: " + e);
            throw e;
        }
    }

    @Override
    public final Collection<Object> getComposites() {
        List<Object> composites = new ArrayList<>();

        // Observer
        composites.add(new Framework.InitializationObserver() {
            @Override
            public void onInitialized() {
                if (observer != null) {
                    observer.onInitialized();
                }
            }
        });

        // License Processor
        final Inflater.Parent<Object> licenseProcessor = new LicenseProcessorManagerImpl(context);
        // Each processor is added as a child of the manager; LicenseProcessorImpl handles the
        // sm.license.config keys.
        licenseProcessor.addItem(new LicenseProcessorImpl(context));
        licenseProcessor.addItem(new UaLicenseProcessor(context));
        licenseProcessor.addItem(new SmhLicenseProcessor(context));
        licenseProcessor.addItem(new PolicyLicenseProcessor(context));
        licenseProcessor.addItem(new AnalyticsLicenseProcessor(context));
        licenseProcessor.addItem(new CspLicenseProcessor(context));
        composites.add(licenseProcessor);

        // Storage
        final Inflater.Parent<Object> storage = new StorageManagerImpl(context);
        // StorageAgentImpl supplies every storage this package registers, including the encrypted
        // ones and the config ones.
        storage.addItem(new StorageAgentImpl());
        composites.add(storage);

        // Alive
        composites.add(new AliveLockManagerImpl(context));

        // Scheduler
        composites.add(new ScheduleManagerImpl(context));

        // Licensing
        final Inflater.Parent<Object> licensing = new LicenseManagerImpl(context);
        // The same license service instance is used on every call, so its initialized state is
        // shared.
        licensing.addItem(licenseService);
        composites.add(licensing);

        // Component
        final Inflater.Parent<Object> component = new ComponentManagerImpl(context);
        component.addItem(new NoOpComponent());
        component.addItem(new DeviceKeyComponent(context));
        component.addItem(new MmsInitComponent(context));
        // StorageKeyComponent sets the key on the shared KeyedEncryptor that SubscriptionSettings
        // receives.
        component.addItem(new StorageKeyComponent(context));
        composites.add(component);

        // Point Products
        composites.add(new PointProductMapImpl(context));

        // Point Product Dispatcher
        composites.add(new PpDispatcher(context));

        // Interface Enabler Dispatcher
        composites.add(new EnablerDispatcher(context));

        // QuickActivation Enabler
        composites.add(new QuickActivationManager(context));

        // Subscription Enabler Dispatcher
        composites.add(new SubscriptionRouter(context));

        // PolicySync Dispatcher
        composites.add(new PolicySyncImpl(context));

        // Csp Encryption Service
        composites.add(new CspEncryptionService(context));

        // ReportDispatcher
        final ReportManagerImpl reportDispatcher = new ReportManagerImpl(context);
        // AnalyticsReportChannel is the only channel added to the report dispatcher.
        reportDispatcher.addItem(new AnalyticsReportChannel(context));
        composites.add(reportDispatcher);

        return composites;
    }

    @Override
    public final String getServiceName(String shortName) {
        // Returns null for any short name other than "component".
        return serviceNames.get(shortName);
    }
}
