package com.game.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.game.sdk";
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.game.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yxfbt";
  public static final int VERSION_CODE = 72;
  public static final String VERSION_NAME = "7.2";
  public static final boolean DJV = false;
  public static final String default_app_name = "com.anjiu.buffbt";
  public static final String download_dir = "yxFanBT";
  public static final String last_time = "202308111355";
  public static final String sdk_platform = "btyouxifan";
  public static final String web_host_online = "https://sdk4.game-platform.example";
  public static final String web_host_test = "https://sitpreview.game-platform.example";
}
