/*
 * Collects device and context values named by the app's merged policy into a string map for FT.
 * The policy's ftParams and ftExtendedParams strings are split on commas and joined into one list;
 * toKeyMap pairs each entry with its last dot-separated segment, resolveParam turns that segment
 * into a value, and the result map stores each value under the full entry. Values that are empty
 * or "NA" are left out, and the call returns null when both policy strings are missing or any
 * exception is thrown. Some resolvers use SharedCidStore and ShpContextFetcher, so one call can
 * reach the database and the network.
 */
package com.zenrivio.csp.internal.base.enrollment.context;

import android.content.Context;

import com.zenrivio.csp.internal.base.ConfigNode;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.policy.PolicyClient;
import com.zenrivio.csp.internal.base.policy.PolicyEntry;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.base.setup.DeviceUtils2;
import com.zenrivio.csp.internal.constants.PolicyLookup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Public class to collect the FT Params.
 */
public class FtParamsCollector {

    // Log tag
    private static final String TAG = "m";

    /**
     * To collect the parameters to be send for FT
     *
     * @param context The Context
     * @param appID   The AppId
     * @return the collected params, or null if the policy is empty or an error occurs
     */
    public static HashMap<String, String> collectFtParams(final Context context, String appID) {

        // Result map keyed by the full policy entry, e.g. "device.os" to "android", not by the
        // short name that was resolved.
        HashMap<String, String> ftParams = new HashMap<>();
        String[] CurrentProductPolicy = null;
        String[] NextProductPolicy = null;

        ArrayList<String> policy = null;

        PolicyClient policyClient = new PolicyClient(context, true);
        ConfigNode ftBagSchema = new ConfigNode();
        ftBagSchema.setName("contextenroll");
        policyClient.setParent(ftBagSchema);

        // A null entry is handled: it leaves both policy strings null, which leads to the
        // empty-policy return below.
        PolicyEntry policyEntry = policyClient.getMergedPolicy(appID, PolicyLookup.cacheServerThenDefault);
        String currentProdPolicyString = null;
        String nextProdPolicyString = null;

        try {
            if (policyEntry != null) {
                // A non-null entry whose policy or settings is null throws NullPointerException
                // here, and the catch turns that into a null result.
                currentProdPolicyString = policyEntry.policy.settings.ftParams;
                nextProdPolicyString = policyEntry.policy.settings.ftExtendedParams;
            }

            // Missing strings become empty arrays so the two lists can be joined below without
            // null checks.
            if (currentProdPolicyString != null) {
                CurrentProductPolicy = currentProdPolicyString.split(",");
            } else {
                CurrentProductPolicy = new String[0];
            }

            if (nextProdPolicyString != null) {
                NextProductPolicy = nextProdPolicyString.split(",");
            } else {
                NextProductPolicy = new String[0];
            }

            // Entries from both strings share one list, e.g. "a.os,b.timezone" plus "c.locale"
            // gives three entries; duplicates are kept, and a space after a comma stays in the
            // entry, so " os" reaches the default case and is dropped as "NA".
            policy = new ArrayList<>(Arrays.asList(CurrentProductPolicy));
            policy.addAll(Arrays.asList(NextProductPolicy));

            // True only when both strings were null, because splitting an empty string still
            // yields one empty element; a policy of "" passes this check and ends as an empty map
            // rather than null.
            if (policy.isEmpty()) {
                Tracer2.error(TAG, "FT Policy cannot be empty");
                return null;
            }

            // Blank entries are dropped here and each remaining entry is paired with its last dot
            // segment.
            HashMap<String, String> paramsList = toKeyMap(policy);

            // HashMap iteration, so entries are resolved in no fixed order.
            for (String paramName : paramsList.keySet()) {
                String ftKey = paramsList.get(paramName);
                String ftParamvalue = null;
                // The lookup uses the short name against a map keyed by full entries, so a value
                // is reused only when an entry equal to that short name, such as a bare "os", was
                // already stored; "a.os" and "b.os" each resolve separately.
                if (ftParams.containsKey(ftKey)) {
                    ftParamvalue = ftParams.get(ftKey);
                    ftParams.put(paramName, ftParamvalue);
                } else {
                    // Unknown names reach the default case and return "NA", so they never end up
                    // in the result.
                    ftParamvalue = resolveParam(context, ftKey);
                    //Filtering out params with empty or NA values
                    if (DataUtils.isNotEmpty(ftParamvalue) && !"NA".equalsIgnoreCase(ftParamvalue)) {
                        ftParams.put(paramName, resolveParam(context, ftKey));
                    }
                }
            }

            return ftParams;
        } catch (Exception e) {
            // Any exception, including one thrown by a resolver part way through, discards the
            // values already collected and returns null.
            Tracer2.error(TAG, "Exception while getting policy to collect ftParams :" + e.getMessage());
            return null;
        }
    }

    /**
     * Maps each non-empty entry to the text after its last dot, e.g. "device.os_build_num" to
     * "os_build_num" and "os" to itself; split drops a trailing empty piece, so "a.b." maps to
     * "b". A repeated entry just overwrites its earlier pairing.
     */
    private static HashMap<String, String> toKeyMap(List<String> list){
        HashMap<String, String> map = new HashMap<>();
        for(String val: list){
            if(DataUtils.isNotEmpty(val)){
                String[] keys = val.split("\\.");
                String mappedKey = keys[keys.length-1];
                if(DataUtils.isNotEmpty(mappedKey)){
                    map.put(val, mappedKey);
                }
            }
        }
        return map;
    }

