package app.lock

import reflection.RouteStep

/**
 * The result is whatever invoke() returns; the other arguments do not change it.
 */
inline fun <R> BooleanComputation<R>.invokeOnReceiver(
    route_speed: Any?,
    p: RouteStep,
): R =
    invoke()

inline fun <R> Computation<R>.invokeOnSecondReceiver(
    item: Any?,
    p: RouteStep,
): R =
    invoke()
