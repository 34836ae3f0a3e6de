package jp.norvemex.security.home;

/**
 * Generated entry point for Hilt.
 */
public interface NoticeActivity_GeneratedInjector {
  void injectNoticeActivity(NoticeActivity activity);
}
