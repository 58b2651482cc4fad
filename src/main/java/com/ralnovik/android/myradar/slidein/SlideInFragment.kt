package com.ralnovik.android.myradar.slidein

import com.ralnovik.android.myradar.slidein.ui.fragment.SlideInTitleBarFragment

/** The slide-in pane base under the name its settings pane uses. */
typealias SlideInFragment = SlideInTitleBarFragment
