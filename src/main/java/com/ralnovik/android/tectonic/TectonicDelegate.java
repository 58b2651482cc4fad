/*
 * Callback interface through which a weather animation component reports to its host. It reports
 * frame readiness with an ok-or-unavailable status, errors, taps and hovers with a screen point,
 * and received objects, text and warnings. It also reports changes to progress, scale, size,
 * status, title, subtitle and time range.
 */
package com.ralnovik.android.tectonic;

import android.graphics.PointF;

import java.util.List;

public interface TectonicDelegate {

    enum TectonicWeatherAnimationFrameStatus {
        TectonicWeatherAnimationFrameStatusOk,
        TectonicWeatherAnimationFrameStatusUnavailable
    }

    void onAnimationFrameReady(long refreshTime, TectonicWeatherAnimationFrameStatus status, String identifier);

    void onError(String message);

    void onLabelTapped(String label, PointF point);

    /**
     * The object and warning lists are raw List types, so implementers must cast the elements
     * themselves.
     */
    void onObjectsHovered(List objects, PointF point);

    void onObjectsReceived(List objects);

    void onObjectsTapped(List objects, PointF point);

    void onProgressChanged(float progress);

    void onScaleChanged(float scale);

    void onSizeChanged(int width, int height);

    void onStatusChanged(int status);

    void onSubtitleChanged(String subtitle);

    void onTextReceived(String text);

    void onTextTapped(String text, PointF point);

    void onTimeRangeChanged(long start, long end);

    void onTitleChanged(String title);

    void onWarningsReceived(List warnings);
}
