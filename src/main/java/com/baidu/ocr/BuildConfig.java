package com.baidu.ocr;

/**
 * Constant settings file
 */
public final class BuildConfig {
    public static final String APPSTORE_REMOTE_CHANNEL = "defaultChannel";
    public static final String LIBRARY_PACKAGE_NAME = "com.baidu.ocr";
    public static final String BUGLY_ID = "YOUR_BUGLY_ID";
    public static final String UM_KEY = "YOUR_UM_KEY";
    public static final String WX_ID = "YOUR_WX_ID";
    public static final String WX_SECRET = "YOUR_WX_SECRET";
    public static final String QQ_ID = "YOUR_QQ_ID";
    public static final String QQ_SECRET = "YOUR_QQ_SECRET";
    public static final boolean APPSTORE_REMOTE_CONFIG = true;
    public static final boolean DEBUG = false;
    public static final String HOST_URL = "https://www.baidu.com/";

    public static final String TTS_APPID = "YOUR_TTS_APPID";
    public static final String TTS_APPKEY = "YOUR_TTS_APPKEY";
    public static final String TTS_SECRETKEY = "YOUR_TTS_SECRETKEY";
}
