/*
 * Drives an FWMapView without owning a View. The host feeds it surface lifecycle calls, a visible
 * rectangle in pixels, directional pad input and synthetic drags. Drags are turned into
 * MotionEvents. touchActive and touchPoint track a single gesture across dragTouch, endTouch and
 * directionalPan, so that each gesture starts with ACTION_DOWN and ends with ACTION_UP or
 * ACTION_CANCEL. Unlike the surface view, setMapCenterCoords here forwards any coordinates without
 * a check.
 */
package com.ralnovik.android.tectonic.android;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;
import android.view.MotionEvent;
import android.view.Surface;

import app.util.Logger;

import com.ralnovik.android.tectonic.FWMapView;
import com.ralnovik.android.tectonic.TectonicDelegate;
import com.ralnovik.android.tectonic.TectonicPreferenceDelegate;
import com.ralnovik.android.tectonic.model.FWPoint;
import com.ralnovik.android.tectonic.model.FWPoint3D;

public class TectonicMapViewAdapter implements TectonicMapView {

    public final FWMapView mapView;
    /**
     * Accumulated finger position of the synthetic gesture, starting at 0,0; it is meaningful only
     * while touchActive is true.
     */
    public final PointF touchPoint = new PointF();
    public boolean touchActive;

    public TectonicMapViewAdapter(Context context) {
        // The given context is used as is, not its application context.
        mapView = FWMapView.create(context);
    }

    @Override
    public void onPrefChanged(String plotId) {
        mapView.onPrefChanged(plotId);
    }

    public Location getMapCenter() {
        return mapView.mapCenter();
    }

    public String getDiagnosticString() {
        return mapView.diagnosticString();
    }

    public float zoomForRegion(float minLat, float minLng, float maxLat, float maxLng) {
        return mapView.zoomForRegion(minLat, minLng, maxLat, maxLng);
    }


    public void setMapCenterCoords(float lat, float lng) {
        mapView.setMapCenter(lat, lng);
    }

    public void recordMovie(MovieCallback movieCallback) {
        mapView.recordMovie(movieCallback);
    }

    public void takeScreenShot(ScreenShotCallback screenShotCallback) {
        mapView.takeScreenShot(screenShotCallback);
    }

    public float getZoom() {
        return mapView.zoom();
    }

    public void directionalPan(FWPoint3D fwPoint3D) {
        // An open drag is cancelled at its last point before the pad movement is applied, and the
        // state is reset so the next drag starts again with ACTION_DOWN at 0,0.
        if (touchActive) {
            // Down time, event time and metaState are all 0; the event carries only the action and
            // the position.
            MotionEvent motionEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, touchPoint.x, touchPoint.y, 0);
            mapView.onTouchEvent(motionEvent);
            // Returns the event to the pool, so it must not be used after this.
            motionEvent.recycle();
            touchActive = false;
            touchPoint.set(0, 0);
        }
        mapView.directionalPadPanZoom(fwPoint3D);
    }

    /**
     * x and y are ignored: the up event is sent at the accumulated touchPoint, and nothing happens
     * when no drag is open.
     */
    public void endTouch(float x, float y) {
        if (touchActive) {
            MotionEvent motionEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, touchPoint.x, touchPoint.y, 0);
            mapView.onTouchEvent(motionEvent);
            motionEvent.recycle();
            touchActive = false;
            touchPoint.set(0, 0);
        }
    }

    public void dragTouch(float xDragPix, float yDragPix) {
        // The first drag after idle opens the gesture with ACTION_DOWN and later ones send
        // ACTION_MOVE; two drags of (10, 5) send DOWN at (-10, -5) and then MOVE at (-20, -10).
        int action = touchActive ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_DOWN;
        if (!touchActive) {
            touchActive = true;
            touchPoint.set(0, 0);
        }
        MotionEvent motionEvent = MotionEvent.obtain(0, 0, action,
                touchPoint.x - xDragPix,
                touchPoint.y - yDragPix,
                0);
        mapView.onTouchEvent(motionEvent);
        motionEvent.recycle();

        // The position is updated after dispatch, so it matches the event just sent and the next
        // drag continues from it.
        touchPoint.x -= xDragPix;
        touchPoint.y -= yDragPix;
    }

    public void logRect(Rect rect) {
        Logger.logDebug(rect + "");
    }

    public void setVisibleRect(Rect rect) {
        // Pixel edges are divided by the map's scale factor, which must be non-zero. With a factor
        // of 2, the rect (100, 0, 500, 400) becomes the visible area (50, 0, 250, 200).
        float scaleFactor = mapView.contentScaleFactor();
        mapView.setVisibleArea(rect.left / scaleFactor, rect.top / scaleFactor, rect.right / scaleFactor, rect.bottom / scaleFactor);
        // The focus moves to the rect's exact center in the same units; in the example above that
        // is (150, 100).
        mapView.setFocus(new FWPoint(rect.exactCenterX() / scaleFactor, rect.exactCenterY() / scaleFactor));
    }

    public void setContentScaleFactor(float newValue) {
        mapView.setContentScaleFactor(newValue);
    }

    public void setHeading(float heading) {
        mapView.setHeading(heading);
    }

    public void setTilt(float tilt) {
        mapView.setTilt(tilt);
    }

    public void onPause() {
        Logger.logDebugCaller();
        mapView.onPause();
    }

    public void onResume() {
        Logger.logDebugCaller();
        mapView.onResume();
    }

    public void onSurfaceChanged(int format, int width, int height) {
        mapView.surfaceChanged(format, width, height);
    }

    public void onSurfaceCreated(Surface surface) {
        mapView.surfaceCreated(surface);
    }

    public void onSurfaceDestroyed() {
        mapView.surfaceDestroyed();
    }

    @Override
    public void setMapCenter(Location mapCenter) {
        // Latitude and longitude are narrowed from double to float.
        setMapCenterCoords((float) mapCenter.getLatitude(), (float) mapCenter.getLongitude());
    }

    @Override
    public void setMapDelegate(TectonicDelegate mapDelegate) {
        mapView.setMapDelegate(mapDelegate);
    }

    @Override
    public void setPrefDelegate(TectonicPreferenceDelegate prefDelegate) {
        mapView.setPrefDelegate(prefDelegate);
    }

    @Override
    public void setZoom(float newZoom) {
        mapView.setZoom(newZoom);
    }
}
