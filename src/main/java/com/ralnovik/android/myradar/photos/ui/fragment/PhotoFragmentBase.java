/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.ralnovik.android.myradar.photos.ui.fragment;

public abstract class PhotoFragmentBase {
}
