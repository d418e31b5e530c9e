package jalderex.temdad;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "ir.temdad";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 507;
  public static final String VERSION_NAME = "5.0.7";
}
