package com.dalvedor.android.biz.push;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dalvedor.android.biz.push";
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.dalvedor.android.biz.push";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 76;
  public static final String VERSION_NAME = "6.3.6";
  public static final String EXTRA_1 = "null";
  public static final String EXTRA_2 = "null";
  public static final String EXTRA_3 = "null";
}
