/*
 * Declares the single method that injects dependencies into a PermissionActivity instance.
 */
package jp.norvemex.security.permission;

public interface PermissionActivity_GeneratedInjector {
  void injectPermissionActivity(PermissionActivity permissionActivity);
}
