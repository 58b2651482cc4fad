package com.ralnovik.android.myradar.photos;

/**
 * Has no fields or methods, so subclasses inherit nothing from it.
 */
public abstract class PhotoBaseModel {
}
