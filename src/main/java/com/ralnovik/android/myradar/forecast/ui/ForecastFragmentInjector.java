package com.ralnovik.android.myradar.forecast.ui;

/**
 * Injects dependencies into ForecastFragment.
 */
public interface ForecastFragmentInjector {
	/**
	 * The fragment's component object is cast to this type, so it must implement it.
	 */
	void injectForecastFragment(ForecastFragment forecastFragment);
}
