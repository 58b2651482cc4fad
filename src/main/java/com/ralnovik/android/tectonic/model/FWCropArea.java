/*
 * Java handle to a native crop area. Loading the class first loads the tectonic library. The
 * constructor stores the pointer returned by nativeConstructor, and finalize passes it to
 * nativeDestructor to free it. The crop rectangle, the alpha and the combined pixel, texture and
 * alpha setting are all read or written through native methods.
 */
package com.ralnovik.android.tectonic.model;

import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@SuppressWarnings("WeakerAccess")
public class FWCropArea {
    static {
        Log.e("Tectonic", "Starting loadLibrary");
        System.loadLibrary("tectonic");
        Log.e("Tectonic", "Finished loadLibrary");
    }

    @Keep
    private long nativeInstance;

    public FWCropArea() {
        super();

        nativeInstance = nativeConstructor();
    }

    private native long nativeConstructor();

    @NonNull
    public FWRect crop() {
        return cropNative();
    }

    @NonNull
    private native FWRect cropNative();

    public native float alpha();

    public native void setAlpha(float alpha);

    @Override
    public void finalize() throws Throwable {
        // The native side is destroyed before the superclass finalizer runs.
        nativeDestructor();
        super.finalize();
    }

    private native void nativeDestructor();

    public void setCropPixels_andTexture_andAlpha_update(@NonNull FWRect cropPixels, @NonNull FWRect cropTexture, float alpha, boolean update) {
        setCrop_andTexture_andAlpha_update_native(cropPixels, cropTexture, alpha, update);
    }

    private native void setCrop_andTexture_andAlpha_update_native(@NonNull FWRect cropPixels, @NonNull FWRect cropTexture, float alpha, boolean update);

    /**
     * Makes the same native call as setCropPixels_andTexture_andAlpha_update; both names pass
     * their arguments through unchanged.
     */
    public void setCrop_andTexture_andAlpha_update(@NonNull FWRect cropPixels, @NonNull FWRect cropTexture, float alpha, boolean update) {
        setCrop_andTexture_andAlpha_update_native(cropPixels, cropTexture, alpha, update);
    }
}
