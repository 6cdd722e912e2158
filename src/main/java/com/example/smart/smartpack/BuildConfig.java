package com.example.smart.smartpack;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.smart.smartpack";
  public static final String BUILD_TYPE = "release";
}
