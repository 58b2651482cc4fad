/*
 * Default post-trip event handlers with empty bodies: calling either does nothing and ignores both
 * arguments, even null ones.
 */
package app.trip;

import com.selrator.appex.core.api.driving.CollisionSummary;
import com.selrator.appex.core.api.driving.PostTripEvent;
import com.selrator.appex.core.api.driving.TripSummary;

public abstract class PostTripEventDefaults {
    public static void onTripSummary(PostTripEvent postTripEvent, TripSummary tripSummary) {
    }

    public static void onCollision(PostTripEvent postTripEvent, CollisionSummary collisionSummary) {
    }
}
