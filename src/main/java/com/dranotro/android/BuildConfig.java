package com.dranotro.android;

/**
 * The build's constants (what the Android Gradle plugin would generate).
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dranotro.android";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  /** A scanned customer card number must match this. */
  public static final String CARD_PATTERN = "[0-9]{8,20}";
  /** The link type this app announces to Vytal; null hides the Vytal entry. */
  public static final String VYTAL_LINK_TYPE = "dranotro";
  /** The backend server unless the preference io.dranotro.BACKEND_URL names another. */
  public static final String BACKEND_URL = "https://backend.dranotro.example/api/";
  /** The backend's OAuth client id, for which Google sign-in issues id tokens. */
  public static final String GOOGLE_SERVER_CLIENT_ID = "dranotro-backend.apps.example";
}
