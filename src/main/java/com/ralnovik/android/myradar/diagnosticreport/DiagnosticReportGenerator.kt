/*
 * Assembles plain-text diagnostic reports from device, screen, notification, billing, location,
 * drive, saved-location, widget and preference data. Each section is a builder method that returns
 * a headed block made with trimMargin. generateSystemDiagnosticReport joins the sections in a
 * fixed order, and generateFullDiagnosticReport appends two preference dumps after it. Package and
 * screen info are computed once per instance and then reused, while every other section reads its
 * source again on each call. The suspend entry points need a coroutine because drive and
 * saved-location data come from suspend calls.
 */
package com.ralnovik.android.myradar.diagnosticreport

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import app.prefs.getFcmToken
import app.prefs2.BaseLayerPrefs
import com.ralnovik.android.analytics.getCrashlyticsUserIdOrDefault
import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.myradar.app.services.forecast.notification.QuickLookNotificationUpdater
import com.ralnovik.android.myradar.app.services.forecast.widget.WidgetUpdater
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.mydrives.MyDrivesProvider
import com.ralnovik.android.myradar.notifications.DeviceDetailsUploader
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.savedlocations.MapCenterRepository
import com.ralnovik.android.myradar.savedlocations.SavedLocationsRepository
import com.ralnovik.android.myradar.slidein.SlideInRepository
import com.ralnovik.android.util.DisplayUtils
import device.info.AppInfo
import androidx.core.content.pm.PackageInfoCompat
import java.time.ZonedDateTime
import java.util.Locale

