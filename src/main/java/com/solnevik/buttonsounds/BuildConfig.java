package com.solnevik.buttonsounds;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.solnevik.hairclipper.haircutter.electricrazorprank.razorapp.shaverapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sp04_hair_clipper";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.04";
  public static final String AdMob_Banner = "ca-app-pub-0000000000000000/0000000000";
  public static final String AdMob_Interstitial = "ca-app-pub-0000000000000000/1111111111";
  public static final String AdMob_Native_unified = "ca-app-pub-0000000000000000/2222222222";
  public static final String AdMob_Open_App = "ca-app-pub-0000000000000000/3333333333";
  public static final String AdMob_key = "ca-app-pub-0000000000000000~0000000000";
  public static final boolean CH_direct = false;
  public static final String Flurry_Key = "YOUR_FLURRY_KEY";
  public static final boolean Vibration = true;
  public static final String article_id = "sps_hair_clipper_pro";
  public static final String developer_name = "Demo+Apps+Team";
  public static final boolean FartButton = false;
  public static final boolean HairButton = true;
}
