package jp.norvemex.security;

public interface InitCompleteActivity_GeneratedInjector {
  void injectInitCompleteActivity(InitCompleteActivity initCompleteActivity);
}
