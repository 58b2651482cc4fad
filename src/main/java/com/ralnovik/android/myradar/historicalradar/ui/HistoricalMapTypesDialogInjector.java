/*
 * Hilt_HistoricalMapTypesDialog casts its component to this type to inject itself.
 */
package com.ralnovik.android.myradar.historicalradar.ui;

public interface HistoricalMapTypesDialogInjector {
	void injectDialog(HistoricalMapTypesDialog dialog);
}
