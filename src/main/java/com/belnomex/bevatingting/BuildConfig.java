package com.belnomex.bevatingting;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belnomex.bevatingting";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "android_wandoujia";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "";
}
