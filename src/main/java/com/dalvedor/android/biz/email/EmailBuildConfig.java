/*
 * Fixed build constants for the email module: release build, debugging off, no flavor, plus
 * version code and name.
 */
package com.dalvedor.android.biz.email;

public final class EmailBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalvedor.android.biz.email";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.dalvedor.android.biz.email";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 76;
  public static final String VERSION_NAME = "6.3.6";
}
