/*
 * Static Wi-Fi helpers that compare the current WifiManager connection with AccessPoint and
 * WifiNetwork values, find a connected Wi-Fi Network to open URL connections over, format
 * certificate digests, and cache permission checks. They also map an IP address to a MAC address.
 * To do that they read the kernel ARP table or the output of "ip neighbor" and split each line
 * into whitespace-separated fields. Many methods catch failures and return a fallback (false, "",
 * an empty AccessPoint, an empty list or null), while openWiFiConnection and getFingerPrint
 * declare throws Exception. Permission results live in two static fields that every caller in the
 * process shares.
 */
package com.zenrivio.sdk.wifi.impl.Utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.network.NetworkManagerDelegate;
import com.zenrivio.sdk.wifi.content.AccessPoint;
import com.zenrivio.sdk.wifi.content.WifiNetwork;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;

public class WifiUtils {
    /**
     * Read by readArpTable; its header line begins with "IP" and is dropped by doReadArpTable.
     */
    private static String ARP_TABLE = "/proc/net/arp";
    private static final String CMD_IP_NEIGHBOR = "ip neighbor";
    private static final String TAG = "WifiUtils";
    /**
     * BSSID value that isValidAccessPoint rejects just like an empty one.
     */
    private static final String DEFAULT_BSSID = "02:00:00:00:00:00";

    public static final String ACTION_LOCATION_PERMISSION_GRANTED =
            "com.zenrivio.permission.ACCESS_FINE_LOCATION_GRANTED";

    /**
     * Tri-state cache for a permission check: None means not checked yet, so the next call asks
     * the Context, and the other two values are final answers.
     */
    enum PermissionGranted {
        None,
        Granted,
        NoPermission
    }

    /**
     * Combined result for ACCESS_WIFI_STATE and ACCESS_NETWORK_STATE; being static, it is shared
     * by all callers for the life of the process.
     */
    private static PermissionGranted sPermissionGranted = PermissionGranted.None;
    private static PermissionGranted sPermissionChangeWifiStateGranted = PermissionGranted.None;

    /**
     * True only when the access point's BSSID is non-empty and equals the connected BSSID exactly,
     * case included; a null AccessPoint, missing connection info or any exception gives false.
     */
    public static boolean isConnectedAP(Context context, AccessPoint ap) {
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

            if (wifiInfo != null && ap != null) {
                String bssid = wifiInfo.getBSSID();
                if (!TextUtils.isEmpty(ap.getBSSID()) && ap.getBSSID().equals(bssid)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // do nothing
        }
        return false;
    }

    /**
     * Accepts the SSID both bare and wrapped in double quotes, because WifiInfo.getSSID() returns
     * quoted names for UTF-8 SSIDs; a network named Home matches either Home or "Home". A null
     * network SSID throws inside the try and yields false.
     */
    public static boolean isConnectedNetwork(Context context, WifiNetwork network) {
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

            if (wifiInfo != null && network != null) {
                String ssid = wifiInfo.getSSID();
                if (network.getSSID().equals(ssid)
                        || ("\"" + network.getSSID() + "\"").equals(ssid)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // do nothing
        }
        return false;
    }

    /**
     * Gives AccessPoint("", "") unless the active network is a connected Wi-Fi network with a
     * non-empty SSID and BSSID. With no active network, getActiveNetworkInfo() returns null and
     * the exception that follows also ends in the empty result. The SSID keeps whatever quotes
     * WifiInfo puts on it.
     */
    public static AccessPoint getCurrentAccessPoint(Context context) {
        String ssid = "";
        String bssid = "";

        try {
            ConnectivityManager connMgr =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo currentNetworkInfo = connMgr.getActiveNetworkInfo();
            if (currentNetworkInfo.isConnected()) {
                if (currentNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                    ssid = wifiInfo.getSSID();
                    bssid = wifiInfo.getBSSID();
                }
            }

            if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(bssid)) {
                return new AccessPoint("", "");
            } else {
                return new AccessPoint(ssid, bssid);
            }
        } catch (Exception e) {
            return new AccessPoint("", "");
        }
    }

    /**
     * On SDK 21 and later the URL is opened through the Network found by getWiFiNetwork, which
     * binds the connection to Wi-Fi; if no connected Wi-Fi network exists, that Network is null
     * and the call throws to the caller.
     */
    public static URLConnection openWiFiConnection(Context context, String strUrl) throws Exception {
        URLConnection connection;
        URL url = new URL(strUrl);
        if(Build.VERSION.SDK_INT >= 21)
        {
            Network network = getWiFiNetwork(context);
             connection = (URLConnection) network.openConnection(url);
        }
        else
        {
            NetworkManagerDelegate networkManagerDelegate = new NetworkManagerDelegate(context);
            connection = networkManagerDelegate.openConnection2(url);
        }
        return connection;
    }

    /**
     * Picks the first network, in getAllNetworks() order, whose NetworkInfo is Wi-Fi and
     * connected; connectedWiFi is never assigned, so reaching the end returns null.
     */
    public static Network getWiFiNetwork(Context context) {
        Network connectedWiFi = null;

        ConnectivityManager connSvc = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connSvc != null) {
            Network netWorkArray[] = connSvc.getAllNetworks();
            if (netWorkArray != null ) {
                for(Network network : netWorkArray){
                    if(network != null) {
                        NetworkInfo networkInfo = connSvc.getNetworkInfo(network);
                        if (networkInfo != null  && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected()) {
                            return network;
                        }
                    }
                }
            }
        }
        return connectedWiFi;
    }

