/*
 * Callbacks an implementer supplies: a string query keyed by millis, a time-zone name and an
 * offset, a bitmap capture keyed by seconds, event recording and logging, and queuing a Volley
 * request.
 */
package com.ralnovik.android.tectonic;

import android.graphics.Bitmap;

import com.android.volley.Request;

public interface TectonicNativeCallbacks {

    String queryString(long millis, String tzName, double offset);

    Bitmap captureBitmap(double seconds);

    void recordEvent(String category, String name, int value);

    void logEvent(String category, String name, int value);

    void enqueueRequest(Request request);
}
