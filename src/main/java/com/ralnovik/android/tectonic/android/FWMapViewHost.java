/*
 * Bridges an Android GL surface and an FWMapView. It implements the GLSurfaceView renderer
 * callbacks, feeds touch and key input into the map, and runs a dedicated thread that renders
 * frames on request. Surface creation records the default framebuffer and probes the GPU strings
 * to decide blur and shared-context support. Each draw then renders in normal, movie or screenshot
 * mode; the last two revert to normal after one frame and post their result to the UI thread.
 * resume and onPause assert the UI thread, start or stop the request thread, and block until a
 * task posted through HostCallbacks has switched rendering on or off.
 */
package com.ralnovik.android.tectonic.android;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Keep;

import com.ralnovik.android.compat.tectonic.FWPoint;
import com.ralnovik.android.compat.tectonic.FWPoint3D;
import com.ralnovik.android.compat.tectonic.FWRect;
import com.ralnovik.android.tectonic.FWMapView;
import com.ralnovik.android.tectonic.TectonicDelegate;
import com.ralnovik.android.tectonic.TectonicPreferenceDelegate;
import com.ralnovik.android.tectonic.android.MapCaptureCallbacks.MovieCallback;
import com.ralnovik.android.tectonic.android.MapCaptureCallbacks.ScreenshotCallback;
import com.ralnovik.android.tectonic.android.util.TectonicAndroidUtils;
import com.ralnovik.android.tectonic.AppContextHolder;

