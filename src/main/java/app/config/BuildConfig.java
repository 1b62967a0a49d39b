package app.config;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.gyf.immersionbar.ktx";
  public static final String BUILD_TYPE = "release";
}
