package jp.melvoza.girlspic.plus;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "jp.melvoza.girlspic.plus";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "product";
  public static final int VERSION_CODE = 92;
  public static final String VERSION_NAME = "4.0.2";
}
