package com.ixmerio.xfinder4personal;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixmerio.fuerche";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.1.5";
  // Fields from the variant
  // Fields from build type: release
  public static final boolean CHAT_DEBUG = false;
  public static final boolean CRASH_HANDLER = true;
  public static final boolean LOG_DEBUG = false;
}
