package com.ralnovik.android.myradar.app.services;

public interface WidgetConfigActivityInjector {
  /**
   * Hilt_WidgetConfigActivity casts the activity component to this type.
   */
  void injectWidgetConfigActivity(WidgetConfigActivity widgetConfigActivity);
}
