package com.renlevio.transport.base;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.renlevio.transport.base";
  public static final String BUILD_TYPE = "release";
  public static final String HOST_URL = "https://www.baidu.com/";
  public static final String QQ_ID = "YOUR_QQ_APP_ID";
  public static final String QQ_SECRET = "YOUR_QQ_APP_SECRET";
  public static final String WX_ID = "YOUR_WX_APP_ID";
  public static final String WX_SECRET = "YOUR_WX_APP_SECRET";
  public static final String UM_KEY = "YOUR_UMENG_APP_KEY";
  public static final String TTS_APPKEY = "YOUR_TTS_APP_KEY";
  public static final String TTS_SECRETKEY = "YOUR_TTS_SECRET_KEY";
  public static final String TTS_APPID = "YOUR_TTS_APP_ID";
  public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";
  public static final String APPSTORE_REMOTE_CHANNEL = "defaultChannel";
  public static final boolean APPSTORE_REMOTE_CONFIG = true;
}
