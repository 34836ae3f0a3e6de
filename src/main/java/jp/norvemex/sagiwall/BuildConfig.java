/**
 * Automatically generated file. DO NOT MODIFY
 */
package jp.norvemex.sagiwall;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "jp.norvemex.sagiwall";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final byte[] UrlCheckApiKey = new byte[]{};
  // Field from default config.
  public static final byte[] UrlCheckAuthApiKey = new byte[]{};
}
