/*
 * Single-method contract that Hilt_MyRadarCarAppService.inject calls with the service instance.
 */
package com.ralnovik.android.common.auto;

public interface ServiceInjector {
    void inject(MyRadarCarAppService car);
}
