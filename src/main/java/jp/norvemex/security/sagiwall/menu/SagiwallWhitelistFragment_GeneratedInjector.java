/*
 * Declares the single method that injects dependencies into a SagiwallWhitelistFragment instance.
 */
package jp.norvemex.security.sagiwall.menu;

public interface SagiwallWhitelistFragment_GeneratedInjector {
  void injectSagiwallWhitelistFragment(SagiwallWhitelistFragment sagiwallWhitelistFragment);
}
