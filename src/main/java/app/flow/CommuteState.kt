/*
 * Either no commute or one selected commute; the selected variant is a plain class, so it compares
 * by identity, not content.
 */
package app.flow

import com.ralnovik.android.myradar.mydrives.model.MyDrivesCommute

sealed class CommuteState {
  object NoCommute: CommuteState()
  class CommuteSelected(val myDrivesCommute: MyDrivesCommute): CommuteState()
}
