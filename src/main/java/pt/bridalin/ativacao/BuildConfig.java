/**
 * Automatically generated file. DO NOT MODIFY
 */
package pt.bridalin.ativacao;

public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "pt.bridalin.ativacao";
  // Field from default config.
  public static final java.util.Date buildTime = new java.util.Date(1766052000000L);
}
