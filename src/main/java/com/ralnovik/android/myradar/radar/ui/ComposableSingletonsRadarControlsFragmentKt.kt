/*
 * Holds two fixed composable lambdas: one draws the map attribution, the other shows that content
 * inside the app theme.
 */
package com.ralnovik.android.myradar.radar.ui

import androidx.compose.runtime.Composable

import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.radar.ui.view.MapAttribution

internal object ComposableSingletonsRadarControlsFragmentKt {
  val `lambda-1`: @Composable () -> Unit = {
    MapAttribution()
  }
  /**
   * Reads `lambda-1` above, which must be set first, since object properties initialize in
   * declaration order.
   */
  val `lambda-2`: @Composable () -> Unit = {
    MyRadarTheme(`lambda-1`)
  }
}
