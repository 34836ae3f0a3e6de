package com.zenrivio.csp.internal.base.setup;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import androidx.core.net.ConnectivityManagerCompat;

import com.zenrivio.csp.internal.base.enrollment.NetworkInfo2;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.security.SecurityUtils;
import com.zenrivio.csp.internal.constants.NetworkType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public final class DeviceUtils2 {
	/**
	 * Returns the Install ID generated during the setup of app
	 * @param context mandatory parameter
	 * @return String Software GUID
	 */
	public static String getInstallId(Context context)
	{
		String deviceId = null;
		
		if(context == null)
			return deviceId;
		
		deviceId = PrefsStore.getSoftwareGuid(context);
		
		if(DataUtils.isNotEmpty(deviceId) == false)
		{
			deviceId = UUID.randomUUID().toString();
			PrefsStore.setSoftwareGuid(context, deviceId);
		}
		
		return deviceId;
	}
	
	/**
	 * Returns the persisted Device ID generated during the setup of app
	 * @param context mandatory parameter
	 * @return String Hardware GUID
	 */
	public static String getPersistedId(Context context)
	{
		String deviceId = null;
		
		if(context == null)
			return deviceId;
		
		deviceId = PrefsStore.getHardwareGuid(context);
		
		if(DataUtils.isNotEmpty(deviceId) == false)
		{
			deviceId = UUID.randomUUID().toString();
			PrefsStore.setHardwareGuid(context, deviceId);
		}
		
		return deviceId;
	}
	
	/**
	 * Get current device locale tag
	 * @return String
	 */
	public static String getLocaleTag()
	{
		try
		{
			String language = Locale.getDefault().getLanguage();
			String country = Locale.getDefault().getCountry();
			if(country.length() > 0)
				return language + "-" + country;
			else
				return language;
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
	/**
	 * Returns the OS version
	 * @return String
	 */
	public static String getOsVersion()
	{
		try
		{
			return Build.VERSION.RELEASE;
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
    /**
	 * Get device type (tablet vs. mobile).
	 * 
	 * @return "tablet" or "mobile"
	 */
    public static String getDeviceType(Context context)
    {
        String result = "mobile";
        if (isTablet(context))
        {
            result = "tablet";
        }
        return result;
    }
    
    /**
	 * Returns if current device is a tablet. Decision is made based on following logic:<br>
	 * <ol><li>If the check done by isEmulator() fails (Yes)</li>
	 * <li>Otherwise based on current device smallest screen width or screen layout size (Yes/No)</li></ol>
	 */
    public static boolean isTablet(Context context)
    {
        try
        {
            Boolean isTablet = false;
            if (false == isEmulator(context.getApplicationContext()))
            {
                isTablet = true;
            }
            if (!isTablet)
            {
                // Verify to see if the physical device is a tablet
                Configuration configuration = context.getResources().getConfiguration();
                int screenLayout = 0;
    
                if (Build.VERSION.SDK_INT >= 13)
                {
                    int smallestScreenWidthDp = configuration.smallestScreenWidthDp;
                    if (smallestScreenWidthDp >= 600)
                    {
                        isTablet = true;
                    }
                }
                else
                {
                    screenLayout = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                    if (screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE)
                    {
                        isTablet = true;
                    }
                }
            }
            return isTablet;
        }
        catch (Exception e)
        {
        }
        return false;
    }
    
    /**
	 * Get blank string.
	 * @return String
	 */
    public static String getBlankValue()
    {
    	String returnString = "";
    	DataUtils.isNotEmpty(returnString);
    	return returnString;
    }
    
    /**
	 * Get MAC Address (SHA-256 hashed)
	 * @return MAC address (SHA-256 hashed)
	 */
    public static String getMacAddressId() {
    	String hashed = "";
    	try{
	        String mac = readMacAddress();
	        
	        Tracer2.debug("DeviceUtils", "The mac address of the device is: " + mac + ".");
	        
	        if (mac.compareTo("") != 0){        
	        	hashed = getMacAddressHash(mac);
	        }
    	} catch (Exception e){}
        return hashed;
    }
    
    /**
     * The MAC Address is not read from the device.
     * @return Always an empty string
     */
    private static String readMacAddress()
    {
    	try{
	        int sdkVersion = Build.VERSION.SDK_INT;
    	} catch (Exception e){
    	}
    	return "";
    }
    
    /**
     * Format the Mac Address to required format
     * @return Formated Mac address
     */
    private static String formatMacAddress(String mac){
    	try{
	        if(mac==null || mac.isEmpty()){
	            return "";}
	        StringBuilder formattedMac = new StringBuilder();
	        for (int i=0; i<mac.length(); i++){
	            char ch = mac.charAt(i);
	            if(ch == ':'){
	                formattedMac.append('-');
	            }else{
	                formattedMac.append(ch);
	            }
	        }
	        return formattedMac.toString().toUpperCase();
    	} catch (Exception e){
    		return "";
    	}
    }
    
    /**
     * Get a hashed Mac Address
     * @return Hashed Mac address
     */
    private static String getMacAddressHash(String mac){
    	try{
	        if(mac==null || mac.isEmpty()){
	            return"";
	        }else{
	            String macAddress = formatMacAddress(mac);
	            if(macAddress.length()<=9){
	                return macAddress;
	            }
	            String fixPart = macAddress.substring(0, 9);
	            String hashPart = "";
	            hashPart = SecurityUtils.sha256(macAddress);
	            return new StringBuilder(fixPart).append(hashPart).toString();
	        }
    	}catch (Exception e){
    		return "";
    	}
    }
    
    /**
     * Read the Arp Table for reading the Mac Address
     * @return Formated MAC address
     */
    private static String lookupArpMac(String ipAddress) {
        if(ipAddress==null){return null;}
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while ((line = br.readLine()) != null) {
                String[] parts = line.split(" +");
                if (parts==null || parts.length < 4) {
                    continue;
                }
                String ipAddr = parts[0];
                String macStr = parts[3];
                if (!ipAddress.equals(ipAddr))
                    continue;
                if (macStr.matches("..:..:..:..:..:..")) {
                    return macStr;
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {}
            }
        }
        return null;
    }
    
    /**
     * Get SDK Version.
     * @return int : Version of SDK (Build.VERSION.SDK_INT)
     */
    public static int getSdkVersion()
    {
    	try
    	{
    		return Build.VERSION.SDK_INT;
    	}
    	catch(Exception e)
    	{
    		return 0;
    	}
    }
    
    /**
     * Checks whether the device reports an SDK emulator model or supports telephony.
     * @return true : model is "sdk"/"google_sdk", telephony is supported or SDK version is below 7, false otherwise.
     */
    private static boolean isEmulator(Context c)
    {
        boolean isEmulator = false;
        
        try
        {
            if (getSdkVersion() >= 7) 
			{
	            if (c != null)
	            {
	                String strModel = getBuildModel();
	                if ( 
	                    (strModel != null &&  
	                    (strModel.equalsIgnoreCase("sdk") || strModel.equalsIgnoreCase("google_sdk")))
	                  || c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
	                {
	                    isEmulator = true;
	                }
	            }
				if(!isEmulator)
					return false;
			}
			return true;
			
        }
        catch (Exception e)
        {
        }
        return false;
    }
    
    /**
	 * Get value stored in build prop for Build.MODEL.
	 * @return value stored for Build.MODEL
	 */
	private static String getBuildModel()
	{
		String model = "";
		try
		{
			model = Build.MODEL;
		}
		catch(Exception e)
		{
			
		}
		return model;
	}

    
    /**
     * If we are running on a CDMA-Phone
     * @return 
     * true: if we are on a CDMA device
     * false:in all other cases
     */
	public static boolean isCdmaPhone(Context c){
		try{
			TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA ) 
				return true;
		}catch(Exception e){}
        
		return false;
    }
	
	/**
	 * Get package name of the application.
	 * @return package name.
	 */
	public static String getPackageName(Context context)
	{
		String packageName = "";
		try
		{
			packageName = context.getPackageName();
		}
		catch(Exception e)
		{
		}

		return packageName;
	}	
	
	/**
	 * Get the processor name.
	 * @return processor
	 */
	public static String getProcessorName()
	{
		String processor = "";
		BufferedReader reader = null;
		
		try
		{
			StringBuilder processorBuilder = new StringBuilder();
			File cpuinfo = new File("/proc/cpuinfo");
			
			if(cpuinfo.exists())
			{
				try 
				{
					String line = "";
					reader = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
					
					while((line = reader.readLine()) != null)
					{
						if(line.contains("Processor"))
						{
							//Find the position of ":"
							int position = line.indexOf(":");
							if(position > 0 && position < line.length())                //Store the substring from : to the end of the string
								{
									//Remove the extra spaces
									String cpu = line.substring(position + 1).trim();
									//Append the CPU type to the StringBuilder object
									processorBuilder.append(cpu);
									//Stop reading data once CPU is determined
									break;
								}
						}
					}
				} 
				catch (IOException e) 
				{
					Tracer2.error("DeviceUtils", e.getMessage());
				} 
				finally 
				{
					if(reader != null)
						reader.close();
				}
			}
			
			processor = processorBuilder.toString();
		}
		catch(Exception e)
		{
		}
		
		return processor;
	}	
	
	/**
	 * Get cpu core count.
	 */
	public static String getCpuCoreCount()
	{
		String cpu_core_count = "";
		int cpu_core_count_int = 0;
		BufferedReader reader = null;
		
		try
		{
			File cpuinfo = new File("/proc/cpuinfo");
			
			if(cpuinfo.exists())
			{
				try 
				{
					String line = "";
					reader = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
					
					while((line = reader.readLine()) != null)
					{
						if(line.contains("processor"))
						{
							//Find the position of ":"
							int position = line.indexOf(":");
							if((position > 0) && (position < line.length()))
								{
									cpu_core_count_int++;
								}
						}
					}
				} 
				catch (IOException e) 
				{
					Tracer2.error("DeviceUtils", e.getMessage());
				} 
				finally 
				{
					if(reader != null)
						reader.close();
				}
			}
			cpu_core_count = String.valueOf(cpu_core_count_int);
		}
		catch(Exception e)
		{
		}
		
		return cpu_core_count;
	}
	
	/**
	 * Get details of the active network. Gateway and WiFi details are filled only for a connected WiFi network.
	 * @return NetworkInfo2
	 */
	public static NetworkInfo2 getNetworkDetails(Context context)
	{
		NetworkInfo2 networkInfo = new NetworkInfo2();
		try
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(connectivityManager == null)
				return networkInfo;
			
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if(activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting())
				return networkInfo;
			
			String gatewayMac = "";
			NetworkType networkType;
			String bssid;
			String ssid;
			String gatewayIp;
			if(activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetworkInfo.isConnected())
			{
				networkType = NetworkType.WIFI;
				gatewayIp = getGatewayIp(context);
				gatewayMac = getMacAddressHash(lookupArpMac(gatewayIp));
				bssid = getBssidHash(context);
				ssid = getSsidHash(context);
			}
			else
			{
				networkType = NetworkType.DIRECT;
				gatewayIp = "";
				ssid = "";
				bssid = "";
			}
			networkInfo.gatewayMac = gatewayMac;
			networkInfo.gatewayIp = gatewayIp;
			networkInfo.routerMac = bssid;
			networkInfo.ssid = ssid;
			networkInfo.type = networkType;
		}
		catch(Exception e)
		{
		}
		return networkInfo;
	}
	
	/**
	 * Get the IP address of the WiFi gateway.
	 * @return String
	 */
	private static String getGatewayIp(Context context)
	{
		try
		{
			int gateway = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo().gateway;
			// DhcpInfo keeps the lowest address byte in the lowest bits
			byte[] address = new byte[]{(byte) (gateway & 0xff), (byte) ((gateway >> 8) & 0xff),
					(byte) ((gateway >> 16) & 0xff), (byte) ((gateway >> 24) & 0xff)};
			return InetAddress.getByAddress(address).getHostAddress();
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
	/**
	 * Get the hashed BSSID of the connected WiFi network.
	 * @return String
	 */
	private static String getBssidHash(Context context)
	{
		try
		{
			return getMacAddressHash(((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getBSSID());
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
	/**
	 * Get the hashed SSID of the connected WiFi network, without surrounding quotes.
	 * @return String
	 */
	private static String getSsidHash(Context context)
	{
		try
		{
			String ssid = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
			if(ssid.startsWith("\"") && ssid.endsWith("\""))
				ssid = ssid.substring(1, ssid.length() - 1);
			return SecurityUtils.sha256(ssid);
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
	/**
	 * Get the major part of the OS version.
	 * @return String
	 */
	public static String getOsMajorVersion()
	{
		String version = "";
		try
		{
			String release = Build.VERSION.RELEASE;
			if(release != null)
			{
				String[] parts = release.split("\\.");
				if(parts.length > 0 && parts[0] != null)
					version = parts[0];
			}
		}
		catch(Exception e)
		{
		}
		return version;
	}
	
	/**
	 * Get the minor part of the OS version.
	 * @return String
	 */
	public static String getOsMinorVersion()
	{
		String version = "";
		try
		{
			String release = Build.VERSION.RELEASE;
			if(release != null)
			{
				String[] parts = release.split("\\.");
				if(parts.length > 1 && parts[1] != null)
					version = parts[1];
			}
		}
		catch(Exception e)
		{
		}
		return version;
	}
	
	/**
	 * Get the patch part of the OS version.
	 * @return String
	 */
	public static String getOsPatchVersion()
	{
		String version = "";
		try
		{
			String release = Build.VERSION.RELEASE;
			if(release != null)
			{
				String[] parts = release.split("\\.");
				if(parts.length > 2 && parts[2] != null)
					version = parts[2];
			}
		}
		catch(Exception e)
		{
		}
		return version;
	}
	
	/**
	 * Get the battery charging status.
	 * @return String
	 */
	public static String getBatteryStatus(Context context)
	{
		try
		{
			Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			if(intent == null)
				return "";
			
			switch(intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1))
			{
				case BatteryManager.BATTERY_STATUS_CHARGING:
					return "Charging";
				case BatteryManager.BATTERY_STATUS_DISCHARGING:
					return "Discharging";
				case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
					return "Not charging";
				case BatteryManager.BATTERY_STATUS_FULL:
					return "Full";
				default:
					return "Unknown";
			}
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
	/**
	 * Get the battery level.
	 * @return int : -1 if not available
	 */
	public static int getBatteryLevel(Context context)
	{
		try
		{
			Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			if(intent == null)
				return -1;
			return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		}
		catch(Exception e)
		{
			return -1;
		}
	}
	
	/**
	 * Get the hashed list of site local IP addresses.
	 * @return String
	 */
	public static String getLocalIpAddresses()
	{
		try
		{
			StringBuilder addresses = new StringBuilder();
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
			while(networkInterfaces.hasMoreElements())
			{
				Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
				while(inetAddresses.hasMoreElements())
				{
					InetAddress address = inetAddresses.nextElement();
					if(!address.isLoopbackAddress() && !address.isLinkLocalAddress() && address.isSiteLocalAddress())
					{
						addresses.append(address.getHostAddress() + ", ");
					}
				}
			}
			return SecurityUtils.sha256(addresses.toString());
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
	/**
	 * Get installed browsers with their versions.
	 * @return String
	 */
	public static String getBrowsers(Context context)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://www.google.com"));
			PackageManager packageManager = context.getPackageManager();
			List<ResolveInfo> browsers = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			StringBuilder result = new StringBuilder();
			for(ResolveInfo info : browsers)
			{
				result.append(info.activityInfo.packageName);
				try
				{
					PackageInfo packageInfo = packageManager.getPackageInfo(info.activityInfo.packageName, 0);
					result.append(" - ");
					result.append(packageInfo.versionName);
					result.append(", ");
				}
				catch(PackageManager.NameNotFoundException e)
				{
				}
			}
			return result.toString();
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
	/**
	 * Get the default browser with its version.
	 * @return String
	 */
	public static String getDefaultBrowser(Context context)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
			PackageManager packageManager = context.getPackageManager();
			ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if(info != null)
			{
				try
				{
					PackageInfo packageInfo = packageManager.getPackageInfo(info.activityInfo.packageName, 0);
					return info.loadLabel(packageManager) + "-" + packageInfo.versionName;
				}
				catch(PackageManager.NameNotFoundException e)
				{
					return "";
				}
			}
		}
		catch(Exception e)
		{
		}
		return "";
	}
	
	/**
	 * Get the device manufacturer.
	 * @return String
	 */
	public static String getManufacturer()
	{
		try
		{
			return Build.MANUFACTURER;
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
	/**
	 * Get the device model.
	 * @return String
	 */
	public static String getModel()
	{
		try
		{
			return Build.MODEL;
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
	/**
	 * Returns total disk space of External Storage Directory.
	 * @return value in MBs
	 */
	public static String getExternalTotalMb()
	{
		try
		{
			StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
			long blockSize, totalBlocks;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				blockSize = fs.getBlockSizeLong();
				totalBlocks = fs.getBlockCountLong();
			} else {
				blockSize = fs.getBlockSize();
				totalBlocks = fs.getBlockCount();
			}
			long totalMb = blockSize * totalBlocks / 1048576;
			return totalMb + "";
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
	/**
	 * Returns disk space available on External Storage Directory.
	 * @return value in MBs
	 */
	public static String getExternalAvailableMb()
	{
		try
		{
			StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
			long blockSize, availableBlocks;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				blockSize = fs.getBlockSizeLong();
				availableBlocks = fs.getAvailableBlocksLong();
			} else {
				blockSize = fs.getBlockSize();
				availableBlocks = fs.getAvailableBlocks();
			}
			long availableMb = blockSize * availableBlocks / 1048576;
			return availableMb + "";
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
	/**
	 * Get last known network location as "latitude,longitude,altitude".
	 * @return String : empty if latitude is not available
	 */
	public static String getLocation(Context context)
	{
		String latitude = getLatitude(context);
		String longitude = getLongitude(context);
		String altitude = getAltitude(context);
		StringBuilder location = new StringBuilder();
		if(!latitude.equals(""))
		{
			location.append(latitude);
			if(!longitude.equals(""))
			{
				location.append(",");
				location.append(longitude);
			}
			if(!altitude.equals(""))
			{
				location.append(",");
				location.append(altitude);
			}
		}
		return location.toString();
	}
	
	private static String getLatitude(Context context)
	{
		String latitude = "";
		try
		{
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if(locationManager != null)
			{
				try
				{
					Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if(lastKnownLocation != null)
						latitude = String.valueOf(lastKnownLocation.getLatitude());
				}
				catch(SecurityException e)
				{
				}
			}
		}
		catch(Exception e)
		{
		}
		return latitude;
	}
	
	private static String getLongitude(Context context)
	{
		String longitude = "";
		try
		{
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if(locationManager != null)
			{
				try
				{
					Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if(lastKnownLocation != null)
						longitude = String.valueOf(lastKnownLocation.getLongitude());
				}
				catch(SecurityException e)
				{
				}
			}
		}
		catch(Exception e)
		{
		}
		return longitude;
	}
	
	private static String getAltitude(Context context)
	{
		String altitude = "";
		try
		{
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if(locationManager != null)
			{
				try
				{
					Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if(lastKnownLocation != null)
						altitude = String.valueOf(lastKnownLocation.getAltitude());
				}
				catch(SecurityException e)
				{
				}
			}
		}
		catch(Exception e)
		{
		}
		return altitude;
	}
	
	/**
	 * Get current device country.
	 * @return String
	 */
	public static String getCountry()
	{
		try
		{
			return Locale.getDefault().getCountry();
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
	/**
	 * Get screen height and width in pixels.
	 * @return String
	 */
	public static String getScreenResolution(Context context)
	{
		try
		{
			DisplayMetrics metrics = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
			int heightPixels = metrics.heightPixels;
			int widthPixels = metrics.widthPixels;
			StringBuilder resolution = new StringBuilder();
			resolution.append(heightPixels).append("").append(widthPixels);
			return resolution.toString();
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
	/**
	 * Get screen diagonal size in inches, rounded to one decimal.
	 * @return String
	 */
	public static String getScreenSize(Context context)
	{
		try
		{
			DisplayMetrics metrics = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
			double widthInches = metrics.widthPixels / metrics.xdpi;
			double heightInches = metrics.heightPixels / metrics.ydpi;
			double diagonal = Math.sqrt(Math.pow(widthInches, 2.0) + Math.pow(heightInches, 2.0));
			return String.valueOf(Math.round(diagonal * 10.0) / 10.0);
		}
		catch(Exception | NoSuchFieldError e)
		{
			return "";
		}
	}
	
	/**
	 * Get the hashed device host name.
	 * @return String
	 */
	public static String getHostName()
	{
		try
		{
			Method getString = Build.class.getDeclaredMethod("getString", String.class);
			getString.setAccessible(true);
			return SecurityUtils.sha256(getString.invoke(null, "net.hostname").toString());
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
	/**
	 * Get current UTC time.
	 * @return String
	 */
	public static String getUtcTime()
	{
		try
		{
			TimeZone timeZone = TimeZone.getTimeZone("UTC");
			Calendar calendar = Calendar.getInstance(timeZone);
			SimpleDateFormat format = new SimpleDateFormat("", Locale.US);
			format.setTimeZone(timeZone);
			return format.format(calendar.getTime());
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
	/**
	 * Get the last non loopback IPv4 address.
	 * @return String
	 */
	public static String getIpAddress()
	{
		String ipAddress = "";
		try
		{
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
			String lastAddress = "";
			while(networkInterfaces.hasMoreElements())
			{
				Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
				while(inetAddresses.hasMoreElements())
				{
					InetAddress address = inetAddresses.nextElement();
					if(!address.isLoopbackAddress() && !(address instanceof Inet6Address))
					{
						lastAddress = address.getHostAddress();
					}
				}
			}
			ipAddress = lastAddress;
		}
		catch(Exception e)
		{
		}
		return ipAddress;
	}
	
	/**
	 * Get current time in seconds.
	 * @return String
	 */
	public static String getCurrentTime()
	{
		try
		{
			return String.valueOf(System.currentTimeMillis() / 1000);
		}
		catch(Exception e)
		{
			return "0";
		}
	}
	
	/**
	 * Get current time in seconds shifted by the time zone offset.
	 * @return String
	 */
	public static String getLocalTime()
	{
		try
		{
			return Long.valueOf(Long.parseLong(getCurrentTime()) + Long.parseLong(getTimeZoneOffset())).toString();
		}
		catch(Exception e)
		{
			return "0";
		}
	}
	
	/**
	 * Get time zone display name.
	 * @return String
	 */
	public static String getTimeZoneName()
	{
		try
		{
			return TimeZone.getDefault().getDisplayName();
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
	/**
	 * Get time zone offset in seconds.
	 * @return String
	 */
	public static String getTimeZoneOffset()
	{
		try
		{
			return String.valueOf((long) (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000));
		}
		catch(Exception e)
		{
			return "0";
		}
	}
    
    /**
	 * Gets data network operator name
	 * @return String : Refer TelephonyManager#getNetworkOperatorName() documentation
	 */
	public static String getNetworkOperatorName2(Context context)
	{
		try
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String operator_name = tm.getNetworkOperatorName();
			
			if(!operator_name.isEmpty())
			{
				return operator_name;
			}
			else
			{
				return "";
			}
		}
		catch(Exception e)
		{
			
		}
		
		return "";
		
	}
    
    /**
     * Method to fetch MCC MNC code from TelephonyManager.
     */
    public static String getMccMnc(Context context)
    {
    	String mccMnc = "Unknown";
    	String mcc = "";
    	String mnc = "";
    	
    	try
    	{
    		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String simNetOpr = tm.getNetworkOperator(); //returns the current registered PLMN network based on the MCC MNC values broadcasted by the network
			
			if(!TextUtils.isEmpty(simNetOpr))
			{
				mcc = mcc + simNetOpr.substring(0, 3); //first 3 digits in reported PLMN network would be MCC numbers
				mnc = mnc + simNetOpr.substring(3); //following numbers after MCC would be MNC numbers
				mccMnc = mcc + mnc; //fetched MCC MNC as a single string
			}
    	}
    	catch(Exception e)
    	{
    		return mccMnc;
    	}
    	
    	return mccMnc;
    }

    /**
	 * Returns disk space available at the given path.
	 * @return value in MBs
	 */
    private static long getAvailableMb(File path){
		StatFs fs = new StatFs(path.getPath());
		long blockSize, availableBlocks;
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
	        blockSize = fs.getBlockSizeLong();
	        availableBlocks = fs.getAvailableBlocksLong();
	    }else {
	        blockSize = fs.getBlockSize();
	        availableBlocks = fs.getAvailableBlocks();
	    }
	    return availableBlocks * blockSize / 1048576;
	}
    /**
	 * Returns disk space available on /data partition.
	 * @return in MBs
	 */
	public static long getDataAvailableMb(){
		try
		{
			return getAvailableMb(Environment.getDataDirectory());
		}
		catch(Exception e)
		{
			return 0;
		}
	}
	/**
	 * Return total disk space of /data partition.
	 * Refer Environment.getDataDirectory() documentation.
	 * @return : in MBs
	 */
	public static long getDataTotalMb(){
		try
		{
			StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
			long blockSize, totalBlocks;
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
		        blockSize = fs.getBlockSizeLong();
		        totalBlocks = fs.getBlockCountLong();
		    } else {
		        blockSize = (long)fs.getBlockSize();
		        totalBlocks = (long)fs.getBlockCount();
		    }
		    return totalBlocks * blockSize / 1048576;
		}
		catch(Exception e)
		{
			return 0;
		}
	}

	/**
	 * Returns disk space available on External SDCard Partition.
	 * Refer Environment.getExternalStorageDirectory() documentation
	 * @return : in MBs
	 */
	public static long getSdCardAvailableMb(){

		try
		{ 
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) { 
				return getAvailableMb(Environment.getExternalStorageDirectory());
			}
			
		}
		catch(Exception e) { }
		return 0;
	}

	/**
	 * Returns total disk space of External SDCard Partition.
	 * Refer Environment.getExternalStorageDirectory() documentation
	 * @return : in MBs
	 */
	public static long getSdCardTotalMb(){
		try
		{
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
				return fs.getBlockCountLong() * fs.getBlockSizeLong() / 1048576;
			}
		}
		catch(Exception e) { }
		return 0;
	}
	
	/**
	 * Logs and returns an empty string.
	 */
	public static String getBlankLog()
	{
		String returnString = "";
		Tracer2.debug("DeviceUtils", returnString + returnString);
		return returnString;
	}
	
	/**
	 * Get a value indicating whether android accessibility service is enabled for the application.
	 * @return String : "1" : enabled, "0" : disabled, "" : If any exception occurs we will send empty string in device description.
	 */
    public static String isAccessibilityServiceEnabled(Context context)
    {
    	String ret = "";
    	try
    	{
	    	AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

	        if (accessibilityManager == null) {
	            return ret;
	        }

	        String applicationPackageName = context.getPackageName();

	        List<AccessibilityServiceInfo> enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

	        List<AccessibilityServiceInfo> installedServices = accessibilityManager.getInstalledAccessibilityServiceList();

	        for (AccessibilityServiceInfo info : installedServices)
	        {
	            String name = info.getResolveInfo().serviceInfo.packageName;
	            if (applicationPackageName.equals(name)) {
	                if (enabledServices.contains(info)) {
	                    return "1";
	                } else {
	                    return "0";
	                }
	            }
	        }
	        return ret;
    	}
    	catch(Exception e)
    	{
    		Tracer2.error("DeviceUtils", e.getMessage());
    	}
    	
    	return ret;
        
    }
    
    /**
     * Returns device location GPS setting.
     * @return String "1" : On, "0": Off or some exception occurs, empty if there is no location service.
     */
    public static String isGpsEnabled(Context context){
    	boolean isGpsEnabled = false;
    	try {
			LocationManager locationManager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE ); 
			if(locationManager == null)
				return "";
			
			isGpsEnabled = (locationManager != null) && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
			
		} catch (Exception e) {
			Tracer2.error("DeviceUtils", e.getMessage());
		}
		
		if(isGpsEnabled == true)
			return "1";
		else
			return "0";
    }
    
    /**
     * To get Background Data Status on Android Device.
     * @return String "0" if the restrict background status is RESTRICT_BACKGROUND_STATUS_DISABLED, "1" otherwise.
     */
    public static String getBackgroundDataStatus(Context context){
    	int isBackgroundEnabled = 0;
    	try{
			ConnectivityManager connectivityManager= (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

			boolean isAboveN = Build.VERSION.SDK_INT > 23;
			if(isAboveN)
				isBackgroundEnabled = connectivityManager.getRestrictBackgroundStatus();
			else
				isBackgroundEnabled = ConnectivityManagerCompat.getRestrictBackgroundStatus(connectivityManager);
		}
		catch (Exception e) {
			Tracer2.error("DeviceUtils", e.getMessage());
		}
		
		if(isBackgroundEnabled == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED)
			return "0";
		else
			return "1";		
    }

	/**
	 * To get version name of currently installed application.
	 */
	public static String getAppVersionName(Context context){
		String packageName = getPackageName(context);
		String versionName = null;

		try {
			versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Tracer2.error("DeviceUtils", e.getMessage());
		}
		return versionName;
	}
}
