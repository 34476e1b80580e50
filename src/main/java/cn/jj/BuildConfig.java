package cn.jj;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.jj.mahjong";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 60101;
  public static final String VERSION_NAME = "6.01.01";
  public static final boolean enable_jlengine = true;
  public static final boolean enable_unity = true;
  public static final boolean enable_dual_engine = true;
  public static final String launch_game_engine = "unity";
  public static final String min_supported_jlengine_ver = "5140100";
  public static final String gain_ver = "6010104";
  public static final String native_ver = "6010104";
  // Module switches, read by name through reflection
  public static final String Module_Feedback = "true";
  public static final String Module_Qrcode = "false";
  public static final String Module_Spine = "true";
  public static final String Module_Tab = "true";
  public static final String Module_Thirds = "true";
  public static final String Module_UI = "true";
  public static final String Module_Web = "true";
  public static final String Module_Plugin = "true";
  public static final String Module_ReactNative = "true";
}
