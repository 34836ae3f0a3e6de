/*
 * Registers the Wi-Fi feature with the framework: getComposites returns a new
 * WifiSecurityScanImpl. As a side effect, it attaches a WifiSdkBuilder to the shared
 * "mfe.sdkbuilder" service and a Wi-Fi storage item to the shared "mfe.storage" service. The
 * optional WifiConfig is only passed through to WifiSdkBuilder.
 */
package com.zenrivio.sdk.wifi.builder;

import android.content.Context;

import com.zenrivio.android.framework.ServiceGroup;
import com.zenrivio.android.framework.ServiceManager2;
import com.zenrivio.android.inflater.Inflater2;
import com.zenrivio.android.storage.StorageResolver;
import com.zenrivio.sdk.framework.core.SDKBuilderManager;
import com.zenrivio.sdk.wifi.impl.WifiSecurityScanImpl;
import com.zenrivio.sdk.wifi.settings.WifiConfigUtil;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This is WifiFrameworkBuilder class which implements the ServiceGroup which is
 * responsible for hard binding all of the classes within the framework.
 *
 *
 */
public class WifiFrameworkBuilder implements ServiceGroup {

	private WifiConfig wifiConfig;
	private Context context;

	/**
	 * Constructor
	 *
	 * @param context
	 */
	public WifiFrameworkBuilder(Context context, WifiConfig wifiConfig) {
		this.context = context;
		this.wifiConfig = wifiConfig;
	}

	/**
	 * Constructor
	 *
	 * @param context
	 */
	public WifiFrameworkBuilder(Context context) {
		this(context, null);
	}

	@Override
	public String getServiceName(String key) {
		// The key argument is ignored; every lookup gets the same name.
		return "wifi_builder";
	}

	@Override
	public Collection<Object> getComposites() {

		final ArrayList<Object> composite = new ArrayList<Object>();
		final StorageResolver storage = (StorageResolver) ServiceManager2
				.getInstance(context).getService("mfe.storage");
		final SDKBuilderManager builder = (SDKBuilderManager) ServiceManager2
				.getInstance(context).getService("mfe.sdkbuilder");

		composite.add(new WifiSecurityScanImpl(context));

		// The instanceof tests also reject a null service, so if "mfe.sdkbuilder" is missing, the
		// SDK builder is simply not registered.
		if (builder instanceof SDKBuilderManager
				&& builder instanceof Inflater2.InflatableParent) {
			((Inflater2.InflatableParent) builder).addItem(new WifiSdkBuilder(context,wifiConfig));
		}

		// Same guard for storage; when it passes, a new storage instance is added each time
		// getComposites runs.
		if (storage instanceof StorageResolver
				&& storage instanceof Inflater2.InflatableParent) {
			((Inflater2.InflatableParent) storage)
					.addItem(WifiConfigUtil.getWifiStorageNewInstance(context));
		}

		return composite;
	}
}
