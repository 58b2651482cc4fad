/*
 * Hilt_HoverFragment.inject casts its component to this and passes itself.
 */
package com.ralnovik.android.myradar.details.hover;

import com.ralnovik.android.myradar.details.ui.fragment.HoverFragment;

public interface HoverFragmentInjector {
    void injectHoverFragment(HoverFragment hoverFragment);
}
