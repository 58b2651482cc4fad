/*
 * Static notification hooks for zoom start and end and for touch start and move. Each takes the
 * TectonicDelegate to notify first, then raw Lists of messages or a touch area, and for touches
 * the touch point.
 */
package com.ralnovik.android.tectonic;

import android.graphics.PointF;

import java.util.List;

public abstract class TectonicListNotifier {

    public static void notifyZoomEnd(TectonicDelegate wrappedDelegate, List messages) {
    }

    public static void notifyZoomStart(TectonicDelegate wrappedDelegate, List messages) {
    }

    public static void notifyTouchMove(TectonicDelegate wrappedDelegate, List touchArea, PointF touchPoint) {
    }

    public static void notifyTouchStart(TectonicDelegate wrappedDelegate, List touchArea, PointF touchPoint) {
    }
}
