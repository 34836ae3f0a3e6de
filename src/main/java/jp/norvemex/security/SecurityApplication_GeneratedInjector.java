package jp.norvemex.security;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for Hilt.
 */
@OriginatingElement(
    topLevelClass = SecurityApplication.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface SecurityApplication_GeneratedInjector {
  void injectSecurityApplication(SecurityApplication securityApplication);
}
