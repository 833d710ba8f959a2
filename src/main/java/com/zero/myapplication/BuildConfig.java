package com.zero.myapplication;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID ="com.zero.myapplication";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 342;
  public static final String VERSION_NAME = "1.4.9.342";
}
