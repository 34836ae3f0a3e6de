/*
 * Declares the single method that injects dependencies into a PermissionSettingsActivity instance.
 */
package jp.norvemex.security.permission.settings;

public interface PermissionSettingsActivity_GeneratedInjector {
  void injectPermissionSettingsActivity(PermissionSettingsActivity permissionSettingsActivity);
}
