package com.ralnovik.android.myradar.app.services.forecast.widget;

public interface RadarWidgetInjector {
  /**
   * Hilt_RadarWidget casts the gk.e_2.a(context) result to this type.
   */
  void injectRadarWidget(RadarWidget radarWidget);
}
