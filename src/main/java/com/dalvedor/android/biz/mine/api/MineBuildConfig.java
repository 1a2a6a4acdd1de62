/*
 * Build-time constants for a release build of this library: debugging is off, there is no flavor,
 * and the application ID equals the library package name.
 */
package com.dalvedor.android.biz.mine.api;

public final class MineBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalvedor.android.biz.mine.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 76;
  public static final String VERSION_NAME = "6.3.6";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.dalvedor.android.biz.mine.api";
}
