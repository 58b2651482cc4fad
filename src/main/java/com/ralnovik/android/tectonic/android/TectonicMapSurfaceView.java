/*
 * A SurfaceView that hosts one FWMapView and forwards almost every call to it. The surface
 * holder's lifecycle events drive the map's surface create, change, redraw and destroy calls, and
 * touch and key events go to the map first. Pointer scroll events become fixed-step zooms. Map
 * state such as center, zoom, heading, tilt, focus and blurred areas is read and written straight
 * through on the shared mapView. onPause and onResume are plain methods rather than framework
 * overrides, so the host must call them itself.
 */
package com.ralnovik.android.tectonic.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.location.Location;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.util.Logger;

import com.ralnovik.android.tectonic.FWMapView;
import com.ralnovik.android.tectonic.TectonicDelegate;
import com.ralnovik.android.tectonic.TectonicPreferenceDelegate;
import com.ralnovik.android.tectonic.model.FWCropArea;
import com.ralnovik.android.tectonic.model.FWPoint;
import com.ralnovik.android.tectonic.model.FWRect;

@SuppressWarnings({"unused", "UnusedReturnValue"})
@SuppressLint("ViewConstructor")
public class TectonicMapSurfaceView extends SurfaceView implements TectonicMapView {

    // The single FWMapView that every method here delegates to; it is created once in the
    // constructor, never replaced, and also exposed through getFwMapView.
    public final FWMapView mapView;

    public TectonicMapSurfaceView(Context context) {
        this(context, null);
    }

    public TectonicMapSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The map is built from the application context rather than from the context passed in.
        mapView = FWMapView.create(context.getApplicationContext());
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Touches reach FWMapView.onTouch through this listener as well as through the
        // onTouchEvent override below; if the listener returns true, Android skips onTouchEvent
        // for that event.
        setOnTouchListener(mapView::onTouch);
        // RGBA_8888 gives the surface an alpha channel and 8 bits per color channel.
        getHolder().setFormat(PixelFormat.RGBA_8888);
        // Field initializers run after super() and before the rest of this body, so
        // surfaceCallback is already non-null when it is registered here.
        getHolder().addCallback(surfaceCallback);
        setClickable(true);
    }

    // Callback2 adds surfaceRedrawNeeded to the usual three events; surfaceCreated hands the
    // holder's Surface to the map, and the other events pass only their values.
    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback2() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mapView.surfaceCreated(holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            mapView.surfaceChanged(format, width, height);
        }

        @Override
        public void surfaceRedrawNeeded(SurfaceHolder holder) {
            mapView.surfaceRedrawNeeded();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mapView.surfaceDestroyed();
        }
    };

    @Override
    public void onPrefChanged(String key) {
        mapView.onPrefChanged(key);
    }

    @Override
    public Location getMapCenter() {
        return mapView.mapCenter();
    }

    @Override
    public String getDiagnosticString() {
        return mapView.diagnosticString();
    }

    @Override
    public float zoomForRegion(float minLat, float minLng, float maxLat, float maxLng) {
        return mapView.zoomForRegion(minLat, minLng, maxLat, maxLng);
    }

    @Override
    public void setMapCenterCoords(float lat, float lng) {
        // Both coordinates must be under 0.01 in absolute value to trip the check: lat 0.005 with
        // lng -0.003 reaches Logger.throwRuntime, while lat 0.005 with lng 12.0 goes straight to
        // the map.
        if (Math.abs(lat) < 0.01 && Math.abs(lng) < 0.01) {
            Logger.throwRuntime("null island is not a good center, probably a bug");
        }
        mapView.setMapCenter(lat, lng);
    }

    @Override
    public void recordMovie(MovieCallback movieCallback) {
        mapView.recordMovie(movieCallback);
    }

    @Override
    public void takeScreenShot(ScreenShotCallback screenShotCallback) {
        mapView.takeScreenShot(screenShotCallback);
    }

    @NonNull public PointF getFocus() {
        // Each call builds a new PointF from the native FWPoint, so changing the result does not
        // move the focus; use setFocus for that.
        FWPoint focus = mapView.focus();
        return new PointF(focus.x, focus.y);
    }

    @SuppressWarnings("DeprecatedIsStillUsed")
    @Deprecated
    public FWMapView getFwMapView() {
        return mapView;
    }

    public float getHeading() {
        return mapView.heading();
    }

    public float getTilt() {
        return mapView.tilt();
    }

    @Override
    public float getZoom() {
        return mapView.zoom();
    }

    public void addBlurredArea(FWCropArea cropArea) {
        mapView.addBlurredArea(cropArea);
    }

    public FWRect getBounds() {
        return mapView.bounds();
    }

    public void removeBlurredArea(FWCropArea cropArea) {
        mapView.removeBlurredArea(cropArea);
    }

    public void onScrollZoom(float axisValue) {
        mapView.onScrollZoom(axisValue);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mapView.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Only scroll actions from pointer-class sources such as a mouse or trackpad are handled
        // here; everything else falls through to the default handling.
        if (((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) &&
                (event.getAction() == MotionEvent.ACTION_SCROLL)) {

            float amount = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
            // Only the sign is used: any positive vertical scroll zooms by 20, any negative one
            // by -20, and no vertical movement goes to the default handling.
            if (amount > 0) {
                onScrollZoom(20);
            } else if (amount < 0) {
                onScrollZoom(-20);
            } else {
                return super.onGenericMotionEvent(event);
            }
            // The event is consumed once a zoom step has been applied.
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // FWMapView sees the key first, and the superclass gets it only when the map returns
        // false.
        boolean result = mapView.onKeyDown(keyCode, event);
        if (!result) {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void onPause() {
        // Logs the calling method before pausing the map.
        Logger.logDebugCaller();
        mapView.onPause();
    }

    public void onResume() {
        Logger.logDebugCaller();
        mapView.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view consumes no touches and passes nothing to the map.
        if (!isEnabled()) {
            return false;
        }
        return mapView.onTouchEvent(event);
    }

    public void setFocus(PointF newFocus) {
        // The PointF's values are copied into a fresh FWPoint, so the caller's object is not kept.
        mapView.setFocus(new FWPoint(newFocus.x, newFocus.y));
    }

    public void setHeading(float newHeading) {
        mapView.setHeading(newHeading);
    }

    public void setMapCenter(@NonNull Location mapCenter) {
        // The double coordinates are narrowed to float and sent through setMapCenterCoords, so the
        // near-0,0 check applies here too.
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

    public void setTilt(float newTilt) {
        mapView.setTilt(newTilt);
    }

    @Override
    public void setZoom(float newZoom) {
        mapView.setZoom(newZoom);
    }
}
