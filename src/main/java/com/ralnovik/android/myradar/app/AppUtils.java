/*
 * Holds a static init method whose body is empty, so calling it changes nothing.
 */
package com.ralnovik.android.myradar.app;

public abstract class AppUtils {

    public static final void init() { }

}
