package jp.norvemex.security;

public interface FirstBootActivity_GeneratedInjector {
  void injectFirstBootActivity(FirstBootActivity firstBootActivity);
}
