/*
 * Holds Compose UI pieces as stored lambdas, grouped into three objects by the dialog whose
 * comment names them. Each object mixes preview lambdas, which build a whole dialog with empty
 * callbacks, and small lambdas that render one label or icon from string and drawable resources.
 * Because every lambda is a val in an object, it is created once and the same instance is returned
 * on each access.
 */
package com.ralnovik.android.myradar.dialog.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds
import com.ralnovik.android.myradarpro.R.string as StringResources
import app.dialog.kind.DialogKind

/** Composable lambdas used by AddPhotoContent. */
internal object ComposableSingletons {
    /**
     * Both callbacks are empty, so interacting with this preview does nothing.
     */
    val addPhotoContentPreview: @Composable () -> Unit = {
        AddPhotoContent({}, {})
    }

    val takePhotoText: @Composable () -> Unit = {
        Text(text = stringResource(StringRes.takePhoto), style = MyRadarTheme.textStyles.label)
    }

    /**
     * The content description reuses the takePhoto string, so the icon is described with the same
     * text that takePhotoText shows.
     */
    val takePhotoIcon: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(WidgetDrawableIds.camera),
            contentDescription = stringResource(StringRes.takePhoto),
            tint = Color.Companion.e()
        )
    }

    val choosePhotoText: @Composable () -> Unit = {
        Text(text = stringResource(StringRes.choosePhoto), style = MyRadarTheme.textStyles.label)
    }

    /**
     * Uses the same string pairing as takePhotoIcon, but with the choosePhoto string and the
     * gallery drawable.
     */
    val choosePhotoIcon: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(WidgetDrawableIds.gallery),
            contentDescription = stringResource(StringRes.choosePhoto),
            tint = Color.Companion.e()
        )
    }
}

/** Composable lambdas used by RateMeDialogView. */
internal object RateMeDialogViewSingletons {
    /**
     * There is one preview per DialogKind shown here, each with no-op callbacks.
     */
    val rateMeInitialPreview: @Composable () -> Unit = {
        RateMeDialogView(DialogKind.Intro, {}, {}, {})
    }

    val rateMePositivePreview: @Composable () -> Unit = {
        RateMeDialogView(DialogKind.Rating, {}, {}, {})
    }

    val rateMeNegativePreview: @Composable () -> Unit = {
        RateMeDialogView(DialogKind.Feedback, {}, {}, {})
    }

    /**
     * The RowScope receiver lets this lambda be passed wherever row-scoped content is expected,
     * such as a button body.
     */
    val secondaryButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringResources.rateMeSecondary))
    }

    val successButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringResources.rateMeSuccess))
    }

    /**
     * This lambda reads through StringRes rather than StringResources, but both aliases import the
     * same R.string class.
     */
    val linkButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringRes.rateMeLink))
    }
}

/** Composable lambdas used by TripItDialog. */
internal object TripItDialogSingletons {
    /**
     * The first argument is false here and true in the next preview, and the four remaining
     * callbacks are empty.
     */
    val tripItDialogOffPreview: @Composable () -> Unit = {
        TripItDialog(false, {}, {}, {}, {})
    }

    val tripItDialogOnPreview: @Composable () -> Unit = {
        TripItDialog(true, {}, {}, {}, {})
    }

    val primaryButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringRes.tripItPrimary))
    }

    val successButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringRes.tripItSuccess))
    }

    /**
     * Only this text sets textAlign; every other text lambda in this file keeps the default
     * alignment.
     */
    val linkButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringRes.tripItLink), textAlign = TextAlign.Companion.a())
    }
}
