/*
 * Reads device, app and network details from Android for reporting as attributes. A single eagerly
 * created instance caches the locale, resolution, app label and model in fields after their first
 * successful read; the other getters query the system on every call. Most getters catch failures
 * and fall back to null, an empty string, "Not Found" or "NA". A caching getter leaves its field
 * null on failure, so the next call tries again. Phone-state details are read only when
 * READ_PHONE_STATE is granted.
 */
package com.elmetor.analytics.framework.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.util.Locale;
import java.util.TimeZone;

public class DeviceUtils {
    private static DeviceUtils mDeviceUtils = new DeviceUtils();
    /**
     * Lazily filled caches; null means either not yet read or the last read failed.
     */
    private String mDeviceLocale, mDeviceResolution, mApplicationLabel, mDeviceModel;

    private DeviceUtils() {

    }

    public static DeviceUtils getInstance() {
        return mDeviceUtils;
    }

    public String getDeviceLocale() {
        if (mDeviceLocale == null) {
            try {
                String language = Locale.getDefault().getLanguage();
                String country = Locale.getDefault().getCountry();
                // Gives language-country such as en-US, or just the language when the locale has
                // no country.
                mDeviceLocale = country.length() > 0 ? language + "-" + country : language;
            } catch (Exception ex) {
            }
        }
        return this.mDeviceLocale;
    }

    public String getPackageId(Context context) {
        return context.getPackageName();
    }

    public String getResolution(Context context) {
        if (mDeviceResolution == null) {
            try {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                // These early returns don't set the cache, so a later call retries the lookup.
                if (wm == null) {
                    return "Not Found";

                }
                Display display = wm.getDefaultDisplay();
                if (display == null) {
                    return "Not Found";
                }
                display.getMetrics(displaymetrics);
                int height = displaymetrics.heightPixels;
                int width = displaymetrics.widthPixels;
                StringBuilder str = new StringBuilder();
                // Height comes first, so a portrait screen 1080 pixels wide and 2400 tall yields
                // 2400x1080.
                str.append(height).append("x").append(width);
                mDeviceResolution = str.toString();
            } catch (Exception ex) {

            }

        }
        return this.mDeviceResolution;

    }

    public String applicationLabel(Context context) {
        if (mApplicationLabel == null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = null;
                // A missing package leaves applicationInfo null, so the label stays uncached and
                // null is returned.
                try {
                    applicationInfo = packageManager.getApplicationInfo(getPackageId(context), 0);
                } catch (final PackageManager.NameNotFoundException e) {

                }
                if (applicationInfo != null) {
                    mApplicationLabel = packageManager.getApplicationLabel(applicationInfo).toString();
                }
            } catch (Exception ex) {

            }

        }
        return this.mApplicationLabel;
    }

    /**
     * Not cached; returns an empty string when the package can't be found, and versionName itself
     * may be null.
     */
    public String getApplicationVersion(Context context) {
        String appVersion = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return appVersion;
    }

    public String getUserAgent() {
        try {
            // System.getProperty returns null when http.agent is unset; only an exception yields
            // Not Found.
            return (System.getProperty("http.agent"));
        } catch (Exception e) {
            return "Not Found";
        }
    }

    public String getDeviceModel() {
        try {
            if (mDeviceModel == null) {
                // Example: manufacturer acme with model Acme X1 gives Acme X1 through the first
                // branch. Manufacturer acme with model X1 also gives Acme X1, through the else
                // branch.
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                // avoid repeating the manufacturer when the model name already starts with it
                if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
                    mDeviceModel = capitalize(model);
                } else {
                    mDeviceModel = capitalize(manufacturer) + " " + model;
                }
                return (this.mDeviceModel);
            }
            return (this.mDeviceModel);
        } catch (Exception ex) {
            return "Not Found";
        }
    }

    /**
     * Upper-cases only the first character and leaves the rest as given; null or empty input
     * becomes an empty string.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public String timeZone() {
        // Joins the short and long standard-time names of the default zone, for example PST |
        // Pacific Standard Time. Daylight names are never used, even when daylight time is in
        // effect.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) + " | " + TimeZone.getDefault().getDisplayName(false, TimeZone.LONG);
    }

    public String osVersion() {
        try {
            return android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            return "Not Found";
        }
    }

    public String getNetworkType(Context context) {
        String networkType = "NA";
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Wi-Fi is tested first, so when both links report connected the result is wifi. If
            // neither is connected, or the lookup throws, NA is kept.
            NetworkInfo wifiManagerInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileManagerInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean isWiFi = (wifiManagerInfo != null && wifiManagerInfo.isAvailable() && wifiManagerInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED);
            if (isWiFi == true) {
                networkType = Constants.NETWORK_TYPE_WIFI;
                Log.d("DeviceUtils","Network Type wifi:" +networkType);
            } else if (mobileManagerInfo != null && mobileManagerInfo.isAvailable() && mobileManagerInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                networkType = getMobileNetworkType(context);
                Log.d("DeviceUtils","Network Type mobile:" +networkType);
            }
        } catch (Exception ex) {
        }
        return networkType;
    }

    public String getMobileNetworkType(Context context) {
        try {
            // Without READ_PHONE_STATE this returns NA. With it, an unlisted network type leaves
            // the empty string, as does a missing TelephonyManager.
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String networkType = "";
                if (manager != null) {
                    switch (manager.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            networkType = "1xRTT";
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            networkType = "CDMA";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            networkType = "EDGE";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            networkType = "EVDO rev. 0";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            networkType = "EVDO rev. A";
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            networkType = "GPRS";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            networkType = "HSDPA";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            networkType = "HSPA";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            networkType = "HSUPA";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            networkType = "UMTS";
                            break;
                        // An unknown type is reported as the generic label mobile rather than left
                        // empty.
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            networkType = "mobile";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            networkType = "eHRPD";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            networkType = "EVDO rev. B";
                            break;
                        // HSPAP, IDEN and LTE are reported as generation labels, unlike the
                        // technology names used by the other cases.
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            networkType = "3g";
                            break;
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            networkType = "2g";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkType = "4g";
                            break;
                        case TelephonyManager.NETWORK_TYPE_GSM:
                            networkType = "GSM";
                            break;
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                            networkType = "iWLAN";
                            break;
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            networkType = "SCDMA";
                            break;
                        default:
                            break;
                    }
                }
                return networkType;
            }
        } catch (Exception e) {
        }
        return Constants.NOT_AVAILABLE;
    }

    public String networkOperatorName(Context context) {
        try {
            // Permission-gated like getMobileNetworkType, but falls back to Not Found instead of
            // NA.
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    return manager.getNetworkOperatorName();
                }
            }
        } catch (Exception e) {

        }
        return "Not Found";
    }

    public String networkMCCMNC(Context context) {
        try {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    // Android returns the operator as the MCC followed by the MNC in one numeric
                    // string.
                    return manager.getNetworkOperator();
                }
            }
        } catch (Exception e) {
        }
        return "Not Found";
    }
}
