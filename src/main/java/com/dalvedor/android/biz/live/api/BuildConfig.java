package com.dalvedor.android.biz.live.api;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.dalvedor.android.biz.live.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 76;
  public static final String VERSION_NAME = "6.3.6";
  public static final String LIBRARY_PACKAGE_NAME = "com.dalvedor.android.biz.live.api";
}
