package com.ralnovik.android.myradar.app.services.forecast.widget;

public interface BaseAppWidgetProviderInjector {
  /**
   * Hilt_BaseAppWidgetProvider casts the gk.e_2.a(context) result to this type.
   */
  void injectBaseAppWidgetProvider(BaseAppWidgetProvider baseAppWidgetProvider);
}