import glutil.GlErrorChecker;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public class FWMapViewHost implements GLSurfaceView.Renderer {
    /**
     * The framebuffer that was bound when the surface was created; bindDefaultFramebuffer binds it
     * again.
     */
    private int defaultFramebuffer;
    private final HostCallbacks host;
    private boolean noSharedContext;
    public boolean blurBlacklisted;
    /**
     * Starts true, so onDrawFrame only clears the screen until resume runs.
     */
    private boolean paused = true;

    /**
     * True only while onPause waits for the render thread to stop map rendering.
     */
    private boolean pausing;
    /**
     * One-shot mode set by requestMovie or requestScreenshot and reset to normal by the next draw.
     * A null value falls to the normal branch of onDrawFrame.
     */
    private FWMapView.FWMapRenderMode renderMode;
    private MovieCallback movieCallback;
    private ScreenshotCallback screenshotCallback;
    private Float contentScale;

    /**
     * Shared by all hosts; each bitmap capture that runs out of memory increments it before
     * reporting.
     */
    public static int oomCount = 0;

    private long firstDrawTime = 0;
    private int drawCount;

    final FWMapView mapView;

    private final Object frameLock = new Object();
    private long lastFrameTime;
    private int frameCount;
    private int totalFrameTime;
    private boolean surfaceCreated;
    @SuppressLint("UseSparseArrays")
    private final HashMap<Integer, FWTouch> touches = new HashMap<Integer, FWTouch>();

    @SuppressLint("UseSparseArrays")
    private final HashMap<Integer, Pair<Float, Float>> pointerLocations = new HashMap<>();

    private final ArrayList<android.view.GestureDetector> gestureDetectors = new java.util.ArrayList<GestureDetector>();
    private int frameStatsCounter;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * This flag and renderRequested are read and written only while holding the renderThread
     * monitor.
     */
    private boolean renderThreadStopped;
    private boolean renderRequested;
    private Thread renderThread;
    private MotionEvent lastTouchEvent;
    private MotionEvent lastRawEvent;

    FWMapViewHost(HostCallbacks host) {
        // The map view is created with this host before the callbacks are stored, so
        // FWMapView.create must not call back into host.
        mapView = FWMapView.create(this);
        this.host = host;
        mapView.onConfigurationChanged(TectonicAndroidUtils.getResources().getConfiguration());
    }

    private void startRenderThread() {
        // A second start without a stop is logged and ignored, so at most one request thread
        // exists.
        if (renderThread != null) {
            TectonicAndroidUtils.logUnexpectedState();
            return;
        }
        renderThreadStopped = false;
        renderThread = new Thread() {
            @Override
            public void run() {
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                for (; ; ) {
                    // The loop requires host to be a TectonicMapSurfaceView.
                    TectonicMapSurfaceView view = (TectonicMapSurfaceView) host;
                    if (view.renderTarget != null) {
                        synchronized (host) {
                            // Until the surface is ready, the loop goes straight back to the top
                            // without waiting and checks only for a stop.
                            if (!view.surfaceReady) {
                                synchronized (renderThread) {
                                    if (renderThreadStopped) {
                                        break;
                                    }
                                }
                                continue;
                            }
                        }
                        view.renderFrame();
                    }
                    // wait for the next render request or for the thread to be stopped
                    synchronized (renderThread) {
                        if (renderThreadStopped) {
                            break;
                        }
                        try {
                            if (!renderRequested) {
                                renderThread.wait();
                            }
                        } catch (InterruptedException e) {
                            throw new Error(e);
                        }
                        renderRequested = false;
                    }
                }
            }
        };
        renderThread.setName("RenderRequestThread");
        renderThread.start();
    }

    private void stopRenderThread() {
        if (renderThread == null) {
            return;
        }
        // The stop flag is set and waiters are woken under the same monitor the loop waits on.
        // join then makes onPause return only after the thread has exited, and clearing the field
        // lets startRenderThread create a new thread.
        synchronized (renderThread) {
            renderThreadStopped = true;
            renderThread.notifyAll();
        }
        try {
            renderThread.join();
        } catch (InterruptedException e) {
            throw new Error(e);
        }
        renderThread = null;
    }

    private boolean supportsBlur() {
        String vendor = GLES20.glGetString(GLES20.GL_VENDOR);
        String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
        String version = GLES20.glGetString(GLES20.GL_VERSION);
        String extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);

        // The raw GL strings are saved to default shared preferences on every surface creation,
        // before any decision is made.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext).edit();
        editor.putString("GL_VENDOR", vendor);
        editor.putString("GL_RENDERER", renderer);
        editor.putString("GL_VERSION", version);
        editor.putString("GL_EXTENSIONS", extensions);
        editor.apply();

        // Devices reporting a memory class below 64 never blur.
        if (TectonicAndroidUtils.getMemoryClass() < 64) {
            return false;
        }

        boolean galaxy_nexus = false;
        if (Build.PRODUCT.equals("bueller") || Build.MODEL.equals("AFTB")) {
            galaxy_nexus = true;
        }

        Rect screenBounds = TectonicAndroidUtils.getScreenBounds();
        // Compared below against 960 * 1024 = 983,040 pixels. For example, a 1280x800 screen has
        // 1,024,000 pixels, so an Adreno 320 or Tegra 3 renderer gets no blur there unless the
        // device flag above is set.
        int screenSize = screenBounds.width() * screenBounds.height();

        String rendererString = renderer.toLowerCase();
        boolean blacklist_for_adreno320 = rendererString.contains("adreno") && rendererString.contains("320");
        boolean blacklist_for_adreno306 = rendererString.contains("adreno") && rendererString.contains("306");
        // Matches a 2 followed by two digits and then a non-digit or the end: "adreno (tm) 205"
        // matches, and "adreno (tm) 330" does not.
        boolean blacklist_for_adreno2Xx = rendererString.contains("adreno") && rendererString.matches(".*2\\d\\d([^\\d].*|$)");
        boolean blacklist_for_tegra3 = rendererString.endsWith("tegra 3");
        boolean blacklist_for_vivante = rendererString.contains("Vivante GC1000".toLowerCase());
        boolean blacklist_for_powervr = rendererString.contains("PowerVR SGX 544".toLowerCase());
        boolean blacklist_for_mali_t628 = rendererString.contains("Mali-T628".toLowerCase());
        boolean blacklist_for_mali_t830 = rendererString.contains("Mali-T830".toLowerCase());

        if (!blacklist_for_vivante && !blacklist_for_powervr && !blacklist_for_adreno2Xx && !blacklist_for_adreno306 && !blacklist_for_mali_t628 && !blacklist_for_mali_t830) {
            // Adreno 320 and Tegra 3 only blur on small screens or on the listed devices
            return (!blacklist_for_adreno320 && !blacklist_for_tegra3) || screenSize <= 960 * 1024 || galaxy_nexus;
        }
        return false;
    }

    /**
     * Returns false for one model on one release, for one model prefix on that release with the
     * listed vendor, and for one exact driver version string. Every other device is assumed to
     * support shared contexts.
     */
    private boolean supportsSharedContext() {
        String vendor = GLES20.glGetString(GLES20.GL_VENDOR);
        String version = GLES20.glGetString(GLES20.GL_VERSION);
        GLES20.glGetString(GLES20.GL_EXTENSIONS);

        final String MODEL = Build.MODEL;

        if ("XT1254".equals(MODEL) && "6.0.1".equals(Build.VERSION.RELEASE)) {
            return false;
        }

        if (MODEL.startsWith("SM-N910") && "6.0.1".equals(Build.VERSION.RELEASE) && "Qualcomm".equals(vendor)) {
            return false;
        }

        if ("OpenGL ES 3.1 V@140.0 (GIT@Ifd751822f5)".equals(version)) {
            return false;
        }

        return true;
    }

    /**
     * If drawing isn't possible, clear the screen.
     */
    private void clearFrame() {
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // glGetError reads and resets the pending GL error flag, so an error raised by the clear
        // is not left set afterwards.
        GLES20.glGetError();
    }

    /**
     * Must run on the GL thread with the frame still in the bound framebuffer. It returns null if
     * the read fails or memory runs out.
     */
    public static Bitmap captureBitmap(int width, int height) {
        try {
            int screenshotSize = width * height;
            int[] pixelsBuffer = new int[screenshotSize];
            int[] flippedPixels = new int[screenshotSize];
            // Both arrays hold width * height ints, so a 1080x1920 capture allocates two arrays of
            // 2,073,600 ints each.
            IntBuffer buffer = IntBuffer.wrap(pixelsBuffer);
            ((Buffer) buffer).position(0);

            try {
                GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);

                // swap red and blue bytes and flip the row order
                for (int row = 0; row < height; ++row) {
                    int sourceOffset = row * width;
                    // GL rows start at the bottom and bitmap rows at the top, so source row 0
                    // lands in target row height - 1.
                    int targetOffset = (height - row - 1) * width;
                    for (int column = 0; column < width; ++column) {
                        int pixel = pixelsBuffer[sourceOffset + column];
                        int blue = (pixel << 16) & 0x00FF0000;
                        int red = (pixel >> 16) & 0x000000FF;
                        // Swaps the low and third bytes and keeps the other two. For example,
                        // 0xFF112233 becomes 0xFF332211.
                        flippedPixels[targetOffset + column] = (pixel & ~(0x00FF00FF)) | blue | red;
                    }
                }
            } catch (GLException e) {
                return null;
            }

            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            b.setPixels(flippedPixels, 0, width, 0, 0, width, height);
            return b;
        } catch (OutOfMemoryError e) {
            TectonicAndroidUtils.reportOutOfMemory(++oomCount);
            return null;
        }
    }

    /**
     * Runs on the render thread. The flag is set under the array's monitor and notifyAll wakes the
     * UI thread blocked in onPause.
     */
    private void pauseRendering(final boolean[] hasPaused) {
        mapView.setRendering(false);
        synchronized (hasPaused) {
            hasPaused[0] = true;
            hasPaused.notifyAll();
        }
    }

    private void resumeRendering(final boolean[] hasResumed) {
        mapView.setRendering(true);
        synchronized (hasResumed) {
            hasResumed[0] = true;
            hasResumed.notifyAll();
        }
    }

    public void resume() {
        TectonicAndroidUtils.assertUiThread();

        // paused is cleared before the thread starts, so the first requested frame draws instead
        // of clearing.
        paused = false;
        startRenderThread();
        requestRender();

        // Resume rendering through the host and wait until it has happened
        final boolean[] hasResumed = new boolean[1];
        host.postToRenderThread(() -> resumeRendering(hasResumed));
        synchronized (hasResumed) {
            // The loop covers a task that finished before wait was reached, as well as spurious
            // wakeups. An interrupt is logged and the wait continues.
            while (!hasResumed[0]) {
                try {
                    hasResumed.wait();
                } catch (InterruptedException ex) {
                    TectonicAndroidUtils.logException(ex);
                }
            }
        }
    }

    public boolean handleDirectionalKey(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up and down move y by +1 and -1, left and right move x by +1 and -1, and the
                // zoom keys below move z. A true result means the key was consumed.
                mapView.directionalPadPanZoom(new FWPoint3D(0, 1, 0));
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                mapView.directionalPadPanZoom(new FWPoint3D(0, -1, 0));
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                mapView.directionalPadPanZoom(new FWPoint3D(1, 0, 0));
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                mapView.directionalPadPanZoom(new FWPoint3D(-1, 0, 0));
                return true;
            case KeyEvent.KEYCODE_MINUS:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_BUTTON_B:
            case KeyEvent.KEYCODE_BUTTON_L1:
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                mapView.directionalPadPanZoom(new FWPoint3D(0, 0, -1));
                return true;
            case KeyEvent.KEYCODE_EQUALS:
            case KeyEvent.KEYCODE_PLUS:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_BUTTON_R1:
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                mapView.directionalPadPanZoom(new FWPoint3D(0, 0, 1));
                return true;
            default:
                return false;
        }
    }

    public boolean handleGestureTouch(View v, MotionEvent event) {
        if (lastRawEvent != null) {
            lastRawEvent.recycle();
        }
        // The previous copy is recycled before a new one is taken, so only one raw copy is held at
        // a time.
        lastRawEvent = MotionEvent.obtain(event);
        boolean result = false;

        for (android.view.GestureDetector gd : gestureDetectors) {
            // The compound or always calls the right side, so every detector sees the event even
            // after one consumes it.
            result |= gd.onTouchEvent(event);
        }

        return result;
    }

    public boolean handleTouchEvent(MotionEvent event) {
        if (lastTouchEvent != null) {
            lastTouchEvent.recycle();
        }
        // Kept because FWTouch.locationInView later reads positions from this copy, not from the
        // caller's event.
        lastTouchEvent = MotionEvent.obtain(event);
        int index = event.getActionIndex();

        float cs = contentScaleFactor();
        //noinspection SwitchIntDef
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Register the new pointer and tell our view it has begun
                FWTouch touch = new FWTouch(event.getPointerId(index), cs);
                touches.put(event.getPointerId(index), touch);
                // The map receives every current touch, not just the pointer that went down.
                mapView.touchesBeganWithEvent(touches.values());
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                for (Map.Entry<Integer, FWTouch> kv : touches.entrySet()) {
                    int s = kv.getKey();
                    // A pointer missing from the move event is only logged and still passed on;
                    // its locationInView returns null.
                    if (event.findPointerIndex(s) == -1) {
                        TectonicAndroidUtils.logAnomaly("where did pointer " + s + " go?");
                    }
                }
                mapView.touchesMovedWithEvent(touches.values());
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: {
                // Tell our view that the pointer which was lifted has ended
                HashSet<FWTouch> initialTouch = new HashSet<FWTouch>();
                initialTouch.add(touches.remove(event.getPointerId(index)));
                mapView.touchesEndedWithEvent(initialTouch);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Forget all the pointers and tell our view touches were cancelled
                mapView.touchesCancelledWithEvent(touches.values());
                touches.clear();
                break;
            }
            default:
            // Unknown actions fall into this branch: they are logged, false is returned and
            // pointerLocations keeps the previous event's positions.
            case MotionEvent.ACTION_OUTSIDE: {
                TectonicAndroidUtils.logError("unrecognized " + lastTouchEvent);
                return false;
            }
        }

        // Positions are stored after the map callbacks, so previousLocationInView during those
        // callbacks still returns positions from the prior event.
        pointerLocations.clear();
        for (int i = 0; i < event.getPointerCount(); ++i) {
            int pid = event.getPointerId(i);
            // The cast truncates, so 12.7 is stored as 12.0.
            float x = (int) event.getX(i);
            float y = (int) event.getY(i);
            pointerLocations.put(pid, new Pair<Float, Float>(x, y));
        }

        return true;
    }

    public void requestMovie(MovieCallback callback) {
        TectonicAndroidUtils.logDebug("requested movie");
        movieCallback = callback;
        renderMode = FWMapView.FWMapRenderMode.FWMapRenderModeMovie;
        // The mode is consumed by the next onDrawFrame, which then hands control back on the UI
        // thread through the callback.
        requestRender();
    }

    public void requestRender() {
        // When no request thread is running (before resume or after onPause), nothing is recorded.
        if (renderThread == null) {
            return;
        }

        synchronized (renderThread) {
            renderRequested = true;
            renderThread.notifyAll();
        }
    }

    public void requestScreenshot(ScreenshotCallback callback) {
        screenshotCallback = callback;
        renderMode = FWMapView.FWMapRenderMode.FWMapRenderModeScreenshot;
        requestRender();
    }

    @Keep
    public float contentScaleFactor() {
        if (contentScale == null) {
            // Computed once and cached. For example, 480 dpi gives 3.0.
            contentScale = TectonicAndroidUtils.getDensityDpi() / 160.f;
        }
        return contentScale;
    }

    public void bindDefaultFramebuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, defaultFramebuffer);
        GlErrorChecker.check();
    }

    /**
     * Returns the surface size in density-independent units: 1080x1920 at scale 3.0 gives 360x640.
     * With no host it returns an empty rect.
     */
    public FWRect getSizeInView() {
        FWRect fwRect = new FWRect();

        if (host == null) {
            return fwRect;
        }

        int w = surfaceWidth;
        int h = surfaceHeight;

        float cs = contentScaleFactor();
        fwRect.size.x = w / cs;
        fwRect.size.y = h / cs;

        return fwRect;
    }

    @Override
    public void onDrawFrame(GL10 arg0) {
        final long now = SystemClock.uptimeMillis();

        GlErrorChecker.check();

        // Paused and not-yet-created surfaces get a cleared frame instead of a map draw.
        if (paused) {
            clearFrame();
            TectonicAndroidUtils.logDebug("drawframe while paused :(");
            return;
        }

        if (!surfaceCreated) {
            clearFrame();
            TectonicAndroidUtils.logWarning("drawframe before surface created :(");
            return;
        }

        if (renderMode == FWMapView.FWMapRenderMode.FWMapRenderModeMovie) {
            TectonicAndroidUtils.logDebug("Calling map draw in movie mode");
            mapView.drawMapView(FWMapView.FWMapRenderMode.FWMapRenderModeMovie);

            MovieCallback mc = movieCallback;
            // The mode is reset before posting, so the next frame is normal even if the callback
            // runs late on the UI thread.
            renderMode = FWMapView.FWMapRenderMode.FWMapRenderModeNormal;
            FWMapView.uiThread.post(mc::onMovieFinished);
        } else if (renderMode == FWMapView.FWMapRenderMode.FWMapRenderModeScreenshot) {
            mapView.drawMapView(renderMode);

            renderMode = FWMapView.FWMapRenderMode.FWMapRenderModeNormal;

            // Pixels are read right after drawing this frame and before anything else is rendered.
            // The callback is posted only when both it and the bitmap are non-null.
            Bitmap screenshot = captureBitmap(surfaceWidth, surfaceHeight);

            ScreenshotCallback callback = screenshotCallback;

            if (callback != null && screenshot != null) {
                FWMapView.uiThread.post(() -> deliverScreenshot(callback, screenshot));
            }
        } else {
            mapView.drawMapView(FWMapView.FWMapRenderMode.FWMapRenderModeNormal);
        }

        synchronized (frameLock) {
            final long frameTime = now - lastFrameTime;
            totalFrameTime += frameTime;
            ++frameCount;
            lastFrameTime = now;

            ++frameStatsCounter;
        }

        GlErrorChecker.check();

        // drawCount 0 stamps the start time, and the eleventh frame (drawCount 10) reports the
        // span. onPause and surface creation reset the count, which restarts the measurement.
        if (drawCount == 0) {
            TectonicAndroidUtils.logDebug("first draw");
            firstDrawTime = SystemClock.uptimeMillis();
        } else if (drawCount == 10) {
            long drawnTime = SystemClock.uptimeMillis();
            mapView.reportMapFullyDrawn(firstDrawTime, drawnTime);
        }

        ++drawCount;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GlErrorChecker.check();

        TectonicAndroidUtils.logDebug("w " + width + " h " + height);
        // Stored for clearFrame, screenshots, getSizeInView and the accessors.
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        GlErrorChecker.check();

        mapView.layoutSubviews();
    }

    @Override
    public void onSurfaceCreated(GL10 arg0, EGLConfig arg1) {
        GlErrorChecker.check();

        int[] currentFB = new int[1];
        // Whatever framebuffer is bound at creation is taken as the surface's default.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, currentFB, 0);
        TectonicAndroidUtils.logDebug("surface view default FB: " + currentFB[0]);
        defaultFramebuffer = currentFB[0];

        GlErrorChecker.check();

        // Both probes run again on each surface creation; blurBlacklisted is public for other code
        // to read.
        blurBlacklisted = !supportsBlur();
        noSharedContext = !supportsSharedContext();
        TectonicAndroidUtils.logDebug("blacklisted blur: " + Boolean.valueOf(blurBlacklisted));

        GlErrorChecker.check();

        mapView.onSurfaceCreated();
        // Set only after the map view has finished its setup, so frames drawn before that point
        // are cleared.
        surfaceCreated = true;
        drawCount = 0;
        TectonicAndroidUtils.logDebug("surface created");
    }

    public EGLContext getSharedContext() {
        // Null when this device is listed as lacking shared-context support.
        return noSharedContext ? null : host.createSharedContext();
    }

    public void onPause() {
        TectonicAndroidUtils.assertUiThread();
        // pausing stays true while this thread blocks; once rendering has stopped, paused makes
        // later draws clear, and the request thread is stopped last.
        resetDrawCount();
        pausing = true;
        final boolean[] hasPaused = new boolean[1];
        host.postToRenderThread(() -> pauseRendering(hasPaused));
        synchronized (hasPaused) {
            while (!hasPaused[0]) {
                try {
                    hasPaused.wait();
                } catch (InterruptedException ex) {
                    TectonicAndroidUtils.logException(ex);
                }
            }
        }
        paused = true;
        pausing = false;
        TectonicAndroidUtils.logDebug("paused");
        mapView.onActivityStop();
        stopRenderThread();
    }

    private static void deliverScreenshot(ScreenshotCallback callback, Bitmap bitmap) {
        callback.onScreenshot(bitmap);
    }

    void onContextLost() {
        mapView.onContextLost();
    }

    @Keep
    public class FWTouch {
        @Keep
        public final int pointerId;
        @Keep
        public final float csf;

        public FWTouch(int pointerId, float csf) {
            this.pointerId = pointerId;
            this.csf = csf;
        }

        @Keep
        public FWPoint locationInView() {
            MotionEvent event = lastTouchEvent;
            // Positions come from the most recent event copy, divided by the content scale. Null
            // is returned when that event lacks this pointer.
            int index = event.findPointerIndex(pointerId);
            if (index == -1) {
                return null;
            }
            return new FWPoint((int) event.getX(index) / FWMapViewHost.this.contentScale,
                    (int) event.getY(index) / FWMapViewHost.this.contentScale);
        }

        @SuppressWarnings("UnusedDeclaration")
        @Keep
        public FWPoint previousLocationInView() {
            Pair<Float, Float> prev = pointerLocations.get(pointerId);
            if (prev == null) {
                // Falls back to the current location when no earlier position is recorded for this
                // pointer.
                return locationInView();
            }
            return new FWPoint(prev.first / FWMapViewHost.this.contentScaleFactor(), prev.second / FWMapViewHost.this.contentScaleFactor());
        }
    }

    public void resetDrawCount() {
        drawCount = 0;
    }

    public void setMapDelegate(TectonicDelegate delegate) {
        mapView.setMapDelegate(delegate);
    }

    public void setPrefDelegate(TectonicPreferenceDelegate delegate) {
        mapView.setPrefDelegate(delegate);
    }

    public void addGestureDetector(android.view.GestureDetector gd) {
        gestureDetectors.add(gd);
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public boolean hasDrawn() {
        // True only after at least two frames since the last reset.
        return drawCount > 1;
    }

    public boolean isPausing() {
        return pausing;
    }

    public boolean isSharedContext(EGLContext context) {
        return host.isContextCompatible(context);
    }

    /**
     * postToRenderThread must eventually run its runnable, because resume and onPause wait for it.
     */
    public interface HostCallbacks {
        EGLContext createSharedContext();
        boolean isContextCompatible(EGLContext context);
        void postToRenderThread(Runnable runnable);
    }
}
