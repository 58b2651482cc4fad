/*
 * Builds the Android for Cars route-preview template for a search result and forwards each button
 * press to a caller-supplied lambda. buildRoutePreviewTemplate sets the back header, a go action,
 * map controls (pan, location, zoom in, zoom out) and a settings/search strip. It adds a route
 * list only once the state is no longer loading. For a centered result, arrivalText and
 * buildTravelInfo turn the route summary into the row's arrival line and its duration/distance
 * spans. Each click handler logs the event before calling its callback.
 */
package com.ralnovik.android.common.auto.template

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.DistanceSpan
import androidx.car.app.model.DurationSpan
import androidx.car.app.model.Template
import car.addAction
import car.addPanAction
import car.addSpannableText
import car.addText
import car.createRoutePreviewNavigationTemplate
import car.setActionStrip
import car.setHeaderAction
import car.setIconRes
import car.setItemList
import car.setLoading
import car.setMapActionStrip
import car.setNavigateAction
import car.setOnClick
import car.setTitle
import car.setTitleString
import com.ralnovik.android.myradarpro.R.string as AutoStrings
import com.ralnovik.android.common.auto.dsl.addListItem
import com.ralnovik.android.common.auto.dsl.setNoItemsMessage
import com.ralnovik.android.search.api.AcmeRouteSearchResponse
import com.ralnovik.android.search.api.AcmeRouteSearchResponse.Route.Summary
import com.ralnovik.android.util.formatTimeByLocale
import logging.Logger
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import com.ralnovik.android.myradarpro.R.string as StringResources
import app.navigation.state.RadarScreenState
import app.navigation.state.TrackingState
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException

internal fun buildRoutePreviewTemplate(
    routePreviewState: RadarScreenState.SearchResultState,
    targetActionState: TrackingState,
    context: CarContext,
    isMetric: Boolean,
    onLocationActionClick: () -> Unit,
    onZoomInActionClick: () -> Unit,
    onZoomOutActionClick: () -> Unit,
    onSettingsActionClick: () -> Unit,
    onSearchActionClick: () -> Unit,
    onRouteClicked: (waypoints: String, routeResponse: AcmeRouteSearchResponse) -> Unit
): Template {
    val goLabel = context.getString(StringResources.goLabel)
    val arrivalLabel = context.getString(AutoStrings.arrivalLabel)
    val title = context.getString(AutoStrings.routePreviewTitle)
    // Only LoadingState counts as loading; this flag drives the template's loading indicator and
    // also suppresses the item list below.
    val isLoading =
        routePreviewState is RadarScreenState.SearchResultState.LoadingState

    return createRoutePreviewNavigationTemplate {
        setHeaderAction(Action.BACK)
        setNavigateAction {
            setTitleString(goLabel)
        }
        setLoading(isLoading)
        setTitle(title)

        // The pan action comes first, followed by the three icon actions in the order location,
        // zoom in, zoom out.
        setMapActionStrip {
            addPanAction()

            addAction {
                setIconRes(
                    context,
                    DrawableRes.location
                )
                setOnClick {
                    Logger.logger.info("Location action click")
                    onLocationActionClick()
                }
            }
            addAction {
                setIconRes(context, DrawableRes.zoomIn)
                setOnClick {
                    Logger.logger.info("Zoom in action click")
                    onZoomInActionClick()
                }
            }
            addAction {
                setIconRes(context, DrawableRes.zoomOut)
                setOnClick {
                    Logger.logger.info("Zoom out action click")
                    onZoomOutActionClick()
                }
            }
        }

        setActionStrip {
            addAction {
                setIconRes(context, DrawableRes.settings)
                setOnClick {
                    Logger.logger.info("Settings action click")
                    onSettingsActionClick()
                }
            }
            addAction {
                setIconRes(context, DrawableRes.search)
                setOnClick {
                    Logger.logger.info("Search action click")
                    onSearchActionClick()
                }
            }
        }

        // Error and centered states are the only ones handled here; any other non-loading state
        // leaves the list builder with no items.
        if (!isLoading) setItemList {
            when (routePreviewState) {
                is RadarScreenState.SearchResultState.ErrorState -> {
                    setNoItemsMessage(routePreviewState.errorMessage)
                }

                is RadarScreenState.SearchResultState.CenteredState -> {
                    val acmeRouteSearchResponse = routePreviewState.routeResponse
                    val summary = acmeRouteSearchResponse.route.summary
                    // A time that cannot be shown yields null, so the row gets no arrival line;
                    // otherwise the formatted time is followed by a space and the arrival label.
                    val arrivalTime = arrivalText(
                        summary,
                        context
                    )?.let { "$it $arrivalLabel" }

                    val travelInfoSpannable = buildTravelInfo(summary, isMetric)

                    // The row index is only logged; the click passes routeJson as the waypoints
                    // argument together with the full route response.
                    addListItem(
                        { index ->
                            Logger.logger.info("onSelectedListener: $index")
                            onRouteClicked(
                                routePreviewState.routeJson,
                                acmeRouteSearchResponse
                            )
                        }
                    ) {
                        setTitle(routePreviewState.searchResult.name)
                        arrivalTime?.let { addText(it) }
                        addSpannableText(travelInfoSpannable)
                    }
                }
            }
        }
    }
}

/**
 * Returns null when arrivalTime is null, blank or not parseable by ZonedDateTime.parse, logging
 * the parse failure. toLocalTime keeps the wall-clock time in the string's own offset and does not
 * convert it to the device zone.
 */
private fun arrivalText(
    summary: Summary,
    context: Context
): String? {
    return summary.arrivalTime?.let { timeStr ->
        if (timeStr.isNotBlank()) {
            try {
                val zoned = ZonedDateTime.parse(timeStr)
                zoned.toLocalTime().formatTimeByLocale(context)
            } catch (e: DateTimeParseException) {
                Logger.logger.error(e, "Error parsing arrival time: $timeStr")
                null
            }
        } else null
    }
}

/**
 * Missing summary fields default to zero, so a summary with neither length nor travel time still
 * produces a row showing zero duration and zero distance.
 */
private fun buildTravelInfo(
    summary: Summary,
    isMetric: Boolean
): SpannableString {
    // lengthInMeters is widened to Double, with null becoming 0.0, and the unit choice is passed
    // straight through.
    val distance = formatDistance(
        summary.lengthInMeters?.toDouble() ?: 0.0,
        isMetric
    )
    // Characters 0 and 4 are placeholders replaced by the duration and distance spans
    return SpannableString("  \u00b7   ").apply {
        // The string has six characters, so end index 1 makes the span cover just the first space;
        // for example, travelTimeInSeconds 900 becomes DurationSpan.create(900L).
        setSpan(
            DurationSpan.create(summary.travelTimeInSeconds?.toLong() ?: 0L),
            0,
            1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        // Indices 4 to 5 cover the second space after the middle dot, leaving one plain space on
        // each side of it as visual separators.
        setSpan(
            DistanceSpan.create(distance),
            4,
            5,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
    }
}
