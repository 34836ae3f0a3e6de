/*
 * Resolves the configuration policy for an app id from a local policy store, refreshing it from
 * policy servers found through service discovery, and falls back to the MDC policy or a built-in
 * default. fetchPolicy is the entry point and holds one fair static lock for the whole lookup. Its
 * server path runs getPolicyFromCacheOrServer, then fetchPolicyFromServers, then
 * fetchPolicyFromServer, which posts the request with an If-None-Match header and saves each
 * result through storePolicy. lastError is shared between these steps: a failed HTTP call fills
 * it, and fetchPolicy reads its HTTPSTATUSCODE parameter to decide whether to try MDC.
 * getMergedPolicy layers extra params on top of fetchPolicy, and getAppIds gathers known app ids
 * from several stores.
 */
package com.zenrivio.csp.internal.base.policy;

import android.content.Context;

import com.zenrivio.csp.common.constants.CspErrorType;
import com.zenrivio.csp.internal.base.ConfigNode;
import com.zenrivio.csp.internal.base.analytics.storage.EventStagingStore;
import com.zenrivio.csp.internal.base.analytics.storage.EventStore;
import com.zenrivio.csp.internal.base.enrollment.context.CdcPropertyStore;
import com.zenrivio.csp.internal.base.errorexception.CspHttpException;
import com.zenrivio.csp.internal.base.errorexception.ErrorDetails;
import com.zenrivio.csp.internal.base.errorexception.ErrorFactory;
import com.zenrivio.csp.internal.base.event.DefaultEventDispatcher;
import com.zenrivio.csp.internal.base.event.EventIdentity;
import com.zenrivio.csp.internal.base.event.EventPacket;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.model.AppIdStore;
import com.zenrivio.csp.internal.base.model.ServiceDiscoveryClient;
import com.zenrivio.csp.internal.base.url.HttpClient;
import com.zenrivio.csp.internal.base.url.HttpHeaders;
import com.zenrivio.csp.internal.base.url.HttpResponse;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.base.setup.DeviceUtils2;
import com.zenrivio.csp.internal.constants.PolicyLookup;
import com.zenrivio.csp.internal.constants.ServerNames;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public final class PolicyClient extends ConfigNode {

	/**
	 * Static and fair, so every fetchPolicy call on every instance is serialized in arrival order,
	 * including its network round trips.
	 */
	private static final ReentrantLock LOCK = new ReentrantLock(true);
	/**
	 * When true, each successful storePolicy also posts a core and an internal policy refresh
	 * event.
	 */
	private boolean postRefreshEvents;
	/**
	 * Read only by isStaleAllowed; the two-argument constructor sets it to true.
	 */
	private boolean allowStale;
	public Context context;
	/**
	 * Filled on an invalid app id and by ErrorFactory when the HTTP call fails; fetchPolicy reads
	 * its HTTPSTATUSCODE parameter to choose the MDC fallback.
	 */
	public ErrorDetails lastError;

	public PolicyClient(Context context, boolean postRefreshEvents) {
		this(context, postRefreshEvents, true);
	}

	public PolicyClient(Context context, boolean postRefreshEvents, boolean allowStale) {
		this.context = context;
		this.postRefreshEvents = postRefreshEvents;
		this.allowStale = allowStale;
		this.name = "policy";
	}

	/**
	 *
	 * @param appId
	 *            : Application-Id
	 * @param lookup
	 *            : PolicyLookup.cache, PolicyLookup.cacheServerThenDefault or PolicyLookup.cacheThenDefault
	 * @return PolicyEntry which contains policyJson, etag, policy and dirty flag
	 */
	public final PolicyEntry fetchPolicy(String appId, PolicyLookup lookup) {
		// Validation runs before the lock is taken, so a bad id returns null without blocking;
		// lastError is created on demand and its type and message are overwritten.
		if (!CoreInitializer.isValidToken(appId)) {
			Tracer2.error("CspPolicyClientV2", "appid is invalid");
			if (lastError == null)
				lastError = new ErrorDetails();
			lastError.errorType = CspErrorType.INVALID_INPUT;
			lastError.message = "appId is invalid";
			return null;
		}

		PolicyEntry policyEntry = null;
		// Every return inside the try passes through the finally, so no path leaves the lock held.
		LOCK.lock();
		try {
			// Cache-only path that never contacts a server: a fresh entry wins, then a dirty one
			// if isStaleAllowed accepts it, then a default for cacheThenDefault, else null.
			if (lookup == PolicyLookup.cache || lookup == PolicyLookup.cacheThenDefault) {
				Tracer2.info("CspPolicyClientV2", "Loading policy from cache for appId: " + appId);
				policyEntry = getPolicyFromCache(appId);
				if (policyEntry != null && !policyEntry.dirty) {
					Tracer2.info("CspPolicyClientV2", "Policy fetch from cache successful. Returning non-stale policy.");
					return policyEntry;
				}

				// A dirty entry is returned here only when isStaleAllowed permits it.
				if (policyEntry != null && isStaleAllowed(policyEntry)) {
					Tracer2.info("CspPolicyClientV2", "Policy fetch from cache successful. Returning stale policy.");
					return policyEntry;
				}

				// Example: cacheThenDefault with nothing cached yields a default entry whose time
				// is the current epoch seconds; it is returned without being stored.
				if (lookup == PolicyLookup.cacheThenDefault) {
					Tracer2.info("CspPolicyClientV2", "filling default policy for appid " + appId + " as cacheThenDefault");
					policyEntry = createDefaultPolicy(appId);
					return policyEntry;
				}

				Tracer2.info("CspPolicyClientV2", "Unable to get policy from cache, returning null.");
				return null;

			} else {
				// Every other lookup, cacheServerThenDefault included, may call the policy servers
				// when the cached entry is missing or dirty.
				policyEntry = getPolicyFromCacheOrServer(appId);
				if (policyEntry == null || policyEntry.dirty) {
					if (appId != null) {
						PolicyEntry mdcPolicyEntry = null;
						PolicyDefaults defaults = new PolicyDefaults();
						// MDC is tried only when PolicyDefaults allows it for this id and the id
						// is not MDC itself (compared case-insensitively), so MDC never falls back
						// to itself.
						if (defaults.canFallbackToMdc(appId) && (appId.compareToIgnoreCase("MDC") != 0)) {

							String HTTPSTATUSCODE = null;
							if (lastError != null) {
								HTTPSTATUSCODE = lastError.getParameter("HTTPSTATUSCODE");
							}
							
							// Only a 404 recorded in lastError triggers the MDC fetch; any other
							// failure skips it.
							if ((HTTPSTATUSCODE != null) && (HTTPSTATUSCODE.equalsIgnoreCase("404"))) {
								Tracer2.error("CspPolicyClientV2", String.format("unable to get policy from cache/web for appid %s . so trying mdc now", appId));
								mdcPolicyEntry = getPolicyFromCacheOrServer("MDC");
								if (mdcPolicyEntry != null) {
									Tracer2.info("CspPolicyClientV2", "storing mdc policy for appId :" + appId);
									// locale carries the server ETag sent as If-None-Match, so
									// clearing it stops MDC's ETag from being sent in the next
									// request for this app id.
									mdcPolicyEntry.locale = "";
									storePolicy(appId, mdcPolicyEntry);
								}
							}
						} else {
							Tracer2.info("CspPolicyClientV2", "AppId " + appId + " should not fall back to mdc.");
						}

						// A fresh MDC entry replaces the app's result; a dirty MDC entry is used
						// only when the app had no entry at all, otherwise the app's dirty entry
						// is kept.
						if (mdcPolicyEntry != null && !mdcPolicyEntry.dirty) {
							policyEntry = mdcPolicyEntry;
							return policyEntry;
						} else if (policyEntry == null) {
							policyEntry = mdcPolicyEntry;
						}
					}

					// A dirty entry from either source is still subject to the stale rule before
					// any default is made.
					if (policyEntry != null && isStaleAllowed(policyEntry)) {
						return policyEntry;
					}

					// Only cacheServerThenDefault produces a default here; any other lookup on
					// this path returns null.
					if (lookup == PolicyLookup.cacheServerThenDefault) {
						Tracer2.error("CspPolicyClientV2", "filling default policy for appid" + appId);
						policyEntry = createDefaultPolicy(appId);
						return policyEntry;
					}
					return null;
				} else {
					return policyEntry;
				}
			}
		} finally {
			LOCK.unlock();
		}
	}



	/**
	 * Merges the extra params of the default policy, the MDC policy and the app's own policy, in that order.
	 */
	public final PolicyEntry getMergedPolicy(String appId, PolicyLookup lookup){
		PolicyEntry appIdPolicyEntry = null;
		try
		{
			// Exceptions from fetchPolicy are logged and treated like a null result.
			appIdPolicyEntry = fetchPolicy(appId, lookup);
		}
		catch(Exception ex)
		{
			Tracer2.error("CspPolicyClientV2", "Exception in getSerializedPolicy" + ex.getMessage());
		}
		
		if (appIdPolicyEntry == null) 
		{
			 Tracer2.error("CspPolicyClientV2", "unable to get rawpolicy");
			 return appIdPolicyEntry;
		}

		PolicyDefaults defaults = new PolicyDefaults();
		Policy policy = PolicyDefaults.defaultPolicy();
		policy.policyId = "";
		policy.policyVersion = "";
		HashMap<String, String> defaultPolicyExtraParams = policy.settings.extraParams;
		HashMap<String, String> mdcPolicyExtraParams = new HashMap<String, String>();

		// An MDC app gets no separate MDC layer, so its own params are merged over the defaults
		// alone and the MDC map stays empty.
		if (!defaults.isMdcApp(appId)) 
		{
			Tracer2.info("CspPolicyClientV2", "merging is required");

			try
			{
				// Uses the caller's lookup, so a cache-only lookup also reads MDC only from the
				// cache; if MDC is missing, the MDC layer stays empty.
				PolicyEntry mdcPolicyEntry = fetchPolicy("MDC", lookup);
				if (mdcPolicyEntry == null) 
				{
					Tracer2.error("CspPolicyClientV2", "mdc retrival failed");
				} else 
				{
					mdcPolicyExtraParams = mdcPolicyEntry.policy.settings.extraParams;
				}
			} catch(Exception ex)
			{
				Tracer2.error("CspPolicyClientV2", "Exception in getSerializedPolicy" + ex.getMessage());
			}
		}
		
		HashMap<String, String> appIdPolicyExtraParams = appIdPolicyEntry.policy.settings.extraParams;
		HashMap<String,String> defaultMdcMerged = DataUtils.merge(defaultPolicyExtraParams, mdcPolicyExtraParams);
		HashMap<String,String> mergedExtraParams = DataUtils.merge(defaultMdcMerged, appIdPolicyExtraParams);
		
		// The fetched entry's policy object is changed in place, and settings are reloaded from
		// the merged map so the typed settings match the merged params.
		appIdPolicyEntry.policy.settings.extraParams = mergedExtraParams;
		appIdPolicyEntry.policy.settings.loadFromJson(new JSONObject(appIdPolicyEntry.policy.settings.extraParams),false);
		
		// The returned entry is rebuilt from the merged policy's JSON and keeps the fetched
		// entry's time value.
		return new PolicyEntry(appId, appIdPolicyEntry.policy.toJson(), appIdPolicyEntry.policy, appIdPolicyEntry.etag);
	}
	/**
	 * This will call server to update stale policy and stale will be updated to false.
	 */
	private PolicyEntry getPolicyFromCacheOrServer(String appId) {

		if(appId.isEmpty())
		{
			return null;
		}
		
		PolicyEntry cacheEntry = getPolicyFromCache(appId);
		PolicyEntry serverEntry = null;
		// The server is called only when nothing is cached or the entry is dirty; the cached entry
		// is passed along so its ETag can be sent and reused on a 304.
		if (cacheEntry == null || cacheEntry.dirty) {
			serverEntry = fetchPolicyFromServers(appId, cacheEntry);
			if (serverEntry != null) {
				Tracer2.info("CspPolicyClientV2", "Returning fresh policy from server");
				return serverEntry;
			}
			if (cacheEntry != null) {
				Tracer2.info("CspPolicyClientV2", "Returning expired policy from cache, as fetching from server failed, based on allowStale property, caller of this method should handle");
			}
			// When every server fails, the cached entry comes back still dirty, or null; the
			// caller decides whether stale data is acceptable.
			return cacheEntry;
		}

		Tracer2.info("CspPolicyClientV2", "Returning non-expired policy from cache");
		return cacheEntry;
	}

	/**
	 * Reads the policy for the app id from the local policy store.
	 */
	private PolicyEntry getPolicyFromCache(String appId) {
		PolicyStore localPolicyStore = new PolicyStore(context);
		PolicyEntry entry = localPolicyStore.getPolicy(appId);
		if (entry == null) {
			Tracer2.error("CspPolicyClientV2", "unable to get policy data from cache " + appId);

		} else {
			// etag holds the local epoch-seconds time written when the policy was last fetched,
			// not the server ETag.
			Tracer2.info("CspPolicyClientV2", String.format("Got policy from cache time=%s", entry.etag));
		}

		return entry;
	}

	private PolicyEntry fetchPolicyFromServers(String appId, PolicyEntry policyEntry) {
		// An empty or null list from service discovery ends the attempt with null, and lastError
		// is left unchanged.
		ArrayList<String> policyUrlList = getPolicyServers(appId);
		if ((policyUrlList == null) || (policyUrlList.size() == 0)) {
			Tracer2.error("CspPolicyClientV2", "unable to get policy servers");
			return null;
		}
		PolicyEntry policy = null;

		PolicyStore store = new PolicyStore(context);
		// Stored request parameters are reused; only missing or empty device type, OS and locale
		// are filled from the device.
		PolicyRequest policyRequest = store.getPolicyParams(appId);
		if (policyRequest == null) {
			Tracer2.info("CspPolicyClientV2", String.format("unable to get policy params for appid %s ", appId));
			policyRequest = new PolicyRequest();
		}

		// Set default parameters.

		if ((policyRequest.deviceType == null) || (policyRequest.deviceType.isEmpty())) {
			policyRequest.deviceType = DeviceUtils2.getDeviceType(context);
		}

		if ((policyRequest.deviceOs == null) || (policyRequest.deviceOs.isEmpty())) {
			policyRequest.deviceOs = DeviceUtils2.getOsVersion();
		}

		if ((policyRequest.location == null) || (policyRequest.location.isEmpty())) {
			policyRequest.location = DeviceUtils2.getLocaleTag();
		}

		// Always overwritten, so the stored params can never send a request for another app id.
		policyRequest.appId = appId;

		// Servers are tried in list order, skipping null, empty or literal "null" entries; the
		// first non-null result ends the loop, and if all fail the result is null.
		for (String curr : policyUrlList) {
			if (curr == null) {
				continue;
			}
			if (curr.isEmpty()) {
				continue;
			}
			if (curr.compareToIgnoreCase("null") == 0) {
				continue;
			}

			policy = fetchPolicyFromServer(curr, policyRequest, policyEntry);
			if (policy != null) {
				Tracer2.info("CspPolicyClientV2", "got policy for appid %s" + appId);
				break;
			}
		}

		return policy;
	}

	private PolicyEntry fetchPolicyFromServer(String policyUrl, PolicyRequest policyRequest, PolicyEntry policyEntry) {
		PolicyEntry policy = null;
		String etag = "";
		HttpClient client = new HttpClient(context, policyRequest.appId, ServerNames.SERVER_POLICY.toString());
		client.setParent(this);
		try {
			// Concatenated without a separator, so each server URL must already end in '/'.
			policyUrl = policyUrl + "Policy/GetConfig";
			String dbLastEstablishedValue = new CdcPropertyStore(context).getValue("dbsetup_time");
			// The age header is whole hours since dbsetup_time in epoch seconds: a stored 1000000
			// with now 1007200 gives 7200/3600 = 2, so "2". No value gives "-1", and a negative
			// result gives "-2".
			long currentDate=System.currentTimeMillis()/ 1000L;
			String age="-1";
			if (!DataUtils.isNotEmpty(dbLastEstablishedValue)) {
				age="-1";
			}
			else {
				long dbLastEstablishedTime =Long.valueOf(dbLastEstablishedValue);
				// Integer division truncates toward zero, so a setup time up to an hour in the
				// future still gives 0 rather than a negative number.
				int dbEstablishedAgeInHours = (int)((currentDate-dbLastEstablishedTime)/3600);
				age = String.valueOf(dbEstablishedAgeInHours);
				if (dbEstablishedAgeInHours < 0) {
					age = "-2";
				}
			}

			client.addHeader("age", age);
			client.addHeader("db_creation_time", dbLastEstablishedValue);



			String pp_Version = DeviceUtils2.getAppVersionName(context);
			String pp_PackageName = DeviceUtils2.getPackageName(context);
			client.addHeader("PP-Version", pp_Version);
			client.addHeader("PP-PackageName", pp_PackageName);

			String policyParams = policyRequest.toJsonString();
			if (policyEntry != null) {
				// The server ETag comes from locale; the etag field is only a local timestamp.
				etag = policyEntry.locale;
			}

			ArrayList<Integer> discardableErrorCodes = new ArrayList<Integer>();
			discardableErrorCodes.add(404);
			client.ignoredCodes = discardableErrorCodes;
			client.addHeader("If-None-Match", (etag != null) ? etag : "");

			HttpResponse response = client.doHttpPost(policyUrl, policyParams, "application/json", "YOUR_CSP_APP_ID");
			// 304: the cached policy is still current, so only its time and dirty flag are refreshed.
			if (response.statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
				// A 304 with no cached entry leaves the result null, so the caller sees a failed
				// fetch.
				if (policyEntry == null) {
					policy = null;
				} else {
					policy = policyEntry;
					// Refreshes the local time to now and clears dirty; the stored policy body is
					// kept unchanged.
					policy.etag = String.valueOf(System.currentTimeMillis() / 1000L);
					policy.dirty = false;
				}
			} else {
				// An empty body fails at once, while a body that Policy.load rejects also fails
				// with null.
				if (response.body != null && response.body.isEmpty()) {
					Tracer2.error("CspPolicyClientV2", "Failed to retrieve HTTP body for policy file request");
					return null;
				}

				String policyJson = response.body;
				Policy serializedObject = new Policy();

				if (serializedObject.load(policyJson)) {
					// A new entry gets the current epoch seconds as its time and the response ETag
					// as its locale.
					String time = String.valueOf(System.currentTimeMillis() / 1000L);
					JSONObject jsonObj = new JSONObject(policyJson);
					policy = new PolicyEntry(policyRequest.appId, jsonObj, serializedObject, time);
					String returnedEtag = HttpHeaders.getEtag(response.headers);
					policy.locale = returnedEtag;
				} else {
					Tracer2.error("CspPolicyClientV2", "Failed to deserialize the received policy from server");
					return null;
				}
			}
			// Both a 304 refresh and a new policy are saved, and each save can post refresh
			// events.
			if (policy != null) {
				storePolicy(policyRequest.appId, policy);
			}
		} catch (CspHttpException ex) {
			Tracer2.error("CspPolicyClientV2", String.format("REST call failed, %s", ex.getMessage()));
			// Only HTTP failures update lastError, which fetchPolicy later reads for the 404
			// check; a JSONException is just logged.
			lastError = ErrorFactory.create(client.response, policyRequest.appId, ServerNames.SERVER_POLICY.toString());
		} catch (JSONException e) {
			Tracer2.error("CspPolicyClientV2",e.getMessage());
		}

		return policy;
	}

	private void storePolicy(String appId, PolicyEntry policy) {
		Tracer2.info("CspPolicyClientV2", "storing policy for appid " + appId);
		// When appId is empty, the JSON is null or the time is empty, nothing is saved and no
		// events are posted.
		if (appId.isEmpty() || (policy.policyJson == null) || (policy.etag.isEmpty())) {
			Tracer2.error("CspPolicyClientV2", String.format("invalid input passed for appid=%s time=%s", appId, policy.etag));
		} else {
			// The same serialized string is both saved and sent as the core event's data.
			String tempJson = policy.toJsonString();
			PolicyStore localPolicyStore = new PolicyStore(context);
			localPolicyStore.savePolicy(appId, tempJson, policy.etag,policy.locale);
			// Two events are posted: a core one tagged with the app id that carries the policy
			// JSON, and an internal one with an empty app id whose data is the app id.
			if (postRefreshEvents) {
				Tracer2.info("CspPolicyClientV2", "posting policy referesh for appid" + appId);
				EventPacket packet = new EventPacket();
				packet.data = tempJson;
				EventIdentity identity = new EventIdentity();
				identity.eventAppId = appId;
				identity.category = "core";
				identity.eventId = "policyrefresh";
				packet.identity = identity;
				packet.version = "v1";
				DefaultEventDispatcher.getInstance(context).post(packet);

				Tracer2.info("CspPolicyClientV2", "internal policy referesh for appid " + appId);
				EventPacket internalPacket = new EventPacket();
				internalPacket.data = appId;
				EventIdentity internalEvtIdentity = new EventIdentity();
				internalEvtIdentity.eventAppId = "";
				internalEvtIdentity.category = "internal";
				internalEvtIdentity.eventId = "policyrefresh";
				internalPacket.identity = internalEvtIdentity;
				internalPacket.version = "v1";
				DefaultEventDispatcher.getInstance(context).post(internalPacket);
			}
		}
	}

	/**
	 * Returns the union of the two fixed ids and the ids found in the event store, the staging
	 * store, the policy store and the AppIdStore keys; the HashMap removes duplicates and the list
	 * order is unspecified.
	 */
	public final ArrayList<String> getAppIds() {
		ArrayList<String> appIdList = new ArrayList<String>();
		HashMap<String, String> appIds = new HashMap<String, String>();
		appIds.put("YOUR_CSP_APP_ID", "YOUR_CSP_APP_ID");
		appIds.put("YOUR_OTHER_APP_ID", "YOUR_OTHER_APP_ID");
		EventStore store = new EventStore(context);
		ArrayList<String> uniqueAppIds = store.getUniqueApps();

		for (String curr : uniqueAppIds) {
			appIds.put(curr, curr);
		}
		uniqueAppIds.clear();

		EventStagingStore stagingStore = new EventStagingStore(context);
		uniqueAppIds = stagingStore.getUniqueAppIds();
		for (String curr : uniqueAppIds) {
			appIds.put(curr, curr);
		}
		uniqueAppIds.clear();

		PolicyStore policyStore = new PolicyStore(context);
		uniqueAppIds = policyStore.getAllAppIds();
		for (String curr : uniqueAppIds) {
			appIds.put(curr, curr);
		}

		HashMap<String, String> aidStates = new HashMap<String, String>();
		AppIdStore appIdStore = new AppIdStore(context);
		aidStates = appIdStore.getAllAppStates();
		for (int i = 0; i < aidStates.size(); i++) {
			// Only the keys of the app-state map end up in the list; its state values are ignored.
			appIds.putAll(aidStates);
		}
		for (String curr : appIds.keySet()) {
			appIdList.add(curr);
		}

		return appIdList;
	}

	private boolean isStaleAllowed(PolicyEntry entry) {
		// When stale data is allowed, a stored entry that is the default policy is still rejected,
		// so a cached default is never served as stale and a real fetch or fallback is tried
		// instead.
		if (allowStale) {
			new PolicyDefaults();
			if (PolicyDefaults.isDefaultPolicy(entry.policy)) {
				Tracer2.error("CspPolicyClientV2", "Default policy was set in DB, so don't send stale");
				return false;
			}
		}
		return allowStale;
	}

	private static PolicyEntry createDefaultPolicy(String appId) {
		new PolicyDefaults();
		Policy policy = PolicyDefaults.defaultPolicy();
		// Not stored; its time is the current epoch seconds.
		return new PolicyEntry(appId, policy.toJson(), policy, String.valueOf(System.currentTimeMillis() / 1000L));
	}

	private ArrayList<String> getPolicyServers(String appId) {

		ServiceDiscoveryClient sdClient = new ServiceDiscoveryClient(context);
		sdClient.setParent(this);
		String policyServiceName = ServerNames.SERVER_POLICY.toString();
		PolicyDefaults defaultsPolicy=new PolicyDefaults();
		// A non-MDC app first asks for the orchestration service under its own id. A null result
		// is then read through the discovery error: SD_FAILED retries orchestration under the core
		// id, and SERVICE_NOT_PRESENT switches to the plain policy service under the core id.
		if (!defaultsPolicy.isMdcApp(appId)){
			policyServiceName = ServerNames.SERVER_POLICY_ORCHESTRATION.toString();

			ArrayList<String> policyServerList = sdClient
					.getServiceUrls(appId, "get", policyServiceName);
			if (policyServerList == null) {
				ErrorDetails sdClientErrorHandler = sdClient.errorHandler;
				if (sdClientErrorHandler != null) {
					if (sdClientErrorHandler.getParameter("SD_FAILED") != null) {
						Tracer2.info("CspPolicyClientV2", "SD failed for point product appid "
								+ appId + "Trying fetching policy orchestration URL from CSP SD" + " response.");
						appId = "YOUR_CSP_APP_ID";
						policyServiceName = ServerNames.SERVER_POLICY_ORCHESTRATION.toString();
					} else if (sdClientErrorHandler.getParameter("SERVICE_NOT_PRESENT") != null) {
						Tracer2.info("CspPolicyClientV2", "policy orchestration service"
								+ " not configured for point product appid :" + appId);
						appId = "YOUR_CSP_APP_ID";
						policyServiceName = ServerNames.SERVER_POLICY
								.toString();
					}
				}

			}
		} else {
			// MDC apps look up the policy servers under the core app id
			appId = "YOUR_CSP_APP_ID";
		}
		// The returned list always comes from this final lookup, made with whatever id and service
		// name the branches above left in place.
		ArrayList<String> policyServerList = sdClient
				.getServiceUrls(appId, "get", policyServiceName);


		return policyServerList;
	}

}
