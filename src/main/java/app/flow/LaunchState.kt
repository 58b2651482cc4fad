/*
 * Four plain singleton states for a launch: idle, pending, active and done.
 */
package app.flow

sealed class LaunchState {
  object Idle : LaunchState()
  object Pending: LaunchState()
  object Active: LaunchState()
  object Done: LaunchState()
}
