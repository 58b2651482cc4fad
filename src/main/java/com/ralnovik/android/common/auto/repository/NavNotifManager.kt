/*
 * Posts a single ongoing navigation notification to the car head unit and cancels it, using one
 * fixed key so each new post replaces the one before it. Both show methods first make sure the
 * high-importance channel exists. They then turn their input into a NavigationNotification (icon,
 * road, distance text, ETA text) through a private builder in the companion object. Finally they
 * build a phone-side notification and extend it with a CarAppExtender that arranges the same
 * fields differently. Distances are formatted with ICU MeasureFormat in metric or imperial units
 * according to the stored measurement-system preference, and fall back to a plain meter string
 * below API 24.
 */
package com.ralnovik.android.common.auto.repository

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.icu.text.MeasureFormat
import android.icu.text.NumberFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import android.icu.util.ULocale
import android.os.Build
import androidx.car.app.notification.CarAppExtender
import androidx.car.app.notification.CarNotificationManager
import androidx.car.app.notification.CarPendingIntent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.navigation.route.NavDataUpdate
import com.ralnovik.android.myradarpro.R.drawable as AutoDrawables
import com.ralnovik.android.myradarpro.R.string as AutoStrings
import com.ralnovik.android.common.auto.MyRadarCarAppService
import com.ralnovik.android.common.auto.template.maneuverIconRes
import com.ralnovik.android.myradar.forecast.model.units.MeasurementSystem
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.search.api.AcmeRouteSearchResponse
import com.ralnovik.android.util.formatTimeByLocale
import com.ralnovik.navigation.InstructionsUpdate
import com.ralnovik.navigation.model.RouteInstructions
import java.time.ZonedDateTime
import java.util.Locale
import logging.Logger
import kotlin.math.roundToInt

/**
 * Manager for showing and cancelling notifications
 */
