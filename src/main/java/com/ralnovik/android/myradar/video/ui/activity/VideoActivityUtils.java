/*
 * Declares an empty abstract class with no members or behaviour.
 */
package com.ralnovik.android.myradar.video.ui.activity;

public abstract class VideoActivityUtils {}
