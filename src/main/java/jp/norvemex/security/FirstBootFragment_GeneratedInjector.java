package jp.norvemex.security;

/**
 * Hilt injects FirstBootFragment's fields through this entry point.
 */
public interface FirstBootFragment_GeneratedInjector {
  void injectFirstBootFragment(FirstBootFragment firstBootFragment);
}
