package com.ralnovik.android.myradar.details.hover;

/**
 * Entry point cast from generatedComponent() in Hilt_HoverFragment.inject, receiving the concrete
 * fragment.
 */
public interface HoverFragmentInjector {
    void injectHoverFragment(HoverFragment hoverFragment);
}
