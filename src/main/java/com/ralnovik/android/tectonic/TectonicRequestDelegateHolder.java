/*
 * Keeps a process-wide, replaceable TectonicNativeCallbacks instance, starting with a default
 * built at class load. The default sends requests to a Volley queue created on first use from
 * appContext. It forwards bitmap capture, string queries and event logging to
 * TectonicCallbackBridge. setDelegate swaps in another implementation for every later reader of
 * delegate.
 */
package com.ralnovik.android.tectonic;

import com.android.volley.toolbox.Volley;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public abstract class TectonicRequestDelegateHolder {
    /**
     * Must be set before the default delegate's first enqueueRequest, because the Volley queue is
     * built from this context at that moment.
     */
    public static Context appContext;
    public static TectonicNativeCallbacks delegate;
    public static final TectonicNativeCallbacks defaultDelegate;

    static {
        defaultDelegate = new TectonicNativeCallbacks() {
            // Belongs to the default delegate alone; once created it is reused for every later
            // request.
            public RequestQueue requestQueue;

            @Override
            public Bitmap captureBitmap(double seconds) {
                return TectonicCallbackBridge.fetchBitmap(this, seconds);
            }

            @Override
            public void enqueueRequest(Request request) {
                // The queue is created lazily on first use.
                if(this.requestQueue == null) {
                    this.requestQueue = Volley.newRequestQueue(TectonicRequestDelegateHolder.appContext);
                }

                this.requestQueue.add(request);
            }

            @Override
            public void logEvent(String category, String message, int level) {
                TectonicCallbackBridge.recordEvent(this, category, message, level);
            }

            @Override
            public String queryString(long millis, String tzName, double offset) {
                return TectonicCallbackBridge.fetchString(this, millis, tzName, offset);
            }

            @Override
            public void recordEvent(String category, String message, int level) {
                TectonicCallbackBridge.logEvent(this, category, message, level);
            }
        };
        // delegate starts as the default, so it stays non-null unless null is passed to
        // setDelegate.
        TectonicRequestDelegateHolder.delegate = TectonicRequestDelegateHolder.defaultDelegate;
    }

    /**
     * Passing defaultDelegate restores the built-in behaviour.
     */
    public static void setDelegate(TectonicNativeCallbacks delegate) {
        TectonicRequestDelegateHolder.delegate = delegate;
    }
}
