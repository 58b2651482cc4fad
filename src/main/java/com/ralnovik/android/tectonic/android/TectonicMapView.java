/*
 * Map operations shared by TectonicMapSurfaceView and TectonicMapViewAdapter: reading and setting
 * the center and zoom, fitting a zoom to a latitude/longitude box, pause and resume, delegate
 * wiring, preference-change notices, and movie and screenshot capture that report back through the
 * two nested callbacks.
 */
package com.ralnovik.android.tectonic.android;

import android.graphics.Bitmap;
import android.location.Location;

import com.ralnovik.android.tectonic.TectonicDelegate;
import com.ralnovik.android.tectonic.TectonicPreferenceDelegate;

public interface TectonicMapView {
    /**
     * Both implementations shown pass this value unchanged to FWMapView.onPrefChanged.
     */
    void onPrefChanged(String plotId);

    Location getMapCenter();

    String getDiagnosticString();

    float zoomForRegion(float minLat, float minLng, float maxLat, float maxLng);

    /**
     * Takes latitude first, then longitude.
     */
    void setMapCenterCoords(float lat, float lng);

    void recordMovie(MovieCallback movieCallback);

    void takeScreenShot(ScreenShotCallback screenShotCallback);

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    float getZoom();

    void setZoom(float newZoom);

    void onPause();

    void onResume();

    void setMapCenter(Location mapCenter);

    void setMapDelegate(TectonicDelegate mapDelegate);

    void setPrefDelegate(TectonicPreferenceDelegate prefDelegate);

    interface MovieCallback {
        void onComplete();
    }

    interface ScreenShotCallback {
        void onScreenShot(Bitmap newScreenShot);
    }
}
