package com.ralnovik.android.myradar.app;

/**
 * Adds no members and only combines the three listed interfaces.
 */
public abstract class BaseReceiverHost implements
        bk.e_2,
        fk.d_2.c_2,
        ik.a_2 {
}
