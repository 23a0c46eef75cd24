package com.cyrabex.nearmcht.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yn.ffsh";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "storeMobile";
  public static final int VERSION_CODE = 3878;
  public static final String VERSION_NAME = "6.9.2";
  // Fields from build type: release
  // Fields from product flavor: storeMobile
  public static final String FLAVOR_environment = "store";
  public static final String FLAVOR_machine = "mobile";
}
