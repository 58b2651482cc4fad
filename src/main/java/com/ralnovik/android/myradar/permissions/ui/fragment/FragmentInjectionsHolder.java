/*
 * Abstract class with no members, so it holds no state and cannot be instantiated.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment;

public abstract class FragmentInjectionsHolder {

}
