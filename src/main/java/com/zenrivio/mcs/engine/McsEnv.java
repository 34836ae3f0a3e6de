package com.zenrivio.mcs.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenrivio.android.attributes.AttributesManagerDelegate;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.mcs.McsParameter;
import com.zenrivio.mcs.McsProperty;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Helper class to provides the runtime environment information for the
 * application. It builds the parameters, properties and set of other useful
 * environmental variables just in one place.
 * 
 */
public class McsEnv {

	/** The TAG. */
	private static final String TAG = "McsEnv";

	/**
	 * With a null default, an unset "mcs_affid" attribute leads buildProperties to fall back to
	 * the extras map.
	 */
	private static final String defaultAffId = null;

	/** The cached data dir. */
	private static volatile String cachedDataDir = null;

	/** The cached version. */
	private static volatile String cachedVersion = null;

	/** The cached token. */
	private static volatile String cachedToken = null;

	/** The client config. */
	private static volatile ClientConfig clientConfig = new ClientConfig();

	/** The server config. */
	private static volatile ServerConfig serverConfig = new ServerConfig();

	/**
	 * Proxy properties are added to the set only when this is non-null.
	 */
	private static volatile McsProxy proxy = null;

	/** The extras */
	private static final Map<String, Object> extras = new HashMap<String, Object>();

	/**
	 * The listeners
	 */
	private static final LinkedList<PropertyListener> listeners = new LinkedList<PropertyListener>();

