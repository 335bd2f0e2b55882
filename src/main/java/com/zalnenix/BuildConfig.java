package com.zalnenix;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.twitub";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "twitub";
  public static final int VERSION_CODE = 30;
  public static final String VERSION_NAME = "1.30";

    public static final Integer APP_TYPE = 5;

	public static final boolean DEBUG = false;
}
