/*
 * Maps a rate-me dialog model to one of three singleton kinds, so callers can branch on a closed
 * set instead of on model classes.
 */
package app.dialog.kind

import com.ralnovik.android.myradar.dialog.model.DialogModel
import com.ralnovik.android.myradar.dialog.model.RateMeFeedbackDialogModel
import com.ralnovik.android.myradar.dialog.model.RateMeIntroDialogModel
import com.ralnovik.android.myradar.dialog.model.RateMeRatingDialogModel

sealed class DialogKind {
    object Intro : DialogKind()
    object Rating : DialogKind()
    object Feedback : DialogKind()

    companion object {
        fun fromModel(model: DialogModel?): DialogKind? =
            when (model) {
                is RateMeIntroDialogModel -> Intro
                is RateMeRatingDialogModel -> Rating
                is RateMeFeedbackDialogModel -> Feedback
                else -> {
                    // Any other model type, and a null model, yield null.
                    null
                }
            }
    }
}
