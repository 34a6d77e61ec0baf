package it.talnolia.mobile.ordinedegliingegneri;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "it.talnolia.mobile.ordinedegliingegneri.bologna";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bologna";
  public static final int VERSION_CODE = 16;
  public static final String VERSION_NAME = "1.6.0";
  public static final int APP_BRANCH = 13;
}