class DiagnosticReportGenerator(
    private val context: Context,
    private val slideInRepository: SlideInRepository,
    private val mapCenterRepository: MapCenterRepository,
    private val myRadarBilling: MyRadarBilling,
    private val myRadarLocationProvider: MyRadarLocationProvider,
    private val myDrivesProvider: MyDrivesProvider,
    private val savedLocationsRepository: SavedLocationsRepository,
    private val prefRepository: PrefRepository,
    private val autoPrefRepository: PrefRepository,
    private val deviceDetailsUploader: DeviceDetailsUploader,
    private val widgetUpdater: WidgetUpdater,
) {
    /**
     * Lists every entry of the given repository as "key: value" under a labelled header. Lines are
     * sorted as whole strings, so "alpha: 1" comes before "beta: 2". An empty repository yields
     * the header followed by one empty line.
     */
    fun generatePrefsDump(label: String, prefRepository: PrefRepository) =
        """
            |       --------- $label Prefs Dump ---------
            |${
            prefRepository.getAll().entries.map { (key, value) -> "$key: $value" }.sorted()
                .joinToString(separator = "\n")
        }
        """.trimMargin()

    /**
     * Package info is looked up on first use and kept for the life of this generator.
     */
    private val packageInfoLazy = lazy {
        with(AppInfo) { context.packageManager.getPackageInfo(context.packageName) }
    }

    /**
     * Screen values are read on first use only. Later reports reuse this text, so a rotation,
     * resize or posture change after the first report is not shown until a new generator is
     * created.
     */
    private val screenInfoLazy = lazy {
        val windowFormFactor = slideInRepository.windowSize
        val slideInEvent = slideInRepository.pane
        val isInFoldablePosture = slideInRepository.isSlideInVisible()
        val screenDensity = DisplayUtils.getScreenDensityDpi(context)
        val realScreenSize = DiagnosticGeometryKt.formatPoint(DisplayUtils.getRealDisplaySize(context))
        val widthDp = DisplayUtils.getScreenWidthDp(context)
        val heightDp = DisplayUtils.getScreenHeightDp(context)
        // This value comes from getDisplaySize, not the real size, and is printed as the usable
        // size.
        val realDisplaySize = DiagnosticGeometryKt.formatPoint(DisplayUtils.getDisplaySize(context))
        val hasBottomInsets = DisplayUtils.hasBottomInsets(context)
        val hasRightInsets = DisplayUtils.hasRightInsets(context)
        val fullFrame = DiagnosticGeometryKt.formatRect(DisplayUtils.getDisplayFrameRealRect(context))
        val frameWithoutNavigation = DiagnosticGeometryKt.formatRect(DisplayUtils.getDisplayFrame(context))
        val animationsEnabled = DisplayUtils.areAnimationsEnabled(context)

        """
            |       --------- Screen ---------
            |Current window form factor: $windowFormFactor
            |Current slide-in event: $slideInEvent
            |Is in foldable posture: $isInFoldablePosture 
            |Screen density: $screenDensity
            |Real screen size: $realScreenSize
            |Screen size in dp: ($widthDp, $heightDp)
            |Usable screen size: $realDisplaySize
            |Has navigation bar on bottom: $hasBottomInsets
            |Has navigation bar on side: $hasRightInsets
            |Screen dimensions with navigation bar: $fullFrame
            |Screen dimensions without navigation bar: $frameWithoutNavigation
            |Animations enabled: $animationsEnabled
        """.trimMargin()
    }

    private val packageInfo get() = packageInfoLazy.value
    private val screenInfoString get() = screenInfoLazy.value

    fun generateMainPrefsDump() = generatePrefsDump("Main", prefRepository)
    fun generateAutoPrefsDump() = generatePrefsDump("Auto", autoPrefRepository)

    /**
     * The system report is built first and the Main and Auto preference dumps follow it, separated
     * by blank lines. The dumps are read after the suspend work has finished.
     */
    suspend fun generateFullDiagnosticReport(): String {
        val systemDiagnosticReport = generateSystemDiagnosticReport()
        val mainPrefsDump = generateMainPrefsDump()
        val autoPrefsDump = generateAutoPrefsDump()

        return """
        |$systemDiagnosticReport
        
        |$mainPrefsDump
        
        |$autoPrefsDump
    """.trimMargin()
    }

    /**
     * Reads the stored base layer index, which is 0 when unset, and maps it to a tile type with
     * MapTileType.fromIndex. It then reports the map center saved for that tile type next to the
     * string the caller passes in.
     */
    suspend fun generateMapDiagnosticString(tectonicDiagnosticString: String): String {
        val currentBaseLayer = prefRepository.get(BaseLayerPrefs.baseLayerName, 0)
        val mapCenter = mapCenterRepository.getMapCenter(MapTileType.fromIndex(currentBaseLayer))

        return """
                    |       --------- Map ---------
                    |Current map center: $mapCenter
                    |Tectonic diagnostic string: $tectonicDiagnosticString
            """.trimMargin()
    }

    /**
     * The two suspend fetches run one after the other before the template is built. The other
     * sections are computed synchronously during interpolation, in the order they appear in the
     * text.
     */
    suspend fun generateSystemDiagnosticReport(): String {
        val drivesDiagnostic = fetchDrivesInfo()
        val savedLocationDiagnostic = fetchSavedLocations()

        return """
            |${buildDeviceInformation()}
            
            |$screenInfoString
            
            |${buildNotificationsReport()}
            
            |${buildUpgradesReport()}
            
            |$locationDiagnosticString
            
            |$drivesDiagnostic
            
            |$savedLocationDiagnostic
            
            |${buildBackgroundFeaturesReport()}
        """.trimMargin()
    }

    fun buildDeviceInformation(): String {
        // An empty push token is shown as N/A. A missing crash-reporting user id falls back to the
        // empty default passed here.
        val deviceGuid = with(AppInfo) { prefRepository.getOrCreateDeviceGuid() }
        val fcmToken = prefRepository.getFcmToken().ifEmpty { "N/A" }
        val crashlyticsUserId = prefRepository.getCrashlyticsUserIdOrDefault("")

        val hasCamera = AppInfo.hasCamera(context)

        // ABIs are joined with commas and no spaces, for example "arm64-v8a,armeabi-v7a".
        val abisString = Build.SUPPORTED_ABIS.joinToString(separator = ",")

        // Locale and date are taken at call time, and the date includes its zone.
        // PackageInfoCompat gives the long version code on every API level.
        return """
            |       --------- Diagnostic Information ---------
            |Locale: ${Locale.getDefault()}
            |Date: ${ZonedDateTime.now()}
            |
            |Device Id: $deviceGuid
            |FCM token: $fcmToken
            |Crashlytics user ID: $crashlyticsUserId
            |Application: 
            |   package name: ${packageInfo.packageName} 
            |   version code: ${PackageInfoCompat.getLongVersionCode(packageInfo)} 
            |   version name: ${packageInfo.versionName}
            |Device: ${Build.DEVICE}
            |Build ID: ${Build.ID}
            |Build display: ${Build.DISPLAY}
            |Build product: ${Build.PRODUCT}
            |Build board: ${Build.BOARD}
            |Supported ABIs: $abisString
            |Manufacturer: ${Build.MANUFACTURER}
            |Brand: ${Build.BRAND}
            |Model: ${Build.MODEL}
            |Bootloader: ${Build.BOOTLOADER}
            |Has camera: $hasCamera
            |OS Version: ${Build.VERSION.SDK_INT} ${Build.VERSION.INCREMENTAL}
    """.trimMargin()
    }

    fun buildBackgroundFeaturesReport(): String {
        val qlnEnabled = QuickLookNotificationUpdater.isQuickLookEnabledInPrefs(prefRepository)

        // A null widget count is replaced by a fixed message, so "null" is never printed.
        val enabledWidgets = widgetUpdater.getWidgetCounts() ?: "No enabled widgets found"

        return """
            |       --------- Background features ---------
            |Is QLN enabled: $qlnEnabled
            |Enabled widgets: $enabledWidgets
        """.trimMargin()
    }

    /**
     * This value is not cached: each access asks the location provider for a fresh report, unlike
     * the lazy screen section.
     */
    val locationDiagnosticString get() = myRadarLocationProvider.buildDiagnosticReport()

    private suspend fun fetchDrivesInfo(): String {
        return myDrivesProvider.createDiagnosticReportString()
    }

    fun buildNotificationsReport(): String {
        val notificationsManager = NotificationManagerCompat.from(context)
        val areNotificationsEnabled = notificationsManager.areNotificationsEnabled()

        val disabledChannelIds = StringBuilder()
        // Notification channels exist only from API 26. On older versions no channels are checked
        // and the text reads None.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (channel in notificationsManager.notificationChannels) {
                if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
                    // Any channel at IMPORTANCE_NONE counts as blocked. Each id gets a leading
                    // space, so ids "a" and "b" become " a b".
                    disabledChannelIds.append(" ").append(channel.id)
                }
            }
        }
        val disabledChannelsStr = disabledChannelIds.toString().ifEmpty { "None" }

        // The time is printed with toString, so its format follows the type that getLastUpdateTime
        // returns.
        val lastUploadTime = deviceDetailsUploader.getLastUpdateTime().toString()
        val lastUploadLocation = deviceDetailsUploader.getLastUpdateLocation()
        val fcmToken = prefRepository.getFcmToken().ifEmpty { "N/A" }

        return """
                    |       --------- Notifications ---------
                    |Are notifications enabled: $areNotificationsEnabled
                    |Disabled notification channels: $disabledChannelsStr
                    |Token: $fcmToken
                    |   last update time : $lastUploadTime
                    |   last update location: $lastUploadLocation
            """.trimMargin()
    }

    fun buildUpgradesReport(): String {
        return """
            |       --------- Upgrades ---------
            |${myRadarBilling.createDiagnosticReportString()}
        """.trimMargin()
    }

    suspend fun fetchSavedLocations() = savedLocationsRepository.getDiagnosticReportString()
}