class NavNotifManager(
    private val context: Context,
    private val prefRepository: PrefRepository,
) {

    /**
     * Lazy, so nothing is obtained from the Context until the first cancel, channel or notify
     * call.
     */
    private val carNotificationManager: CarNotificationManager by lazy {
        CarNotificationManager.from(context)
    }

    /**
     * Built once and reused; the show methods read its id, so this lazy build also runs on API
     * levels below 26, where createChannel skips registration.
     */
    private val notificationChannel: NotificationChannelCompat by lazy {
        NotificationChannelCompat.Builder(
            NOTIFICATION_CHANNEL_ID,
            NotificationManagerCompat.IMPORTANCE_HIGH
        )
            // Indicate that the notification should not show a badge.
            .setShowBadge(false)
            .setName(context.getString(AutoStrings.navNotificationChannelName)) // Channel name
            .build()
    }

    /**
     * Uses the same key as both notify calls, so it removes whichever navigation notification was
     * posted last.
     */
    fun cancelNotification() {
        Logger.log("cancelNotification")
        carNotificationManager.cancel(RepositoryKeys.repositoryKey)
    }

    /**
     * Does nothing below API 26, where channels do not exist. On newer levels it returns early
     * when a channel with this id is already registered, which is why each show call can invoke it
     * before every update.
     */
    fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.log("createChannel")
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this.
            val existingChannel =
                carNotificationManager.notificationChannels.find { it.id == NOTIFICATION_CHANNEL_ID }
            if (existingChannel != null) return
            carNotificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * The explicit component points the ACTION_VIEW intent at MyRadarCarAppService. A fresh
     * PendingIntent is built on each call, and both the phone builder and the car extender call
     * this.
     */
    private fun createContentIntent(): PendingIntent {
        return CarPendingIntent.getCarApp(
            // Application context.
            context, // Not-used request code.
            0, // Intent to open the application on the car screen.
            Intent(Intent.ACTION_VIEW)
                .setComponent(
                    ComponentName(
                        // Application context.
                        context,
                        MyRadarCarAppService::class.java,
                    )
                ),
            // No flags.
            0
        )
    }

    /**
     * Builds and sends a notification to the head unit with data from [InstructionsUpdate].
     * In case there is already a notification shown by this notification manager, it is updated.
     */
    fun showInstructionsNotification(
        instructionsUpdate: InstructionsUpdate,
        navDataUpdate: NavDataUpdate,
    ) {
        Logger.log("showNotification for instructions update")
        // The channel has to exist before notify on API 26 and above, so it is checked on every
        // update rather than once.
        this.createChannel()
        val notificationContent = buildNavContent(
            instructionsUpdate to navDataUpdate,
            context,
            prefRepository
        )
        // The phone title joins distance and ETA with a bullet and puts the road in the body,
        // while the car extender puts distance and road in the title and the ETA in the body.
        val notification = NotificationCompat.Builder(context, notificationChannel.id)
            .setSmallIcon(notificationContent.maneuverIcon)
            .setContentTitle("${notificationContent.remainingDistanceToManeuver} • ${notificationContent.etaText}")
            .setContentText(notificationContent.road)
            // Set the notification to be ongoing.
            .setOngoing(true)
            // Do not alert the user when this notification is updated.
            .setOnlyAlertOnce(true)
            .setContentIntent(createContentIntent())
            // Set notification category type as navigation
            .setCategory(NotificationCompat.CATEGORY_NAVIGATION)
            .extend(
                CarAppExtender.Builder()
                    .setContentTitle("${notificationContent.remainingDistanceToManeuver} ${notificationContent.road}")
                    .setContentText(notificationContent.etaText)
                    .setContentIntent(createContentIntent())
                    // Set notification as high priority
                    .setImportance(NotificationManagerCompat.IMPORTANCE_HIGH)
                    .build()
            )
        // The same key every time, so this updates the existing navigation notification instead of
        // adding another one.
        carNotificationManager.notify(RepositoryKeys.repositoryKey, notification)
    }

    /**
     * Builds and sends a notification to the head unit with data from [RouteInstructions].
     * In case there is already a notification shown by this notification manager, it is updated.
     */
    fun showRouteNotification(
        routeInstructions: RouteInstructions,
        summary: AcmeRouteSearchResponse.Route.Summary,
    ) {
        Logger.log("showNotification for route instructions")
        this.createChannel()
        val notificationContent =
            buildRouteContent(routeInstructions, context, prefRepository, summary)
        // Same layout as showInstructionsNotification; only the source of the content differs.
        val notification = NotificationCompat.Builder(context, notificationChannel.id)
            .setSmallIcon(notificationContent.maneuverIcon)
            .setContentTitle("${notificationContent.remainingDistanceToManeuver} • ${notificationContent.etaText}")
            .setContentText(notificationContent.road)
            // Set the notification to be ongoing.
            .setOngoing(true)
            // Do not alert the user when this notification is updated.
            .setOnlyAlertOnce(true)
            .setContentIntent(createContentIntent())
            // Set notification category type as navigation
            .setCategory(NotificationCompat.CATEGORY_NAVIGATION)
            .extend(
                CarAppExtender.Builder()
                    .setContentTitle("${notificationContent.remainingDistanceToManeuver} ${notificationContent.road}")
                    .setContentText(notificationContent.etaText)
                    .setContentIntent(createContentIntent())
                    // Set notification as high priority
                    .setImportance(NotificationManagerCompat.IMPORTANCE_HIGH)
                    .build()
            )
        carNotificationManager.notify(RepositoryKeys.repositoryKey, notification)
    }

    companion object {
        /**
         * Must match the id passed to the builders through notificationChannel, and the id that
         * createChannel searches for.
         */
        private const val NOTIFICATION_CHANNEL_ID = "NavNotification"
        /**
         * Meters in an international mile; used both to convert meters to miles and in the feet
         * threshold of buildRouteContent.
         */
        private const val METERS_PER_MILE = 1609.344
        private const val FEET_PER_METER = 3.28084
        /**
         * Compared against the already rounded mile count in buildNavContent, not against the raw
         * distance.
         */
        private const val ONE_MILE = 1

        /**
         * Content for a route preview: the distance comes from routeOffsetInMeters, the ETA from
         * the summary's travel time added to the current clock, and the icon and street straight
         * from the route instructions.
         */
        private fun buildRouteContent(
            routeInstructions: RouteInstructions,
            context: Context,
            repository: PrefRepository,
            summary: AcmeRouteSearchResponse.Route.Summary,
        ): NavigationNotification {
            val useMetric = MeasurementSystem.isMetric(repository)
            val distanceMeters = routeInstructions.routeOffsetInMeters
            val distance: String =
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    "$distanceMeters m"
                } else {
                    // Metric switches to km at 500 m and rounds to whole km, so 499 m shows as 499
                    // m, while 500 m (0.5 rounds up) and 1499 m both show as 1 km.
                    val (value, unit) = if (useMetric) {
                        // Meters below 500m, km otherwise
                        if (distanceMeters < 500)
                            Pair(distanceMeters, MeasureUnit.METER)
                        else
                            Pair(
                                (distanceMeters / 1000.0).roundToInt(),
                                MeasureUnit.KILOMETER
                            )
                    } else {
                        // Show in feet while below 1000 ft
                        if (5280 * (distanceMeters / METERS_PER_MILE) < 1000.0)
                            // The condition is just a feet-below-1000 check, reached under about
                            // 304.8 m: 300 m shows as 984 ft. Beyond that the mile value stays an
                            // unrounded Double, so 400 m passes about 0.2485 mi to the formatter.
                            Pair(
                                (distanceMeters * FEET_PER_METER).roundToInt(),
                                MeasureUnit.FOOT
                            )
                        else
                            Pair(distanceMeters.toDouble() / METERS_PER_MILE, MeasureUnit.MILE)
                    }

                    // NARROW width gives the most compact unit symbols. How many fraction digits
                    // the fractional mile value shows depends on the defaults of this
                    // NumberFormat.
                    val formatter = MeasureFormat.getInstance(
                        ULocale.getDefault(),
                        MeasureFormat.FormatWidth.NARROW,
                        NumberFormat.getInstance(Locale.getDefault())
                    )
                    formatter.formatMeasures(Measure(value, unit))
                }

            // A null travel time counts as zero seconds, so the ETA becomes the current time. If
            // the time cannot be formatted the text reads "-- ETA".
            val eta =
                (ZonedDateTime.now()
                    .plusSeconds(summary.travelTimeInSeconds?.toLong() ?: 0)
                    .formatTimeByLocale(context)
                    ?: "--") + " ETA"


            // Unlike buildNavContent there is no fallback here; the icon and street come straight
            // from routeInstructions.
            return NavigationNotification(
                maneuverIcon = routeInstructions.maneuver.maneuverIconRes(),
                road = routeInstructions.street,
                remainingDistanceToManeuver = distance,
                etaText = eta,
            )
        }

        /**
         * Content for live guidance: the distance to the next maneuver, the ETA from the nav
         * data's remaining travel time, and the icon and street of the first instruction in the
         * update.
         */
        private fun buildNavContent(
            pair: Pair<InstructionsUpdate, NavDataUpdate>,
            context: Context,
            repository: PrefRepository,
        ): NavigationNotification {
            val (instructionsUpdate, navDataUpdate) = pair
            val useMetric: Boolean = MeasurementSystem.isMetric(repository)
            val distanceUntilNext: Int = instructionsUpdate.distanceUntilNext
            val distance: String =
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    "$distanceUntilNext m"
                } else {
                    // The metric threshold here is 1000 m rather than the 500 m of the route
                    // preview: 999 m shows as 999 m, 1000 m as 1 km, and 2500 m (2.5 rounds up) as
                    // 3 km.
                    val (value, unit) = if (useMetric) {
                        // Only for above 999m show km value or else show in meters
                        if (distanceUntilNext < 1_000) {
                            Pair(distanceUntilNext, MeasureUnit.METER)
                        } else {
                            Pair(
                                (distanceUntilNext / 1000.0).roundToInt(),
                                MeasureUnit.KILOMETER
                            )
                        }
                    } else {
                        // Miles are rounded before the threshold check, so anything under half a
                        // mile shows in feet: 804 m is about 0.4996 mi, rounds to 0 and shows as
                        // 2638 ft, while 805 m is about 0.5002 mi, rounds to 1 and shows as 1 mi.
                        val milesUntilNext =
                            (distanceUntilNext / METERS_PER_MILE).roundToInt()
                        // If distance rounds to less than 1 mile, show in feet
                        if (milesUntilNext < ONE_MILE)
                            Pair(
                                (distanceUntilNext * FEET_PER_METER).roundToInt(),
                                MeasureUnit.FOOT
                            )
                        else
                            Pair(milesUntilNext, MeasureUnit.MILE)
                    }

                    // SHORT width here versus NARROW in buildRouteContent, so the two kinds of
                    // notification can spell units differently.
                    val formatter = MeasureFormat.getInstance(
                        ULocale.getDefault(),
                        MeasureFormat.FormatWidth.SHORT,
                        NumberFormat.getInstance(Locale.getDefault())
                    )
                    formatter.formatMeasures(Measure(value, unit))
                }

            // The travel time is read without a null check here. As in the route preview, a time
            // that cannot be formatted becomes "-- ETA".
            val eta =
                (ZonedDateTime.now()
                    .plusSeconds(navDataUpdate.travelTimeInSeconds.toLong())
                    .formatTimeByLocale(context)
                    ?: "--") + " ETA"
            // An empty instructions list gives the default maneuver icon and an empty road line
            // instead of failing.
            val instruction = instructionsUpdate.instructions.firstOrNull()

            return NavigationNotification(
                maneuverIcon = instruction?.maneuver?.maneuverIconRes() ?: AutoDrawables.defaultManeuverIcon,
                road = instruction?.street ?: "",
                remainingDistanceToManeuver = distance,
                etaText = eta,
            )
        }
    }
}