	/**
	 * The addListener
	 *
	 * @param listener
	 *            the listener
	 */
	public static synchronized void addListener(PropertyListener listener) {
		// Adding the same listener twice has no effect, so it is notified once per change.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Sets the client config.
	 *
	 * @param context
	 *            the context
	 * @param config
	 *            the config
	 */
	public static synchronized void setClientConfig(Context context,
			ClientConfig config) {
		// Listeners get only the client-derived properties, not a full rebuild. Server endpoints
		// and proxy keys are left out of this set.
		clientConfig = config;
		McsProperty.Set set = new McsProperty.Set();
		fillProperties(context, set);
		for (PropertyListener l : listeners) {
			l.onProperties(set);
		}
	}

	/**
	 * Sets the server config.
	 *
	 * @param config
	 *            the config
	 */
	public static synchronized void setServerConfig(ServerConfig config) {
		// Listeners get only the endpoint keys. Client and proxy properties are not re-sent here.
		serverConfig = config;
		McsProperty.Set set = new McsProperty.Set();
		fillServerConfig(set);
		for (PropertyListener l : listeners) {
			l.onProperties(set);
		}
	}

	/**
	 * Gets the data dir.
	 *
	 * @param context
	 *            the context
	 * @return the data dir
	 */
	public static String getDataDir(final Context context) {
		// Double-checked locking: the field is volatile, so a thread that skips the lock never
		// sees a half-published path. The check, build and cleanup run once per process.
		if (cachedDataDir == null) {
			synchronized (McsEnv.class) {
				if (cachedDataDir == null) {
					// The path ends with a separator, e.g. dataDir "/data/x" gives "/data/x/mcs/".
					cachedDataDir = context.getApplicationInfo().dataDir + File.separator + "mcs" + File.separator;
					// Without the fsdb marker the folder content is discarded
					final File fsdb = new File(cachedDataDir, "fsdb");
					// With no fsdb marker, everything under the folder is deleted on first access,
					// every process start, until something creates the marker. The folder itself
					// stays.
					if (!fsdb.exists()) {
						deleteRecursively(new File(cachedDataDir));
					}
				}
			}
		}
		return cachedDataDir;
	}
	
	/**
	 * Removes the contents of path but never path itself. A null listing (missing folder or I/O
	 * error) leaves it untouched.
	 */
	private static void deleteRecursively(File path) {
		final File[] files = path.listFiles();
		if(files != null) for(final File f : files) {
		  // Children are emptied first, because a directory that still has entries cannot be
		  // deleted.
		  if(f.isDirectory()) {
			deleteRecursively(f);
		  }
		  // A file that fails to delete is skipped silently and the rest are still tried.
		  try {
			  f.delete();
		  } catch(Exception e){
		  }
		}
	}

	/**
	 * Gets the parameters.
	 *
	 * @param context
	 *            the context
	 * @return the parameters
	 */
	public static McsParameter[] getParameters(final Context context) {
		LinkedList<McsParameter> parameters = new LinkedList<McsParameter>();
		
		parameters.add(new McsParameter(1, getDataDir(context)));

		// A null client config counts as debug disabled.
		parameters.add(new McsParameter(30,
				clientConfig != null && clientConfig.debugEnabled));
		return parameters.toArray(new McsParameter[parameters.size()]);
	}

	/**
	 * Builds the properties.
	 *
	 * @param context
	 *            the context
	 * @return the mcs property. Set
	 */
	public static McsProperty.Set buildProperties(final Context context) {

		McsProperty.Set set = new McsProperty.Set();
		
		AttributesManagerDelegate amd = new AttributesManagerDelegate(context);
		// The stored attribute takes priority. The "mcs_affid" extra is used only when it is
		// empty.
		String affId = amd.getAttributes("com.zenrivio.vsm").getString("mcs_affid", defaultAffId);

		String appVersion = "1.0.0";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(),
					0);
			if (pkgInfo.versionName != null) {
				String ver = pkgInfo.versionName;
				int ver_code = pkgInfo.versionCode;
				// A name that already has one or two dots between digits is kept as is. Otherwise
				// the non-digit, non-dot characters are stripped, e.g. "2.1.0-beta" becomes
				// "2.1.0".
				if (!isValidVersion(ver)) {
					StringBuilder bld = new StringBuilder();
					char[] vchar = ver.toCharArray();
					for (char ch : vchar) {
						if (Character.isDigit(ch) || '.' == ch)
							bld.append(ch);
					}
					ver = bld.toString();
					if (!isValidVersion(ver)) {
						// If stripping still fails ("v3" gives "3"), the version code is used:
						// code 57 gives "1.0.57". A code of 0 or less keeps "1.0.0".
						if (ver_code > 0) {
							ver = "1.0." + ver_code;
						} else {
							ver = appVersion;
						}
					}
				}
				appVersion = ver;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package leaves the version at "1.0.0".
			DebugLog2.debug(TAG, "", e);
		}
		
		DebugLog2.verbose(TAG, "App version:" + appVersion);

		set.set("0", new McsProperty("VSM"));

		set.set("1", new McsProperty(appVersion));

		set.set("4", new McsProperty(getInstanceId()));

		String root = getSimOperator2(context);
		// With no SIM operator code, or an empty one, the instance id takes its place. That id may
		// itself be empty.
		if (root == null || root.isEmpty()) {
			root = getInstanceId();
		}
		set.set("5", new McsProperty(root));

		if(TextUtils.isEmpty(affId)){
			// The cast assumes any "mcs_affid" extra was stored as a String.
			affId = extras.containsKey("mcs_affid") ? (String) extras.get("mcs_affid") : null;
		}
		
		// Key "3" is left out entirely, not set to empty, when no affiliate id is found.
		if (!TextUtils.isEmpty(affId)) {
			set.set("3", new McsProperty(affId));
		}

		// Client and server properties come after the device values. If they use the same keys,
		// theirs win.
		fillProperties(context, set);

		fillServerConfig(set);

		if (proxy != null) {
			setProxyProperties(set, proxy);
		}

		return set;
	}

