package com.quararen.lib_log;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quararen.lib_log";
  public static final String BUILD_TYPE = "release";
}
