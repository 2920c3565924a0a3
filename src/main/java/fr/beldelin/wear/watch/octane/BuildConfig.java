package fr.beldelin.wear.watch.octane;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "fr.beldelin.wear.watch.octane";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wear1";
  public static final int VERSION_CODE = 123101616;
  public static final String VERSION_NAME = "1.23.10.1616";
}