	/**
	 * A null set makes this create a new one. Callers must use the returned set, not the argument.
	 */
	public static McsProperty.Set setProxyProperties(McsProperty.Set set,
			McsProxy proxy) {
		if (set == null) {
			set = new McsProperty.Set();
		}

		String addr = null;
		String port = null;
		String pauthType = null;
		String puser = null;
		String ppass = null;

		boolean setCredentials = false;
		boolean basicAuthEnabled = false;

		// SOCKS proxies always report no auth and never send credentials, whatever authType holds.
		if (McsProxy.PROXY_TYPE.SOCKS == proxy.proxyType) {
			addr = "2009";
			port = "2010";
			pauthType = "2011";
			puser = "2012";
			ppass = "2013";
			basicAuthEnabled = false;
			setCredentials = basicAuthEnabled;
		} else {
			addr = "2004";
			port = "2005";
			pauthType = "2006";
			puser = "2007";
			ppass = "2008";
			// Only HTTP_BASIC turns on auth for an HTTP proxy. HTTP_NONE and SOCKS_NONE both give
			// 0.
			basicAuthEnabled = (McsProxy.AUTH_TYPE.HTTP_BASIC == proxy.authType);
			setCredentials = basicAuthEnabled;
			if (!basicAuthEnabled) {
				pauthType = "2006";
				puser = "2007";
				ppass = "2008";
			}
		}

		set.set(addr, new McsProperty(proxy.address));
		if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
			DebugLog2.verbose(TAG, "Mcs Param Key:" + addr
					+ " PROXY.Address: " + proxy.address);
			DebugLog2.verbose(TAG, "Mcs ParamKey:" + port + " PROXY.Port: "
					+ proxy.port);
			DebugLog2.verbose(TAG, "Mcs Param Key:" + pauthType
					+ " PROXY.AuthType: " + (basicAuthEnabled ? 1 : 0));
			DebugLog2.verbose(TAG, "Mcs Param Key:" + puser
					+ " PROXY.UserName: " + proxy.userName);
			// The password is masked even in debug output.
			DebugLog2.verbose(TAG, "Mcs Param Key:" + ppass
					+ " PROXY.Password: ****");
		}
		
		set.set(port, new McsProperty(proxy.port));
		
		set.set(pauthType, new McsProperty(basicAuthEnabled ? 1 : 0));
		
