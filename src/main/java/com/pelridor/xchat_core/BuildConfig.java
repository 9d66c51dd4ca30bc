package com.pelridor.xchat_core;

public final class BuildConfig {
  @Deprecated
  public static final String APPLICATION_ID = "com.pelridor.xchat_core";
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.pelridor.xchat_core";
  public static final String BUILD_TYPE = "product";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.1.0";
}
