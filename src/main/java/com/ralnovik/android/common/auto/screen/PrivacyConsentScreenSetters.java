/*
 * Assigns the permissionsScreen and radarScreen fields of an already constructed
 * PrivacyConsentScreen, with one static setter per field, after the create step.
 */
package com.ralnovik.android.common.auto.screen;

public abstract class PrivacyConsentScreenSetters {
  public static void setPermissionsScreen(PrivacyConsentScreen instance, PermissionsScreen permissionsScreen) {
    instance.permissionsScreen = permissionsScreen;
  }

  public static void setRadarScreen(PrivacyConsentScreen instance, RadarScreen radarScreen) {
    instance.radarScreen = radarScreen;
  }
}
