package com.bytedance.ttgame.module.rn.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.bytedance.ttgame.module.rn.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i18nToutiao";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.0.2";
  // Field from flavor: i18n
  public static final String FLAVOR_mode = "i18n";
  // Field from flavor: toutiao
  public static final String FLAVOR_channel = "toutiao";
}
