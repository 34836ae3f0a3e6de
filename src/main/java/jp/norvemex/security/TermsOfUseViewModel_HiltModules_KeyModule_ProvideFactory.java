/*
 * Supplies the TermsOfUseViewModel key string through a stateless factory. create() returns one
 * shared instance, held in a nested class so it is built on first use. provide() checks the
 * module's return value for null before handing it on.
 */
package jp.norvemex.security;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TermsOfUseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TermsOfUseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(TermsOfUseViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * JVM class initialization builds this instance once, thread-safely, the first time create()
     * touches InstanceHolder.
     */
    private static final TermsOfUseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TermsOfUseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
