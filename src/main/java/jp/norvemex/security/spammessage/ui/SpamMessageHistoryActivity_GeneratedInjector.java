/*
 * Declares the entry point a component implements to inject a SpamMessageHistoryActivity.
 */
package jp.norvemex.security.spammessage.ui;

public interface SpamMessageHistoryActivity_GeneratedInjector {
  void injectSpamMessageHistoryActivity(SpamMessageHistoryActivity spamMessageHistoryActivity);
}
