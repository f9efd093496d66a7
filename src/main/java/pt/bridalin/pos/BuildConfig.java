/**
 * Automatically generated file. DO NOT MODIFY
 */
package pt.bridalin.pos;

public final class BuildConfig {
  public static final String APPLICATION_ID = "pt.bridalin.pos";
  // Field from default config.
  public static final java.util.Date buildTime = new java.util.Date(1766052000000L);
}