		// Empty user names or passwords are not sent, so a stale value already in the set is not
		// overwritten.
		if (setCredentials) {
			if (!TextUtils.isEmpty(proxy.userName)) {
				set.set(puser, new McsProperty(proxy.userName));
			}

			if (!TextUtils.isEmpty(proxy.password)) {
				set.set(ppass, new McsProperty(proxy.password));
			}
		}
		return set;
	}

	/**
	 * Fill properties.
	 *
	 * @param context
	 *            the context
	 * @param set
	 *            the set
	 */
	private static void fillProperties(final Context context, McsProperty.Set set) {

		// The field is read into a local once, so a concurrent setClientConfig cannot swap the
		// config partway through the fill.
		ClientConfig clientConfig = McsEnv.clientConfig;
		if (clientConfig != null) {
			fillClientConfig(set, clientConfig);
			if (clientConfig.userId != null) {
				set.set("408", new McsProperty(
						clientConfig.userId));
			}

			if (clientConfig.partnerId != null) {
				set.set("409",
						new McsProperty(clientConfig.partnerId));
			}

			if (clientConfig.serialNumber != null) {
				set.set("404",
						new McsProperty(clientConfig.serialNumber));
			}

			if (clientConfig.appName != null) {
				set.set("400", new McsProperty(
						clientConfig.appName));
			}

			if (clientConfig.appVersion != null) {
				set.set("403",
						new McsProperty(clientConfig.appVersion));
			}

			if (clientConfig.appBuild != null) {
				set.set("401", new McsProperty(
						clientConfig.appBuild));
			}

			set.set("410", new McsProperty(
					clientConfig.optedOut ? 1L : 0L));

			set.set("411", new McsProperty(1L));

			if (!TextUtils.isEmpty(clientConfig.carrierId)) {
				set.set("402",
						new McsProperty(clientConfig.carrierId));
			}

			if (!TextUtils.isEmpty(clientConfig.mncName)) {
				set.set("406",
						new McsProperty(clientConfig.mncName));
			}
			
			// A timeout or retry count of zero or less means the key is not sent.
			if (clientConfig.sessionTimeout > 0) {
				set.set("413", 
						new McsProperty(clientConfig.sessionTimeout));
			}
			
			if (clientConfig.retryCount > 0) {
				set.set("414", 
						new McsProperty(clientConfig.retryCount));
			}
		}

		// This nested set is always sent, with defaults like "" and "unknown" when no client
		// config exists.
		McsProperty.Set info = new McsProperty.Set();
		info.set("instanceid", new McsProperty(getInstanceId()));
		info.set("gaid", new McsProperty(getGaid()));
		info.set("opt_out", new McsProperty(isOptedOut() ? "true" : "false"));
		info.set("priv_ack", new McsProperty("true"));
		info.set("lic_type", new McsProperty("0"));
		info.set("ip_ctry", new McsProperty(getIpCountry()));
		info.set("mnc_name", new McsProperty(getOperatorName(context)));
		set.set("416", new McsProperty(info));
	}

	/**
	 * Fill client config.
	 *
	 * @param set
	 *            the set
	 * @param config
	 *            the config
	 */
	private static void fillClientConfig(McsProperty.Set set,
			ClientConfig config) {
		// Without cave settings no 5xx keys are written.
		CaveSettings cave = config.caveSettings;
		if (cave == null)
			return;
		if (cave.label != null) {
			set.set("500",
					new McsProperty(cave.label));
		}

		if (cave.value != null) {
			set.set("501", new McsProperty(
					cave.value));
		}

		if (cave.scope != null) {
			set.set("502",
					new McsProperty(cave.scope));
		}

		// -1 marks an unset bound and leaves the key out.
		if (-1 != cave.maxVersion) {
			set.set("511", new McsProperty(
					cave.maxVersion));
		}

		if (-1 != cave.minVersion) {
			set.set("510", new McsProperty(
					cave.minVersion));
		}
		
		if (null != cave.caveOptimization){
			set.set("512", new McsProperty(
					cave.caveOptimization.mMcsEngineMappedValue));
		}
	}

	/**
	 * Gets the instance id.
	 *
	 * @return the instance id
	 */
	private static String getInstanceId() {
		if (clientConfig == null || TextUtils.isEmpty(clientConfig.instanceId)) {
			return "";
		}
		return clientConfig.instanceId;
	}

	/**
	 * Gets the gaid.
	 *
	 * @return the gaid
	 */
	private static String getGaid() {
		if (clientConfig == null || TextUtils.isEmpty(clientConfig.gaid)) {
			return "";
		}
		return clientConfig.gaid;
	}

	/**
	 * Checks if is opted out.
	 *
	 * @return true, if is opted out
	 */
	private static boolean isOptedOut() {
		// A missing config means state 2, which is not opted out. Only state 1 counts.
		int state = clientConfig != null ? clientConfig.optOutState : 2;
		return state == 1;
	}

	/**
	 * Gets the ip country.
	 *
	 * @return the ip country
	 */
	private static String getIpCountry() {
		if (clientConfig == null || TextUtils.isEmpty(clientConfig.ipCountry)) {
			return "unknown";
		}
		return clientConfig.ipCountry;
	}

	/**
	 * Gets the operator name.
	 *
	 * @param context
	 *            the context
	 * @return the Sim carrier name or Cellular Network Carrier Name
	 *
	 * @see android.telephony.TelephonyManager#getNetworkOperatorName()
	 * @see android.telephony.TelephonyManager#getSimOperatorName()
	 */
	private static String getOperatorName(final Context context) {
		// Lookup order is SIM operator name, then the CDMA home alpha property, then the network
		// operator name. Any failure returns whatever was found so far, or "".
		String name = "";
		try {
			final TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			name = manager.getSimOperatorName();
			if (TextUtils.isEmpty(name)) {
				if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
					try {
						// The system property is read through reflection. Any failure only logs,
						// and the network name is tried next.
						Class<?> systemProperties = Class
								.forName("android.os.SystemProperties");
						Method getMethod = systemProperties.getMethod("get",
								String.class);
						Object[] params = { "ro.cdma.home.operator.alpha" };
						name = (String) getMethod.invoke(systemProperties,
								params);
					} catch (Exception e) {
						DebugLog2.info(TAG, "Exception thrown get operator of CDMA", e);
					}
				}
				if (TextUtils.isEmpty(name)) {
					name = manager.getNetworkOperatorName();
				}
			}
		} catch (Exception e) {
			DebugLog2.info(TAG, "Exception thrown getOperator ", e);
		}

		return name;
	}

	/**
	 * Fill server config.
	 *
	 * @param set
	 *            the set
	 */
	private static void fillServerConfig(McsProperty.Set set) {
		ServerConfig config = serverConfig;
		if (config != null) {
			if (config.endpoint != null) {
				set.set("450", new McsProperty(
						config.endpoint));
			}
			if (config.backupEndpoint != null) {
				set.set("451",
						new McsProperty(config.backupEndpoint));
			}
		}
	}

	/**
	 * Checks if is valid version.
	 *
	 * @param version
	 *            the version
	 * @return true, if is valid version
	 */
	private static boolean isValidVersion(String version) {
		char[] vchar = version.toCharArray();
		int dotc = 0;
		char pch = '0';
		boolean isDot = false;
		boolean isDigit = false;
		for (char ch : vchar) {
			isDigit = Character.isDigit(ch);
			isDot = '.' == ch ? true : false;
			if (isDot) {
				dotc += 1;
				if ('.' == pch)
					return false;
			}
			if (!(isDigit || isDot))
				return false;
			pch = ch;
		}
		return (1 == dotc) || (2 == dotc);
	}

	/**
	 * Gets the MCC + MNC of the SIM operator.
	 *
	 * @param context
	 *            the context
	 * @return MCC + MNC
	 */
	private static String getSimOperator2(Context context) {
		String root = null;
		try {
			TelephonyManager telManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any failure, such as a missing service, gives null, which buildProperties handles.
			root = telManager.getSimOperator();
		} catch (Exception ignore) {
			DebugLog2.verbose(TAG,
					"MCC+MNC from IMSI not retrieved. Exception", ignore);
		}
		return root;
	}

	/**
	 * Put extra to McsEnv as a global variable.
	 *
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public static synchronized void putExtra(String key, Object value){
		// Values are read only by buildProperties, under the "mcs_affid" key, which expects a
		// String.
		extras.put(key, value);
	}
	
	/**
	 * The listener.
	 * 
	 */
	public static interface PropertyListener {

		/**
		 * On properties.
		 *
		 * @param properties
		 *            the properties
		 */
		void onProperties(McsProperty.Set properties);

	}

	/**
	 * The Class ServerConfig.
	 * 
	 */
	public static final class ServerConfig {

		/** The endpoint. */
		public String endpoint;

		/** The backup endpoint. */
		public String backupEndpoint;
	}

	/**
	 * The Class ClientConfig.
	 * 
	 */
	public static final class ClientConfig {

		/** The cave settings. */
		public CaveSettings caveSettings;

		/** The user id. */
		public String userId;

		/** The partner id. */
		public String partnerId;

		/** The serial number. */
		public String serialNumber;

		/** The app name. */
		public String appName;

		/** The app version. */
		public String appVersion;

		/** The app build. */
		public String appBuild;

		/** The opted out. */
		public boolean optedOut;

		/** The instance id. */
		public String instanceId;

		/** The gaid. */
		public String gaid;

		/** The opt out state. */
		public int optOutState = 2;

		/** The ip country. */
		public String ipCountry;

		public boolean debugEnabled = false;
		public String carrierId;
		
		/** The MNC name. */		
		public String mncName;
		
		/** The session timeout. */		
		public int sessionTimeout = 0;
		public int retryCount = 0;
	}

	/**
	 * The Class CaveSettings.
	 * 
	 */
	public static final class CaveSettings {

		/** The label. */
		public String label;

		/** The value. */
		public String value;

		/** The scope. */
		public String scope;

		/** The min Version. */
		public int minVersion = -1;

		/** The max Version. */
		public int maxVersion = -1;
		
		public CaveOptimization caveOptimization = null;
		
	}

	public enum CaveOptimization
	{
		LOOKUP_OPTIMIZATION_NONE (2),
		/**
		 * Each constant carries the value the engine expects, not its position in this list, so
		 * reordering is safe but the numbers must stay.
		 */
		LOOKUP_OPTIMIZATION_DISABLE_ALL_NO_DAT_LOOKUPS (0),
		LOOKUP_OPTIMIZATION_DISABLE_UNKNOWN_NO_DAT_LOOKUPS (1);
	
		public final int mMcsEngineMappedValue;

		private CaveOptimization(final int McsEngineMappedValue) {
			mMcsEngineMappedValue = McsEngineMappedValue;
		}
	}

	public static final class McsProxy {
		public String address;
		public int port;
		public AUTH_TYPE authType;
		public String userName;
		public String password;
		public PROXY_TYPE proxyType;

		public enum PROXY_TYPE {
			HTTP, SOCKS
		}

		public enum AUTH_TYPE {
			HTTP_NONE, HTTP_BASIC, SOCKS_NONE,
		}

		/**
		 * By default a proxy is HTTP with no authentication.
		 */
		public McsProxy() {
			authType = AUTH_TYPE.HTTP_NONE;
			proxyType = PROXY_TYPE.HTTP;
		}
	}
}
