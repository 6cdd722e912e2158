package com.quararen.lib_multi_share;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quararen.lib_multi_share";
  public static final String BUILD_TYPE = "release";
}
