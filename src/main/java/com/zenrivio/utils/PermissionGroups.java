/*
 * Builds static lookup tables when the class loads. permissionToGroup maps each listed runtime
 * permission to its group, with entries chosen by SDK level. groupToPermissions is derived by
 * inverting that map, and groupLabels gives display names for groups. checkPermissions asks the
 * context whether every permission named by a PermissionSource is granted to this process. The
 * maps are public mutable statics filled once here, shared by all readers.
 */
package com.zenrivio.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * This is a utility class that lists permission groups and permissions
 * that are dangerous 
 * 
 *
 */
public abstract class PermissionGroups {
	
	/**
	 * a [ Map[String,String] ] that maps dangerous permissions to permission groups
	 */
	public static Map<String,String> permissionToGroup = 
		new HashMap<String,String>();
	
	/**
	 *  This is a [ Map<String><ArrayList<String>> ] maps permission groups to dangerous permissions
	 */
	public static Map<String,ArrayList<String>> groupToPermissions;
	
	/**
	 * This is a [ Map[String,String] ] maps permission groups to labels 
	 */
	public static Map<String,String> groupLabels;
	
	private static Map<String,Object> cache = new HashMap<String,Object>();
	
	static {
		// The level is read as the class loads, so the maps match the device the code runs on.
		int sdkVer = Build.VERSION.SDK_INT;
		// From API 28 the call-log access and outgoing-call permissions map to CALL_LOG, while
		// CALL_PHONE stays and ANSWER_PHONE_CALLS is added under PHONE. Below 28 they all map to
		// PHONE.
		if (sdkVer >= 28) {
			permissionToGroup.put(Manifest.permission.READ_CALENDAR, Manifest.permission_group.CALENDAR);
			permissionToGroup.put(Manifest.permission.WRITE_CALENDAR, Manifest.permission_group.CALENDAR);
			permissionToGroup.put(Manifest.permission.CAMERA, Manifest.permission_group.CAMERA);
			permissionToGroup.put(Manifest.permission.READ_CONTACTS, Manifest.permission_group.CONTACTS);
			permissionToGroup.put(Manifest.permission.WRITE_CONTACTS, Manifest.permission_group.CONTACTS);
			permissionToGroup.put(Manifest.permission.GET_ACCOUNTS, Manifest.permission_group.CONTACTS);
			permissionToGroup.put(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission_group.LOCATION);
			permissionToGroup.put(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission_group.LOCATION);
			// ACCESS_BACKGROUND_LOCATION is a Manifest constant only from API 29, so it is added
			// only there, inside the 28-and-above branch.
			if (Build.VERSION.SDK_INT >= 29) {
				permissionToGroup.put(Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission_group.LOCATION);
			}
			permissionToGroup.put(Manifest.permission.RECORD_AUDIO, Manifest.permission_group.MICROPHONE);
			permissionToGroup.put(Manifest.permission.READ_PHONE_STATE, Manifest.permission_group.PHONE);
			permissionToGroup.put(Manifest.permission.USE_SIP, Manifest.permission_group.PHONE);
			permissionToGroup.put(Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission_group.PHONE);
			permissionToGroup.put(Manifest.permission.ADD_VOICEMAIL, Manifest.permission_group.PHONE);
			permissionToGroup.put(Manifest.permission.CALL_PHONE, Manifest.permission_group.PHONE);
			permissionToGroup.put(Manifest.permission.READ_CALL_LOG, Manifest.permission_group.CALL_LOG);
			permissionToGroup.put(Manifest.permission.WRITE_CALL_LOG, Manifest.permission_group.CALL_LOG);
			permissionToGroup.put(Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission_group.CALL_LOG);
			permissionToGroup.put(Manifest.permission.BODY_SENSORS, Manifest.permission_group.SENSORS);
			permissionToGroup.put(Manifest.permission.SEND_SMS, Manifest.permission_group.SMS);
			permissionToGroup.put(Manifest.permission.RECEIVE_SMS, Manifest.permission_group.SMS);
			permissionToGroup.put(Manifest.permission.READ_SMS, Manifest.permission_group.SMS);
			permissionToGroup.put(Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission_group.SMS);
			permissionToGroup.put(Manifest.permission.RECEIVE_MMS, Manifest.permission_group.SMS);
			// This permission is given as a string literal rather than a Manifest constant, and it
			// maps to SMS in both branches.
			permissionToGroup.put("android.permission.READ_CELL_BROADCASTS", Manifest.permission_group.SMS);
			permissionToGroup.put(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE);
			permissionToGroup.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE);
		} else { // for Build.VERSION.SDK_INT < 28
			// On this branch no permission maps to CALL_LOG, so that group has no entry in either
			// map on such devices.
			permissionToGroup.put(Manifest.permission.READ_CALENDAR, Manifest.permission_group.CALENDAR); 
			permissionToGroup.put(Manifest.permission.WRITE_CALENDAR, Manifest.permission_group.CALENDAR);
			permissionToGroup.put(Manifest.permission.CAMERA, Manifest.permission_group.CAMERA);
			permissionToGroup.put(Manifest.permission.READ_CONTACTS, Manifest.permission_group.CONTACTS);
			permissionToGroup.put(Manifest.permission.WRITE_CONTACTS, Manifest.permission_group.CONTACTS);
			permissionToGroup.put(Manifest.permission.GET_ACCOUNTS, Manifest.permission_group.CONTACTS);
			permissionToGroup.put(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission_group.LOCATION);
			permissionToGroup.put(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission_group.LOCATION);
			permissionToGroup.put(Manifest.permission.RECORD_AUDIO, Manifest.permission_group.MICROPHONE);
			permissionToGroup.put(Manifest.permission.READ_PHONE_STATE, Manifest.permission_group.PHONE);
			permissionToGroup.put(Manifest.permission.CALL_PHONE, Manifest.permission_group.PHONE);
			permissionToGroup.put(Manifest.permission.READ_CALL_LOG, Manifest.permission_group.PHONE);
			permissionToGroup.put(Manifest.permission.WRITE_CALL_LOG, Manifest.permission_group.PHONE);
			permissionToGroup.put(Manifest.permission.USE_SIP, Manifest.permission_group.PHONE);
			permissionToGroup.put(Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission_group.PHONE);
			permissionToGroup.put(Manifest.permission.ADD_VOICEMAIL, Manifest.permission_group.PHONE);
			permissionToGroup.put(Manifest.permission.BODY_SENSORS, Manifest.permission_group.SENSORS);
			permissionToGroup.put(Manifest.permission.SEND_SMS, Manifest.permission_group.SMS);
			permissionToGroup.put(Manifest.permission.RECEIVE_SMS, Manifest.permission_group.SMS);
			permissionToGroup.put(Manifest.permission.READ_SMS, Manifest.permission_group.SMS);
			permissionToGroup.put(Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission_group.SMS);
			permissionToGroup.put(Manifest.permission.RECEIVE_MMS, Manifest.permission_group.SMS);
			permissionToGroup.put("android.permission.READ_CELL_BROADCASTS", Manifest.permission_group.SMS);
			permissionToGroup.put(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE);
			permissionToGroup.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE);
		}
		
		// Inverts permissionToGroup. The first permission seen for a group creates its list, and
		// later ones append. Example on API 28 and above: CALL_LOG collects READ_CALL_LOG,
		// WRITE_CALL_LOG and PROCESS_OUTGOING_CALLS, in HashMap iteration order rather than
		// insertion order.
		groupToPermissions = new HashMap<String,ArrayList<String>>();
		for (Map.Entry<String, String> entry : permissionToGroup.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (groupToPermissions.containsKey(value))
				groupToPermissions.get(value).add(key);
			else {
				ArrayList<String> list = new ArrayList<String>();
				list.add(key);
				groupToPermissions.put(value, list);
			}
		}
		// Labels are fixed English strings keyed by group; get returns null for a group with no
		// entry here.
		groupLabels = new HashMap<String,String>();
		groupLabels.put(Manifest.permission_group.STORAGE, "Storage");
		groupLabels.put(Manifest.permission_group.SMS, "SMS");
		groupLabels.put(Manifest.permission_group.PHONE, "Phone");
		groupLabels.put(Manifest.permission_group.LOCATION, "Location");
		groupLabels.put(Manifest.permission_group.CONTACTS, "Contacts");
		groupLabels.put(Manifest.permission_group.CAMERA, "Camera");
		groupLabels.put(Manifest.permission_group.CALENDAR, "Calendar");
		groupLabels.put(Manifest.permission_group.MICROPHONE, "Microphone");
		groupLabels.put(Manifest.permission_group.SENSORS, "Sensors");
		// Assigning the field declared below is allowed here, and because that declaration has no
		// initializer, this value is not overwritten when it is reached.
		notifier = new ChangeNotifier();
	}
	
	/**
	 *  Change notifier for this class.
	 */
	private static ChangeNotifier notifier;

	/**
	 * Check if the permissions have been granted
	 * 
	 * @param context Current context
	 * @param source The permission source
	 * @return true if all permissions are granted or runtime permissions
	 * are not supported, false otherwise 
	 */
	public static boolean checkPermissions(Context context, PermissionSource source) {
		// Runtime permissions count as supported on API 23 and above (SDK_INT > 22), or on a
		// preview build whose codename is MNC. On API 22, for example, this returns true without
		// checking anything.
		final boolean supported = (
				"MNC".equals(Build.VERSION.CODENAME) ||
				Build.VERSION.SDK_INT > 22 );
		
		if (!supported) {
			return true;
		}
		
		String[] permissions = source.getPermissions();
		// A source that lists no permissions, either null or empty, counts as fully granted.
		if (permissions == null || permissions.length==0) {
			return true;
		}
		
		// Stops at the first permission not granted. For example, [CAMERA, RECORD_AUDIO] with only
		// CAMERA granted returns false on the second name.
		for (String name : permissions) {
			// Checks against this process's own pid and uid, so the answer is for the calling app.
			if (context.checkPermission(name, 
					android.os.Process.myPid(), 
					android.os.Process.myUid()) 
				!=  PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		
		// Reached only when every listed permission returned PERMISSION_GRANTED.
		return true;
	}
	
	/**
	 *  Notification mechanism inner class
	 */
	@SuppressWarnings("deprecation")
	static final class ChangeNotifier extends Observable {
		
		/**
		 * Private, so only PermissionGroups can create the instance held in notifier.
		 */
		private ChangeNotifier() {}
		
		/**
		 * Observable.setChanged is protected in java.util. Overriding it here lets code in this
		 * package call it, and notifyObservers delivers nothing until it has been called.
		 */
		@Override
		protected final void setChanged() {
			super.setChanged();
		}
		
	}

}
