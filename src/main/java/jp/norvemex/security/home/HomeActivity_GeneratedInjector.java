package jp.norvemex.security.home;

/**
 * Generated entry point for Hilt.
 */
public interface HomeActivity_GeneratedInjector {
  void injectHomeActivity(HomeActivity activity);
}
