/*
 * Creates a new, unconfigured PictureInPictureParams.Builder on every call, for the caller to fill
 * in.
 */
package com.ralnovik.android.myradar.video.ui.activity;

import android.app.PictureInPictureParams;

public abstract class PictureInPictureParamsBuilders {
    public static PictureInPictureParams.Builder newBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
