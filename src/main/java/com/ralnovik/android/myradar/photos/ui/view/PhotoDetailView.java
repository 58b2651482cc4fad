/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.ralnovik.android.myradar.photos.ui.view;

public abstract class PhotoDetailView {
}
