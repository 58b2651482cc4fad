/*
 * Hilt_HistoricalRadarActivity casts its component to this type to inject itself.
 */
package com.ralnovik.android.myradar.historicalradar;

public interface HistoricalRadarActivityInjector {
	void injectActivity(HistoricalRadarActivity activity);
}
