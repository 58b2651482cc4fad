package com.ralnovik.android.myradar.app.services.forecast.widget;

public interface BaseAppWidgetProviderInjector {
  /**
   * Hilt_BaseAppWidgetProvider casts the dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager.generatedComponent(context) result to this type.
   */
  void injectBaseAppWidgetProvider(BaseAppWidgetProvider baseAppWidgetProvider);
}