    /**
     * Resolves the given parameter name and returns its corresponding value.
     *
     * @param context Android Context.
     * @param param   Parameter name to resolve.
     * @return Resolved value of the parameter.
     */
    private static String resolveParam(final Context context, final String param) {
        // Turns a short name into a value; the switch needs a non-null name, which toKeyMap
        // provides by skipping empty entries. Names answered with a fixed "NA" are, like unknown
        // names, filtered out by the caller, so listing them in policy adds nothing to the result.
        switch (param) {
            case "android_id":
                return "NA";
            case "protection_status":
                return "NA";
            case "os":
                return "android";
            case "os_build_num":
                return DeviceUtils2.getOsPatchVersion();
            case "os_major_ver": /*Major version of the Operating System*/
                return DeviceUtils2.getOsMajorVersion();
            case "os_minor_ver": /*Minor version of the Operating System*/
                return DeviceUtils2.getOsMinorVersion();
            case "ad_id":
                return DeviceUtils2.getBlankLog();
            case "sw_id":
                return DeviceUtils2.getInstallId(context);
            case "proc_type":
                return DeviceUtils2.getProcessorName();
            case "proc_nums":
                return DeviceUtils2.getCpuCoreCount();
            case "proc_level":
            case "bios_ver":
            case "bios_serial_num":
                return "NA";
            // Reported as "1" or "0" rather than as true or false.
            case "is_tablet":
                if (DeviceUtils2.isTablet(context)) {
                    return "1";
                } else {
                    return "0";
                }
            case "screen_size":
                return DeviceUtils2.getScreenSize(context);
            case "chassis_type":
                return "NA";
            case "fips_code":
                return DeviceUtils2.getCountry();
            case "oem_manufacturer":
                return DeviceUtils2.getManufacturer();
            case "pc_system_type":
                return DeviceUtils2.getDeviceType(context);
            case "oem_model":
                return DeviceUtils2.getModel();
            case "physical_mem":
                return DeviceUtils2.getExternalTotalMb();
            case "machine_name":
                return DeviceUtils2.getHostName();
            case "resolution":
                return DeviceUtils2.getScreenResolution(context);
            case "network_id":
                return DeviceUtils2.getNetworkDetails(context).buildNetworkId();
            // The network id is passed as the fetcher's appId argument, so the fetch time and
            // router id are cached per network, while the device id is stored under one unprefixed
            // key.
            case "d_id": {
                ShpContextFetcher ctxFetcher = new ShpContextFetcher(context);
                return ctxFetcher.getDeviceId(DeviceUtils2.getNetworkDetails(context).buildNetworkId());
            }
            case "r_id": {
                ShpContextFetcher ctxFetcher = new ShpContextFetcher(context);
                return ctxFetcher.getRouterId(DeviceUtils2.getNetworkDetails(context).buildNetworkId());
            }
            case "default_browser":
                return DeviceUtils2.getDefaultBrowser(context);
            case "anti_malware_provider":
            case "activated":
            case "svc_pack_ver":
                return "NA";
            case "machine_status":
                return "1";
            case "timezone":
                return DeviceUtils2.getTimeZoneName();
            case "country_code":
                return DeviceUtils2.getCountry();
            case "location":
                return DeviceUtils2.getLocation(context);
            case "loc_enabled":
                return DeviceUtils2.isGpsEnabled(context);
            // If both getters return numbers they are added before "" turns the total into text,
            // since + evaluates left to right; string results would be joined instead of summed.
            case "free_hd_space":/*Sum of data and sd card available mb*/
                return DeviceUtils2.getDataAvailableMb() + DeviceUtils2.getSdCardAvailableMb() + "";
            case "total_hd_space":
                return DeviceUtils2.getDataTotalMb() + DeviceUtils2.getSdCardTotalMb() + "";
            case "avl_physical_mem":
                return DeviceUtils2.getExternalAvailableMb();
            case "shared_cid":
                return getSharedCid(context);
            case "locale":
                return DeviceUtils2.getLocaleTag();
            case "os_telco":
                return DeviceUtils2.getNetworkOperatorName2(context);
            case "utcdiff_seconds":
                return DeviceUtils2.getTimeZoneOffset();
            case "hw_id":
                return DeviceUtils2.getPersistedId(context);
            case "is_cdma":
                return String.valueOf(DeviceUtils2.isCdmaPhone(context));
            case "connection_type":
                return DeviceUtils2.getNetworkDetails(context).getType().toString();
            case "mac_address_v2":
                return DeviceUtils2.getMacAddressId();
            case "ip_address":
                return DeviceUtils2.getLocalIpAddresses();
            case "data_restriction":
                return DeviceUtils2.getBackgroundDataStatus(context);
            case "service_pack":
                return "NA";
            case "package_id":
                return DeviceUtils2.getPackageName(context);
            case "dev_type":
                return DeviceUtils2.getDeviceType(context);
            case "imei":
                return DeviceUtils2.getBlankValue();
            case "browser_detail":
                return DeviceUtils2.getBrowsers(context);
            case "battery_status":
                return DeviceUtils2.getBatteryStatus(context);
            case "acc_svc":
                return DeviceUtils2.isAccessibilityServiceEnabled(context);
            case "battery_level":
                return String.valueOf(DeviceUtils2.getBatteryLevel(context));
            case "mcc_mnc":
                return DeviceUtils2.getMccMnc(context);
            default:
                return "NA";
        }
    }

    /**
     * Joins the stored CIDs with commas in the newest-first order getCids returns; a null join
     * becomes "", which collectFtParams then drops as empty.
     */
    private static String getSharedCid(Context context){
        SharedCidStore cidStore = new SharedCidStore(context);
        ArrayList<String> cids = cidStore.getCids();
        String shareCidStr = DataUtils.join(cids, ",");
        return (shareCidStr != null)? shareCidStr: "";
    }

}
