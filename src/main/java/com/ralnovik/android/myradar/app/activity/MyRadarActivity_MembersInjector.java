/*
 * Sixteen static setters that assign dependencies straight into MyRadarActivity fields, one field
 * per method. None of them checks for null, takes a lock or needs a call order, and each plain
 * assignment replaces whatever the field held, so repeating a call just swaps in the new object.
 * The class keeps no state of its own, and the instance passed in must be a MyRadarActivity whose
 * fields are visible from this package. Several method names differ from the field they write, so
 * match a setter to its field by its body rather than by its name.
 */
package com.ralnovik.android.myradar.app.activity;

import com.ralnovik.android.analytics.Analytics;
import com.ralnovik.android.common.tectonic.TectonicPlatformBridge;
import com.ralnovik.android.config.WuConfig;
import com.ralnovik.android.myradar.ads.InlineAdModule;
import com.ralnovik.android.myradar.aviation.AirportsModule;
import com.ralnovik.android.myradar.dialog.DialogModule;
import com.ralnovik.android.myradar.eclipse.EclipseModule;
import com.ralnovik.android.myradar.forecast.ui.ReticleModule;
import com.ralnovik.android.myradar.photos.PhotoLaunchModule;
import com.ralnovik.android.myradar.prefs.PrefRepository;
import com.ralnovik.android.myradar.promobanners.MainPromoBannerModule;
import com.ralnovik.android.myradar.radar.ui.PerStationModule;
import com.ralnovik.android.myradar.slidein.SlideInModule;
import com.ralnovik.android.myradar.tectonic.MyRadarTectonicPrefs;
import com.ralnovik.android.myradar.toolbar.ToolbarModule;
import com.ralnovik.android.common.tectonic.TectonicMapInterface;

public abstract class MyRadarActivity_MembersInjector {
  /**
   * Writes the adModule field with the InlineAdModule argument.
   */
  public static void injectAds(MyRadarActivity instance, InlineAdModule adModule) {
    instance.adModule = adModule;
  }

  public static void injectAirportsModule(MyRadarActivity instance, AirportsModule airportsModule) {
    instance.airportsModule = airportsModule;
  }

  public static void injectAnalytics(MyRadarActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectDialogModule(MyRadarActivity instance, DialogModule dialogModule) {
    instance.dialogModule = dialogModule;
  }

  public static void injectEclipseModule(MyRadarActivity instance, EclipseModule eclipseModule) {
    instance.eclipseModule = eclipseModule;
  }

  public static void injectMainPromoBannerModule(MyRadarActivity instance,
      MainPromoBannerModule mainPromoBannerModule) {
    instance.mainPromoBannerModule = mainPromoBannerModule;
  }

  /**
   * Writes the myRadarTectonicGlobalDelegate field, which is typed as TectonicPlatformBridge.
   */
  public static void injectTectonicHelper(MyRadarActivity instance,
      TectonicPlatformBridge myRadarTectonicGlobalDelegate) {
    instance.myRadarTectonicGlobalDelegate = myRadarTectonicGlobalDelegate;
  }

  /**
   * Writes the myRadarTectonicInterface field, which is typed as TectonicMapInterface.
   */
  public static void injectTectonicMap(MyRadarActivity instance,
      TectonicMapInterface myRadarTectonicInterface) {
    instance.myRadarTectonicInterface = myRadarTectonicInterface;
  }

  /**
   * Writes the myRadarTectonicPrefs field.
   */
  public static void injectTectonicPrefs(MyRadarActivity instance,
      MyRadarTectonicPrefs myRadarTectonicPrefs) {
    instance.myRadarTectonicPrefs = myRadarTectonicPrefs;
  }

  public static void injectPerStationModule(MyRadarActivity instance,
      PerStationModule perStationModule) {
    instance.perStationModule = perStationModule;
  }

  public static void injectPhotoLaunchModule(MyRadarActivity instance,
      PhotoLaunchModule photoLaunchModule) {
    instance.photoLaunchModule = photoLaunchModule;
  }

  /**
   * Writes prefRepository; BaseAppWidgetProvider gets the same PrefRepository type through its own
   * setter.
   */
  public static void injectPrefRepository(MyRadarActivity instance, PrefRepository prefRepository) {
    instance.prefRepository = prefRepository;
  }

  public static void injectReticleModule(MyRadarActivity instance, ReticleModule reticleModule) {
    instance.reticleModule = reticleModule;
  }

  public static void injectSlideInModule(MyRadarActivity instance, SlideInModule slideInModule) {
    instance.slideInModule = slideInModule;
  }

  public static void injectToolbarModule(MyRadarActivity instance, ToolbarModule toolbarModule) {
    instance.toolbarModule = toolbarModule;
  }

  public static void injectWuConfig(MyRadarActivity instance, WuConfig wuConfig) {
    instance.wuConfig = wuConfig;
  }
}
