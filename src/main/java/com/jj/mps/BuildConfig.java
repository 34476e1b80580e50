package com.jj.mps;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.jj.mps";
  public static final String BUILD_TYPE = "release";
  // Fields from default config.
  public static final int loglevel = 3;
  public static final boolean IsOversea = false;
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "4.7.1";
}
