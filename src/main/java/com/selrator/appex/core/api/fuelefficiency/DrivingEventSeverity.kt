package com.selrator.appex.core.api.fuelefficiency

/**
 * The severity associated with driving events.
 */
enum class DrivingEventSeverity {
    /**
     * The event was hard, but the driver tries to drive carefully.
     */
    HARD,
    /**
     * The event was extreme, or they are driving aggressively.
     */
    EXTREME,
    /**
     * All bets are off, they are driving in a very extreme way.
     */
    VERY_EXTREME,
    /**
     * There are no severities associated with this event.
     */
    NOT_APPLICABLE,
    /**
     * Severity is currently unknown.
     */
    UNKNOWN;
}
