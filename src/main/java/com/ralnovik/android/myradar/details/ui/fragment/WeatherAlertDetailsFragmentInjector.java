/*
 * Declares one method that takes a WeatherAlertDetailsFragment for injection.
 */
package com.ralnovik.android.myradar.details.ui.fragment;

public interface WeatherAlertDetailsFragmentInjector {
  void injectWeatherAlertDetails(WeatherAlertDetailsFragment unsafeCastedFragment);
}
