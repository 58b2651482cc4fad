package com.ralnovik.android.myradar.app;

/**
 * Adds no members and only combines the four listed interfaces.
 */
public abstract class BaseWidget implements bk.b_2,
        gk.a_2.a_3,
        gk.b_2.d_2,
        ik.a_2 {
}
