package com.zenvato.streamtv;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenvato.streamtv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "freemium";
  public static final int VERSION_CODE = 48;
  public static final String VERSION_NAME = "1.3.26";
  public static final boolean IS_BETA_FLAVOR = false;
}
