package com.app.bimo.bookrack;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.app.bimo.bookrack";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String HOST = "https://api.novelshelf.example/";
  public static final String HTML_HOST = "https://h5.novelshelf.example";
}
