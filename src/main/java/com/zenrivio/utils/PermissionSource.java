package com.zenrivio.utils;

/**
 * Supplies the permissions checkPermissions verifies. Null or empty means nothing is required.
 */
public interface PermissionSource {
	
	/**
	 * Get required permissions
	 * @return an array of permissions.
	 */
	String[] getPermissions();
}
