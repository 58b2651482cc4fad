package com.ralnovik.android.myradar.mars.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalUriHandler
import com.ralnovik.android.common.tectonic.model.mapitems.MarsItem
import com.ralnovik.android.myradar.common.ui.DialogBordered
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds

/**
 * Single Mars landing site: its mission card inside a bordered dialog without a close button, so
 * only OK closes it. Read more opens the site's wiki page.
 */
@Composable
fun MarsMapItemDialog(
    marsItem: MarsItem,
    Ok: () -> Unit,
) {
    // Names containing "Elon" are shown bare. All other names become "name (country, year)".
    val title = if (marsItem.name.contains("Elon")) marsItem.name else
        "${marsItem.name} (${marsItem.country}, ${marsItem.year})"
    val uriHandler = LocalUriHandler.current
    // Any name not listed here falls back to the Viking 1 drawable.
    val icon = when (marsItem.name) {
        "Pathfinder" -> WidgetDrawableIds.mars_sojourner
        "Mars 2" -> WidgetDrawableIds.mars_mars2
        "Mars 6" -> WidgetDrawableIds.mars_mars6
        "Spirit" -> WidgetDrawableIds.mars_spirit
        "Opportunity" -> WidgetDrawableIds.mars_openrot
        "Phoenix" -> WidgetDrawableIds.mars_phoenix
        "Viking 1" -> WidgetDrawableIds.mars_viking1
        "Viking 2" -> WidgetDrawableIds.mars_viking2
        "Elon Musk's Future Home" -> WidgetDrawableIds.mars_starman
        else -> WidgetDrawableIds.mars_viking1
    }
    DialogBordered(false, {}) {
        MarsItemInfo(
            title = title,
            imgResId = icon,
            description = marsItem.description,
            onReadMoreClicked = { uriHandler.openUri(marsItem.wikiUrl) },
            onOkClicked = Ok,
        )
    }
}
