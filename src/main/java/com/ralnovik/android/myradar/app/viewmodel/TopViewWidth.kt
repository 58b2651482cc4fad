/*
 * The two width modes the top view can use when it is laid out.
 */
package com.ralnovik.android.myradar.app.viewmodel

sealed class TopViewWidth {
    object MatchParent : TopViewWidth()
    object WrapContent : TopViewWidth()
}
