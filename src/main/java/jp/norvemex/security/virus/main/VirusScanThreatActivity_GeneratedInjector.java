/*
 * Declares the method through which Hilt injects VirusScanThreatActivity's dependencies.
 */
package jp.norvemex.security.virus.main;

public interface VirusScanThreatActivity_GeneratedInjector {
  void injectVirusScanThreatActivity(VirusScanThreatActivity virusScanThreatActivity);
}
