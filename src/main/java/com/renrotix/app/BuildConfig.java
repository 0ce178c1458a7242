package com.renrotix.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renrotix.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "QQ";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "2.6.752";
    public static final String GITVERSION ="14b0823";
    public static final boolean LOG_DEBUG = false;

}