    /**
     * Hashes the certificate's DER bytes with the named algorithm; SHA-256 gives 32 bytes,
     * formatted as 64 hex digits plus 31 colons, 95 characters in all. An unknown algorithm or an
     * encoding error throws to the caller.
     */
    public static String getFingerPrint(X509Certificate cert, String algorithm) throws Exception {
        byte[] der = cert.getEncoded();
        MessageDigest md = MessageDigest.getInstance(algorithm);
        byte[] digest = md.digest(der);
        return byte2HexFormatted(digest);
    }

    /**
     * Looks only at the active network: true when it exists, is Wi-Fi and is connected.
     */
    public static boolean isWifiConnected(Context context){
        ConnectivityManager mgr =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mgr.getActiveNetworkInfo();
        return (info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected());
    }

    /**
     * Both ACCESS_WIFI_STATE and ACCESS_NETWORK_STATE must be granted to this pid and uid. The
     * first answer is cached either way, so later grants or revocations are not seen while the
     * process lives.
     */
    public static boolean isPermissionGranted(Context context) {
        if (sPermissionGranted == PermissionGranted.Granted) {
            //if permission is ok, we use the cache value because it has less cost.
            return true;
        }

        if (sPermissionGranted == PermissionGranted.NoPermission) {
            return false;
        }

        boolean granted = false;
        if (context.checkPermission(
                Manifest.permission.ACCESS_WIFI_STATE, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED
                && context.checkPermission(
                Manifest.permission.ACCESS_NETWORK_STATE, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED){
            granted = true;
        }
        if (granted) {
            sPermissionGranted = PermissionGranted.Granted;
        } else {
            sPermissionGranted = PermissionGranted.NoPermission;
        }
        DebugLog2.verbose(TAG, "permission granted ? " + granted);

        return granted;
    }

    /**
     * Same caching pattern as isPermissionGranted, with its own field, for CHANGE_WIFI_STATE
     * alone.
     */
    public static boolean isChangeWifiStatePermissionGranted(Context context) {
        if (sPermissionChangeWifiStateGranted == PermissionGranted.Granted) {
            //if permission is ok, we use the cache value because it has less cost.
            return true;
        }

        if (sPermissionChangeWifiStateGranted == PermissionGranted.NoPermission) {
            return false;
        }

        boolean granted = false;
        if (context.checkPermission(
                Manifest.permission.CHANGE_WIFI_STATE, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED){
            granted = true;
        }
        if (granted) {
            sPermissionChangeWifiStateGranted = PermissionGranted.Granted;
        } else {
            sPermissionChangeWifiStateGranted = PermissionGranted.NoPermission;
        }
        DebugLog2.verbose(TAG, "permission granted ? " + granted);

        return granted;
    }

    /**
     * Integer.toHexString sign-extends negative bytes, so only the last two digits are kept: 0x05
     * gives "5", padded to "05", and -128 gives "ffffff80", cut to "80". Pairs are uppercased and
     * joined by ':', and an empty array gives "".
     */
    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

    /**
     * Returns null when the file cannot be opened and the data lines otherwise; finally closes the
     * reader on both paths, and getMacFromTable accepts the null.
     */
    public static List<String> readArpTable() {
        BufferedReader reader = null;
        List<String> arpTableList = null;

        try {
            reader = new BufferedReader(new FileReader(new File(ARP_TABLE)));
            arpTableList = doReadArpTable(reader);
        } catch (Exception e) {
        } finally {
            closeBufferReader(reader);
        }
        return arpTableList;
    }

    /**
     *   Runs "ip neighbor" and collects its output lines.
     *   output	address	dev	interface	lladdr	Mac address	state
     *   @return
     *		neighbor table lines
     */
    public static List<String> readNeighborTable() {
        List<String> neighborTableList = new ArrayList<String>();
        try
        {
            // Runtime.exec(String) splits the command on spaces and runs it without a shell; an
            // IOException from it leaves the list empty.
            Process p = Runtime.getRuntime().exec(CMD_IP_NEIGHBOR);
            Scanner s = new Scanner(p.getInputStream());
            s = s.useDelimiter("\\n");
            while(s.hasNext()) {
                neighborTableList.add(s.next());
            }
        }catch (IOException e) {}

        return neighborTableList;
    }

    private static List<String> doReadArpTable(BufferedReader reader) {
        List<String> arpTableList;
        arpTableList = new ArrayList<>();
        String line = null;

        try {
            while ((line = reader.readLine()) != null) {
                // Drops the column header, the only line expected to begin with "IP"; other lines
                // are kept unparsed, and a read error returns the lines gathered so far.
                if (!line.startsWith("IP")) {
                    arpTableList.add(line);
                }
            }
        } catch (IOException e) {
            // do nothing
        }
        return arpTableList;
    }

    private static void closeBufferReader(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                // do nothing
            }
        }
    }

    /**
     * The table is read even when gateway is empty, which then returns "" without searching.
     */
    public static String getMacFromArp(String gateway) {
        List<String> list = readArpTable();
        if (TextUtils.isEmpty(gateway)) return "";
        return getMacFromTable(gateway, list);
    }

    public static String getMacFromNeighborIP(String gateway) {
        List<String> list = readNeighborTable();
        if (TextUtils.isEmpty(gateway)) return "";
        return getMacFromNeighborIp(gateway, list);
    }

    private static String getMacFromNeighborIp(String ip, List<String> list) {
        String mac = "";
        if (list == null) {
            return "";
        }

        for (String item: list) {
            String[] tokens = item.split("[ ]+");
            if (tokens.length < 6) {
                continue;
            }

            // Basic sanity checks of the ARP record.
            String hwAddress = tokens[4];
            String ipAddress = tokens[0];
            if (hwAddress.equalsIgnoreCase("00:00:00:00:00:00")||
                    hwAddress.equalsIgnoreCase("FF:FF:FF:FF:FF:FF")) {
                continue;
            }

            if (ip.equals(ipAddress)) {
                mac = hwAddress;
                break;
            }
        }

        return mac;
    }

    private static String getMacFromTable(String gateway, List<String> list) {
        String mac = "";
        if (list == null) {
            return "";
        }

        for (String item: list) {
            String[] tokens = item.split("[ ]+");
            if (tokens.length < 6) {
                continue;
            }

            // Basic sanity checks of the ARP record.
            String hwAddress = tokens[3];
            String ipAddress = tokens[0];
            if (hwAddress.equalsIgnoreCase("00:00:00:00:00:00")||
                    hwAddress.equalsIgnoreCase("FF:FF:FF:FF:FF:FF")) {
                continue;
            }

            if (gateway.equals(ipAddress)) {
                mac = hwAddress;
                break;
            }
        }

        return mac;
    }

    public static String ipIntToString(int ip) {
        return (ip&0xFF) + "." +
                ((ip >>>= 8) & 0xFF) + "." +
                ((ip >>>= 8) & 0xFF) + "." +
                ( ip >>> 8 & 0xFF);
    }

    /**
     * Returns each stdout line in order, an empty array for no output, or null if starting or
     * reading the process throws.
     */
    public static String[] execute(String cmd) {
        try {
            Process procId = Runtime.getRuntime().exec(cmd);
            BufferedReader inputStream = new BufferedReader(new InputStreamReader(procId.getInputStream()));

            String s = "";
            List<String> cmdResultList = new LinkedList<>();
            while ((s = inputStream.readLine()) != null) {
                cmdResultList.add(s);
            }

            return cmdResultList.toArray(new String[cmdResultList.size()]);
        } catch (Exception e) {
            // do nothing
        }
        return null;
    }

    /**
     * A null accessPoint throws here rather than returning false.
     */
    public static boolean isValidAccessPoint(AccessPoint accessPoint) {
        return !(TextUtils.isEmpty(accessPoint.getSSID()) ||
                TextUtils.isEmpty(accessPoint.getBSSID()) ||
                DEFAULT_BSSID.equals(accessPoint.getBSSID()));
    }
}
