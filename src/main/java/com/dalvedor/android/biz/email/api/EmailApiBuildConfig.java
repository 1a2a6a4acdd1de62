/*
 * Fixed build constants for the email API module: release build, debugging off. The deprecated
 * LIBRARY_PACKAGE_NAME holds the same value as APPLICATION_ID.
 */
package com.dalvedor.android.biz.email.api;

public final class EmailApiBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalvedor.android.biz.email.api";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.dalvedor.android.biz.email.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 76;
  public static final String VERSION_NAME = "6.3.6";
}
