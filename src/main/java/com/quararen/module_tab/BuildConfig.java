package com.quararen.module_tab;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quararen.module_tab";
  public static final String BUILD_TYPE = "release";
}
