/*
 * Inline helpers that invoke a computation and cast its result to the caller's type R.
 */
package app.lock

import reflection.RouteStep

inline fun <R> BooleanComputation.invokeOnReceiver(
    route_speed: Any?,
    p: RouteStep,
): R =
    invoke() as R

inline fun <R> Computation.invokeOnSecondReceiver(
    item: Any?,
    p: RouteStep,
): R =
    invoke() as R
