/*
 * Closed set of rate-me dialog outcomes, each a singleton whose actionName RateMeEvent reports as
 * action_name; it is not itself an analytics event.
 */
package com.ralnovik.android.myradar.analytics.model

sealed class RateMeDialogEvent {
    /**
     * Adding an outcome means adding another object here with its own string, and exhaustive when
     * expressions over this sealed class must then cover it.
     */
    abstract val actionName: String

    data object LikeRate : RateMeDialogEvent() {
        override val actionName = "like_rate"
    }

    data object LikeDoNothing : RateMeDialogEvent() {
        override val actionName = "like_do_nothing"
    }

    data object DislikeDoNothing : RateMeDialogEvent() {
        override val actionName = "dislike_do_nothing"
    }

    data object DislikeEmail : RateMeDialogEvent() {
        override val actionName = "dislike_email"
    }

    data object RemindLater : RateMeDialogEvent() {
        override val actionName = "remind_later"
    }
}
