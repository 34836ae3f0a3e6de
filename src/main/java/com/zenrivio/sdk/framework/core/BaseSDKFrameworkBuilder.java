package com.zenrivio.sdk.framework.core;

import android.content.Context;

import com.zenrivio.android.attributes.AttributesManagerImpl;
import com.zenrivio.android.broadcast.BroadcastManagerImpl;
import com.zenrivio.android.framework.ServiceGroup;
import com.zenrivio.android.network.NetworkManagerImpl;
import com.zenrivio.android.storage.StorageManagerImpl2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Base builder class. This class will prepare basic services needed for the framework.
<ul>
<li>Attributes service (alias name is "attributes")</li>
<li>SDK builder service</li>
<li>Storage service</li>
<li>Broadcast service</li>
<li>Network service</li>
</ul>
 */
@SuppressWarnings({"squid:S1610", "common-java_AvoidMethodWithOverrideAnnotation_3"})
public class BaseSDKFrameworkBuilder implements ServiceGroup {

    private static final String BUILDER_AGENT = "sdkbuilder";

    private static final String ATTRIBUTES_AGENT = "attributes";
    private static final String STORAGE_AGENT = "storage";

    // Maps short aliases to full service names; aliases not listed here resolve to null.
    private static final Map<String, String> ALIAS_MAP = new HashMap<>();

    static {
        ALIAS_MAP.put(ATTRIBUTES_AGENT, "mfe.attributes");
        ALIAS_MAP.put(STORAGE_AGENT, "mfe.storage");
        ALIAS_MAP.put(BUILDER_AGENT, "mfe.sdkbuilder");
    }

    /**
     * Current Android Context
     */
    protected final Context mContext;

    /**
     * Constructor.
     * @param context The application context
     */
    public BaseSDKFrameworkBuilder(Context context) {
        super();
        // The application context is kept so this builder never holds an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * @see ServiceGroup#getComposites()
     */
    @SuppressWarnings("squid:S1452")
    @Override
    public Collection<Object> getComposites() {
        // Services are added in a fixed order: attributes, builder, storage, broadcast, network.
        Collection<Object> items = new ArrayList<Object>(16);

        Object service = onPrepareComposite(new AttributesManagerImpl(mContext));
        // A subclass may return null from onPrepareComposite to leave a service out.
        if (null != service) {
            items.add(service);
        }
        service = onPrepareComposite(new SDKBuilderManagerImpl(mContext));
        if (null != service) {
            items.add(service);
        }
        service = onPrepareComposite(new StorageManagerImpl2(mContext));
        if (null != service) {
            items.add(service);
        }
        service = onPrepareComposite(new BroadcastManagerImpl(mContext));
        if (null != service) {
            items.add(service);
        }
        service = onPrepareComposite(new NetworkManagerImpl(mContext));
        if (null != service) {
            items.add(service);
        }
        return items;
    }

    /**
     * @see ServiceGroup#getServiceName
     */
    @Override
    public String getServiceName(String alias) {
        return ALIAS_MAP.get(alias);
    }

    /**
     * Called when a service is going to initialize.
     * @param composite The service instance.
     */
    protected Object onPrepareComposite(Object composite) {
        // Hook for subclasses to wrap or replace a service; null excludes it.
        return composite;
    }

}
