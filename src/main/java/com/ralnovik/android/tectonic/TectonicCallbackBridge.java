/*
 * Static helpers that each take a TectonicNativeCallbacks instance as their first argument.
 * logEvent hands its category, name and value straight to that instance's logEvent.
 */
package com.ralnovik.android.tectonic;

import android.graphics.Bitmap;

public abstract class TectonicCallbackBridge {

    public static String fetchString(TectonicNativeCallbacks nativeCallbacks, long millis, String tzName, double offset) {
        return null;
    }

    public static Bitmap fetchBitmap(TectonicNativeCallbacks nativeCallbacks, double seconds) {
        return null;
    }

    public static void recordEvent(TectonicNativeCallbacks nativeCallbacks, String category, String name, int value) {
    }

    public static void logEvent(TectonicNativeCallbacks nativeCallbacks, String category, String name, int value) {
        // Nothing checks nativeCallbacks first, so a null instance raises NullPointerException
        // here.
        nativeCallbacks.logEvent(category, name, value);
    }
}
