/*
 * A one-method contract for injecting dependencies into a RouteCastFragment instance.
 */
package com.ralnovik.android.myradar.roadweather.ui.fragment;

public
interface RouteCastFragmentInjector {
    void inject(RouteCastFragment fragment);
}
