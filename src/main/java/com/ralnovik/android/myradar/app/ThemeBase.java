/*
 * Declares an empty abstract class with no members to inherit.
 */
package com.ralnovik.android.myradar.app;

public abstract class ThemeBase { }
