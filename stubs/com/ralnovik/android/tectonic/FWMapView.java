// Stand-in for the native map renderer (libtectonic, loaded with System.loadLibrary("tectonic")).
// It replaces the Java face of that renderer so that the map view, its hosts and the app's
// Kotlin/Java side run without the native library: it keeps the camera state (center, zoom,
// heading, tilt, focus, visible area) that the hosts set and read, hands the delegates the events
// the renderer would send (size and camera changes), delivers blank screenshots of the surface size
// and finishes movie recordings at once. It draws nothing.
package com.ralnovik.android.tectonic;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.ralnovik.android.tectonic.android.TectonicMapView;
import com.ralnovik.android.tectonic.model.FWCropArea;
import com.ralnovik.android.tectonic.model.FWPoint;
import com.ralnovik.android.tectonic.model.FWPoint3D;
import com.ralnovik.android.tectonic.model.FWRect;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FWMapView {

    public enum FWMapRenderMode {
        FWMapRenderModeNormal,
        FWMapRenderModeMovie,
        FWMapRenderModeScreenshot
    }

    /** Status passed to TectonicDelegate.onStatusChanged when the camera moves. */
    public static final int STATUS_CAMERA_MOVED = 1;

    public static final Handler uiThread = new Handler(Looper.getMainLooper());

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 20f;

    private final Context context;
    private final List<FWCropArea> blurredAreas = new ArrayList<>();
    private TectonicDelegate mapDelegate;
    private TectonicPreferenceDelegate prefDelegate;
    private float latitude = 39.8f;
    private float longitude = -98.6f;
    private float zoom = 4f;
    private float heading;
    private float tilt;
    private float contentScaleFactor = 1f;
    private final FWPoint focus = new FWPoint();
    private final FWRect visibleArea = new FWRect();
    private int width;
    private int height;
    private boolean rendering = true;
    private boolean paused = true;
    private float lastTouchX;
    private float lastTouchY;

    private FWMapView(Context context) {
        this.context = context;
    }

    public static FWMapView create(Context context) {
        return new FWMapView(context);
    }

    /** Attributions of the map data sources, a JSON array as the renderer gives it. */
    public static String licensesAndAttributions() {
        return "[]";
    }

    /**
     * Bounds of a polyline in Google's encoded polyline format: left/right are the west/east
     * longitudes and top/bottom the north/south latitudes.
     */
    public static RectF regionForEncodedPolyline(String encoded) {
        RectF region = new RectF(180f, -90f, -180f, 90f);
        int index = 0;
        int lat = 0;
        int lng = 0;
        boolean any = false;
        while (index < encoded.length()) {
            int[] result = new int[1];
            index = decodeValue(encoded, index, result);
            lat += result[0];
            if (index >= encoded.length()) break;
            index = decodeValue(encoded, index, result);
            lng += result[0];
            float latitude = lat / 1e5f;
            float longitude = lng / 1e5f;
            region.left = Math.min(region.left, longitude);
            region.right = Math.max(region.right, longitude);
            region.top = Math.max(region.top, latitude);
            region.bottom = Math.min(region.bottom, latitude);
            any = true;
        }
        return any ? region : new RectF();
    }

    private static int decodeValue(String encoded, int index, int[] out) {
        int shift = 0;
        int result = 0;
        int b;
        do {
            b = encoded.charAt(index++) - 63;
            result |= (b & 0x1f) << shift;
            shift += 5;
        } while (b >= 0x20 && index < encoded.length());
        out[0] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
        return index;
    }

    // Surface lifecycle

    public void surfaceCreated(Surface surface) {
    }

    public void surfaceChanged(int format, int width, int height) {
        this.width = width;
        this.height = height;
        focus.x = width / 2f / contentScaleFactor;
        focus.y = height / 2f / contentScaleFactor;
        if (mapDelegate != null) mapDelegate.onSizeChanged(width, height);
    }

    public void surfaceRedrawNeeded() {
    }

    public void surfaceDestroyed() {
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        cameraMoved();
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void setRendering(boolean rendering) {
        this.rendering = rendering;
    }

    // Delegates

    public void setMapDelegate(TectonicDelegate mapDelegate) {
        this.mapDelegate = mapDelegate;
    }

    public void setPrefDelegate(TectonicPreferenceDelegate prefDelegate) {
        this.prefDelegate = prefDelegate;
    }

    /** The renderer would reload the layer that the changed preference drives. */
    public void onPrefChanged(String key) {
    }

    // Camera

    public Location mapCenter() {
        Location location = new Location("tectonic");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    public void setMapCenter(float latitude, float longitude) {
        this.latitude = Math.max(-85f, Math.min(85f, latitude));
        this.longitude = wrapLongitude(longitude);
        cameraMoved();
    }

    public float zoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = clampZoom(zoom);
        cameraMoved();
    }

    /** The zoom level at which the region fills the view: each level halves the span shown. */
    public float zoomForRegion(float minLat, float minLng, float maxLat, float maxLng) {
        float span = Math.max(Math.abs(maxLat - minLat), Math.abs(maxLng - minLng));
        if (span <= 0f) return MAX_ZOOM;
        return clampZoom((float) (Math.log(360.0 / span) / Math.log(2.0)));
    }

    public float heading() {
        return heading;
    }

    public void setHeading(float heading) {
        this.heading = ((heading % 360f) + 360f) % 360f;
    }

    public float tilt() {
        return tilt;
    }

    public void setTilt(float tilt) {
        this.tilt = Math.max(0f, Math.min(60f, tilt));
    }

    public FWPoint focus() {
        return new FWPoint(focus.x, focus.y);
    }

    public void setFocus(FWPoint focus) {
        this.focus.x = focus.x;
        this.focus.y = focus.y;
    }

    public FWRect bounds() {
        return new FWRect(0f, 0f, width / contentScaleFactor, height / contentScaleFactor);
    }

    public void setVisibleArea(float left, float top, float right, float bottom) {
        visibleArea.set(left, top, right - left, bottom - top);
    }

    public float contentScaleFactor() {
        return contentScaleFactor;
    }

    public void setContentScaleFactor(float contentScaleFactor) {
        if (contentScaleFactor > 0f) this.contentScaleFactor = contentScaleFactor;
    }

    public void addBlurredArea(FWCropArea cropArea) {
        blurredAreas.add(cropArea);
    }

    public void removeBlurredArea(FWCropArea cropArea) {
        blurredAreas.remove(cropArea);
    }

    // Input

    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    /** A drag pans the map by the distance moved, at the current zoom. */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float degreesPerPixel = degreesPerPixel();
                setMapCenter(latitude + (event.getY() - lastTouchY) * degreesPerPixel,
                        longitude - (event.getX() - lastTouchX) * degreesPerPixel);
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return false;
        }
    }

    public void onScrollZoom(float amount) {
        setZoom(zoom + amount / 100f);
    }

    /** x/y pan by a tenth of the view, z zooms by one level. */
    public void directionalPadPanZoom(FWPoint3D direction) {
        float step = degreesPerPixel() * Math.max(width, 1) / 10f;
        latitude = Math.max(-85f, Math.min(85f, latitude + direction.y * step));
        longitude = wrapLongitude(longitude + direction.x * step);
        zoom = clampZoom(zoom - direction.z);
        cameraMoved();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: directionalPadPanZoom(new FWPoint3D(0, 1, 0)); return true;
            case KeyEvent.KEYCODE_DPAD_DOWN: directionalPadPanZoom(new FWPoint3D(0, -1, 0)); return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT: directionalPadPanZoom(new FWPoint3D(1, 0, 0)); return true;
            case KeyEvent.KEYCODE_DPAD_LEFT: directionalPadPanZoom(new FWPoint3D(-1, 0, 0)); return true;
            default: return false;
        }
    }

    // Capture

    /** A blank image of the surface size (1x1 before the surface has a size), on the UI thread. */
    public void takeScreenShot(TectonicMapView.ScreenShotCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        uiThread.post(() -> callback.onScreenShot(bitmap));
    }

    public void recordMovie(TectonicMapView.MovieCallback callback) {
        uiThread.post(callback::onComplete);
    }

    public String diagnosticString() {
        return String.format(Locale.US,
                "{\"renderer\":\"stand-in\",\"center\":[%.5f,%.5f],\"zoom\":%.2f,\"heading\":%.1f,\"tilt\":%.1f,\"size\":[%d,%d],\"rendering\":%b,\"paused\":%b}",
                latitude, longitude, zoom, heading, tilt, width, height, rendering, paused);
    }

    private void cameraMoved() {
        if (mapDelegate != null) mapDelegate.onStatusChanged(STATUS_CAMERA_MOVED);
    }

    private float degreesPerPixel() {
        return (float) (360.0 / (256.0 * Math.pow(2.0, zoom)));
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static float wrapLongitude(float longitude) {
        return ((longitude + 180f) % 360f + 360f) % 360f - 180f;
    }
}
