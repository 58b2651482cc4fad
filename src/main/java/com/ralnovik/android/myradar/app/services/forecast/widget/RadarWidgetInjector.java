package com.ralnovik.android.myradar.app.services.forecast.widget;

public interface RadarWidgetInjector {
  /**
   * Hilt_RadarWidget casts the dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager.generatedComponent(context) result to this type.
   */
  void injectRadarWidget(RadarWidget radarWidget);
}
