/*
 * Declares the inject method through which ActivityC fills TermsOfUseActivity's @Inject members.
 */
package jp.norvemex.security;

public interface TermsOfUseActivity_GeneratedInjector {
  void injectTermsOfUseActivity(TermsOfUseActivity termsOfUseActivity);
}
