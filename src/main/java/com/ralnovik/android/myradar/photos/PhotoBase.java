/*
 * Empty abstract class that declares no members and cannot be instantiated directly.
 */
package com.ralnovik.android.myradar.photos;

public abstract class PhotoBase {
}
