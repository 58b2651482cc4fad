/*
 * Builds the notification settings screen: a master switch, a do-not-disturb (DND) switch with its
 * time range, four alert switches backed by stored booleans, tag-backed switches, and group
 * switches that open detail screens. onViewCreated binds every view, then refreshPrefViews writes
 * the stored values and enabled state, then setupPrefViews attaches listeners that save through
 * prefViewModel and navigate with navController. onResume may queue a setup reminder dialog, once
 * per fragment instance, and recomputes each group's partial-enabled summary from the notification
 * tag set. The companion object supplies default values, a full tag set assembled from several
 * screens' lists, and the map from group preferences to their tags.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import com.ralnovik.android.myradar.app.services.forecast.notification.QuickLookNotificationUpdater
import com.ralnovik.android.myradar.dialog.model.NoLocationNotificationDialogModel
import com.ralnovik.android.myradar.dialog.viewmodel.DialogViewModel
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.notifications.NotificationChannelUtils
import com.ralnovik.android.myradar.permissions.model.PermissionsEntryPoint
import com.ralnovik.android.myradar.permissions.ui.PermissionsActivity
import com.ralnovik.android.myradar.preferences.dnd.DndTagHelper
import com.ralnovik.android.myradar.preferences.ui.view.DndPreferenceView
import com.ralnovik.android.myradar.preferences.ui.view.SwitchPreferenceView
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.util.isBatteryOptimizationIgnored
import com.ralnovik.android.util.visibleOrGone
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import logging.Logger
import androidx.navigation.fragment.NavHostFragment
import com.ralnovik.android.myradar.prefs.PrefItem
import app.prefs2.MapPrefs
import app.prefs2.NotificationPrefs
import app.prefs2.NotificationPrefs.airQualityNotification
import app.prefs2.NotificationPrefs.aqiNotificationsEnabled
import app.prefs2.NotificationPrefs.bomAirQualityNotification
import app.prefs2.NotificationPrefs.bomFireNotification
import app.prefs2.NotificationPrefs.bomMarineNotification
import app.prefs2.NotificationPrefs.bomThunderstormNotification
import app.prefs2.NotificationPrefs.doNotDisturbEndSetting
import app.prefs2.NotificationPrefs.doNotDisturbSetting
import app.prefs2.NotificationPrefs.doNotDisturbStartSetting
import app.prefs2.NotificationPrefs.floodCoastalNotification
import app.prefs2.NotificationPrefs.hotspotNotificationsEnabled
import app.prefs2.NotificationPrefs.hurricaneNotificationsEnabled
import app.prefs2.NotificationPrefs.hurricaneTropicalNotification
import app.prefs2.NotificationPrefs.marineNotification
import app.prefs2.NotificationPrefs.notificationsEnabled
import app.prefs2.NotificationPrefs.rainNotificationsEnabled
import app.prefs2.NotificationPrefs.specialNotification
import app.prefs2.NotificationPrefs.thunderstormTornadoNotification
import app.prefs2.NotificationPrefs.winterSnowFreezingNotification
import app.prefs2.TagSetPrefs
import app.prefs2.TagSetPrefs.notificationTagSet
import resources.R

@AndroidEntryPoint
class NotificationsPreferencesFragment : Hilt_NotificationsPreferencesFragment() {

    /**
     * Scoped to the host activity, so this is the same DialogViewModel instance that other
     * fragments in that activity receive.
     */
    private val dialogViewModel: DialogViewModel by activityViewModels()
    /**
     * Lazy because getString needs an attached context; the first read happens in
     * updateGroupSummary, called from onResume, when the fragment is attached.
     */
    private val partiallyEnabledLabel by lazy { getString(R.string.notification_group_partially_enabled) }

    /**
     * Every lateinit view field is assigned in onViewCreated; reading one earlier throws
     * UninitializedPropertyAccessException. onResume relies on the lifecycle running onViewCreated
     * first.
     */
    lateinit var navController: NavController
    lateinit var allNotifPrefView: SwitchPreferenceView

    /**
     * Shown only while the master switch is off; refreshPrefViews sets this visibility.
     */
    lateinit var disabledNotifPrefView: TextView
    lateinit var cbDndPrefView: SwitchPreferenceView
    lateinit var dndPreferenceView: DndPreferenceView

    /**
     * Rain, AQI, cyclone and hotspot switches are saved as booleans in setupPrefViews and link to
     * their own screens. Lightning, earthquake and road-weather switches are tag-backed entries in
     * getPrefData.
     */
    lateinit var rainAlertsPrefView: SwitchPreferenceView
    lateinit var cycloneAlertsPrefView: SwitchPreferenceView
    lateinit var lightningAlertsPrefView: SwitchPreferenceView
    lateinit var aqiAlertsPrefView: SwitchPreferenceView
    lateinit var earthquakeAlertsPrefView: SwitchPreferenceView
    lateinit var roadWeatherAlertsPrefView: SwitchPreferenceView
    lateinit var wildfireHotspotsAlertsPrefView: SwitchPreferenceView
    lateinit var switchVideoNotifPref: SwitchPreferenceView

    // Group preferences for accessing alert type details
    lateinit var switchThunderstormTornado: SwitchPreferenceView
    lateinit var switchFloodCoastal: SwitchPreferenceView
    lateinit var switchHurricaneTropical: SwitchPreferenceView
    lateinit var switchWinterSnowFreeze: SwitchPreferenceView
    lateinit var switchAirQuality: SwitchPreferenceView
    lateinit var switchMarine: SwitchPreferenceView
    lateinit var switchSpecial: SwitchPreferenceView
    /**
     * These three switches, together with switchAusAqi below, are single entries in getPrefData.
     * None of them gets a more-settings link in setupPrefViews or a summary in onResume.
     */
    lateinit var switchThunderstorms: SwitchPreferenceView
    lateinit var switchSnowfall: SwitchPreferenceView
    lateinit var switchAusThunderstorm: SwitchPreferenceView
    lateinit var switchAusMarine: SwitchPreferenceView
    lateinit var switchAusFire: SwitchPreferenceView
    lateinit var switchAusAqi: SwitchPreferenceView

    /**
     * Not saved in a Bundle, so a recreated fragment instance can show the reminder again. Within
     * one instance it stops the dialog from returning on every resume, for example after coming
     * back from PermissionsActivity.
     */
    private var locationReminderShown: Boolean = false

    @Inject
    lateinit var myRadarLocationProvider: MyRadarLocationProvider

    @Inject
    lateinit var prefRepository: PrefRepository

    /**
     * attachToRoot is false because the fragment manager adds the returned view itself; container
     * is passed only so the layout params resolve.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_notifications_preferences, container, false)

    override fun onDestroyView() {
        (view as? ViewGroup)?.removeAllViews()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // needsNotificationSetup runs first on every resume, even after the reminder was shown.
        // The flag only blocks a second dialog within this instance.
        if (needsNotificationSetup(requireContext()) && !locationReminderShown) {
            Logger.debug("onResume -> display LocationReminderDialog")
            // Hands a new NoLocationNotificationDialogModel to the activity-scoped
            // dialogViewModel.
            dialogViewModel.dequeueDialog(NoLocationNotificationDialogModel())
            // Set right after queueing, so later resumes skip the dialog even while setup is still
            // incomplete.
            locationReminderShown = true
        }

        // Update tag group summary label
        val enabledAlertTags = prefViewModel.getStringSet(TagSetPrefs.notificationTagSet)
        // Recomputed on each resume because the group detail screens receive the
        // notificationTagSet key, so the set may have changed by the time this fragment returns.
        // Only ten groups get a summary; switchThunderstorms, switchSnowfall and switchAusAqi get
        // none.
        updateGroupSummary(switchThunderstormTornado, enabledAlertTags, AlertPreferencesFragment.thunderstormTornadoTags)
        updateGroupSummary(switchFloodCoastal, enabledAlertTags, AlertPreferencesFragment.floodCoastalTags)
        updateGroupSummary(switchHurricaneTropical, enabledAlertTags, AlertPreferencesFragment.hurricaneTropicalTags)
        updateGroupSummary(switchWinterSnowFreeze, enabledAlertTags, AlertPreferencesFragment.winterSnowFreezeTags)
        updateGroupSummary(switchAirQuality, enabledAlertTags, AlertPreferencesFragment.airQualityTags)
        updateGroupSummary(switchMarine, enabledAlertTags, AlertPreferencesFragment.marineTags)
        updateGroupSummary(switchSpecial, enabledAlertTags, AlertPreferencesFragment.specialTags)
        updateGroupSummary(switchAusThunderstorm, enabledAlertTags, AlertPreferencesFragment.bomThunderstormTags)
        updateGroupSummary(switchAusMarine, enabledAlertTags, AlertPreferencesFragment.bomMarineTags)
        updateGroupSummary(switchAusFire, enabledAlertTags, AlertPreferencesFragment.bomFireTags)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // NavHostFragment.findNavController throws IllegalStateException if the fragment is not
        // hosted inside a NavHost.
        navController = NavHostFragment.findNavController(this)

        // Each lookup must be assigned before refreshPrefViews runs, because it reads every
        // lateinit field. A missing id returns null into a non-null field and fails at once. A
        // view of the wrong class fails with ClassCastException.
        allNotifPrefView =  view.findViewById(R.id.allNotifPrefView)
        disabledNotifPrefView = view.findViewById(R.id.disabledNotifPrefView)
        cbDndPrefView = view.findViewById(R.id.cbDndPrefView)
        dndPreferenceView = view.findViewById(R.id.dndPreferenceView)
        rainAlertsPrefView = view.findViewById(R.id.rainAlertsPrefView)
        aqiAlertsPrefView = view.findViewById(R.id.aqiAlertsPrefView)
        cycloneAlertsPrefView = view.findViewById(R.id.cycloneAlertsPrefView)
        lightningAlertsPrefView = view.findViewById(R.id.lightningAlertsPrefView)
        earthquakeAlertsPrefView = view.findViewById(R.id.earthquakeAlertsPrefView)
        wildfireHotspotsAlertsPrefView = view.findViewById(R.id.wildfireHotspotsAlertsPrefView)
        roadWeatherAlertsPrefView = view.findViewById(R.id.roadWeatherAlertsPrefView)
        switchVideoNotifPref = view.findViewById(R.id.switchVideoNotifPref)

        // Initialize group preferences to access alert type settings
        switchThunderstormTornado = view.findViewById(R.id.switchThunderstormTornado)
        switchFloodCoastal = view.findViewById(R.id.switchFloodCoastal)
        switchHurricaneTropical = view.findViewById(R.id.switchHurricaneTropical)
        switchWinterSnowFreeze = view.findViewById(R.id.switchWinterSnowFreeze)
        switchAirQuality = view.findViewById(R.id.switchAirQuality)
        switchMarine = view.findViewById(R.id.switchMarine)
        switchSpecial = view.findViewById(R.id.switchSpecial)
        switchThunderstorms = view.findViewById(R.id.switchThunderstorms)
        switchSnowfall = view.findViewById(R.id.switchSnowfall)
        switchAusThunderstorm = view.findViewById(R.id.switchAusThunderstorm)
        switchAusMarine = view.findViewById(R.id.switchAusMarine)
        switchAusFire = view.findViewById(R.id.switchAusFire)
        switchAusAqi = view.findViewById(R.id.switchAusAqi)

        // Values and enabled state are written before setupPrefViews attaches any listener.
        refreshPrefViews()

        setupPrefViews()
    }

    /**
     * Two entry kinds are used. BooleanTagData ties a switch id to one tag, or a set of tags,
     * inside notificationTagSet. BooleanPrefData ties a switch id to a boolean preference. The
     * road-weather switch is the only entry that carries two tags. The ten BooleanPrefData keys
     * are the same as the first ten keys of ALERT_TAG_GROUPS.
     */
    override fun getPrefData(): List<PrefItem> = listOf(
            PrefItem.BooleanTagData("lightning", R.id.lightningAlertsPrefView, notificationTagSet),
            PrefItem.BooleanTagData("earthquakes.significant.all", R.id.earthquakeAlertsPrefView, notificationTagSet),
            PrefItem.BooleanTagData("video.published", R.id.switchVideoNotifPref, notificationTagSet),
            PrefItem.BooleanTagData("spc.conv.2", R.id.switchThunderstorms, notificationTagSet),
            PrefItem.BooleanTagData("snow.in.8", R.id.switchSnowfall, notificationTagSet),
            PrefItem.BooleanTagData(setOf("icy.roads", "icy.bridges"), R.id.roadWeatherAlertsPrefView, notificationTagSet),
            PrefItem.BooleanPrefData(NotificationPrefs.thunderstormTornadoNotification, R.id.switchThunderstormTornado),
            PrefItem.BooleanPrefData(NotificationPrefs.floodCoastalNotification, R.id.switchFloodCoastal),
            PrefItem.BooleanPrefData(NotificationPrefs.hurricaneTropicalNotification, R.id.switchHurricaneTropical),
            PrefItem.BooleanPrefData(NotificationPrefs.winterSnowFreezingNotification, R.id.switchWinterSnowFreeze),
            PrefItem.BooleanPrefData(NotificationPrefs.airQualityNotification, R.id.switchAirQuality),
            PrefItem.BooleanPrefData(NotificationPrefs.marineNotification, R.id.switchMarine),
            PrefItem.BooleanPrefData(NotificationPrefs.specialNotification, R.id.switchSpecial),
            PrefItem.BooleanPrefData(NotificationPrefs.bomThunderstormNotification, R.id.switchAusThunderstorm),
            PrefItem.BooleanPrefData(NotificationPrefs.bomMarineNotification, R.id.switchAusMarine),
            PrefItem.BooleanPrefData(NotificationPrefs.bomFireNotification, R.id.switchAusFire),
            PrefItem.BooleanTagData("aus.aqa.a", R.id.switchAusAqi, notificationTagSet)
        )

    /**
     * Opens PermissionsActivity when any of the three checks fails. Example: background location
     * granted and channels enabled, but battery optimization not ignored, still opens it. This is
     * called only when the master switch is turned on.
     */
    private fun ensureNotificationPermissions() {
        val hasLocationAccess = myRadarLocationProvider.hasBackgroundLocationAccess()
        // Uses requireActivity here and requireContext below; both throw IllegalStateException if
        // the fragment is detached.
        val channelsEnabled = NotificationChannelUtils.areNotificationsEnabledForChannels(requireActivity())
        val batteryOptimizationIgnored = requireContext().isBatteryOptimizationIgnored()
        if (!hasLocationAccess || !channelsEnabled || !batteryOptimizationIgnored) {
            PermissionsActivity.start(requireContext(), PermissionsEntryPoint.NOTIFICATION)
        }
    }

    /**
     * Only the master switch, DND, rain, AQI, cyclone and hotspot views get their values here.
     * Tag-backed switches and group switches are listed in `getPrefData` and are not set by this
     * method.
     */
    private fun refreshPrefViews() {
        // Both values are read once and reused for the switch value, the visibility and the
        // enabled state below.
        val isAllNotifEn = prefViewModel.getBooleanValue(notificationsEnabled)
        val isCbDndEn = prefViewModel.getBooleanValue(doNotDisturbSetting)

        allNotifPrefView.setValue(isAllNotifEn)
        // Example: with the master switch off, the disabled notice shows.
        disabledNotifPrefView.visibility = (!isAllNotifEn).visibleOrGone()
        cbDndPrefView.setValue(isCbDndEn)
        // The DND time view follows the DND switch for visibility, whatever the master switch
        // says, but its enabled state follows the master switch.
        dndPreferenceView.visibility = isCbDndEn.visibleOrGone()
        rainAlertsPrefView.setValue(prefViewModel.getBooleanValue(rainNotificationsEnabled))
        aqiAlertsPrefView.setValue(prefViewModel.getBooleanValue(aqiNotificationsEnabled))
        cycloneAlertsPrefView.setValue(prefViewModel.getBooleanValue(hurricaneNotificationsEnabled))
        wildfireHotspotsAlertsPrefView.setValue(prefViewModel.getBooleanValue(hotspotNotificationsEnabled))

        // Every child control gets the master value, including the tag-backed and group switches
        // whose values this method does not set. Disabling only blocks interaction and writes no
        // stored values.
        cbDndPrefView.isEnabled = isAllNotifEn
        dndPreferenceView.isEnabled = isAllNotifEn
        rainAlertsPrefView.isEnabled = isAllNotifEn
        aqiAlertsPrefView.isEnabled = isAllNotifEn
        cycloneAlertsPrefView.isEnabled = isAllNotifEn
        lightningAlertsPrefView.isEnabled = isAllNotifEn
        earthquakeAlertsPrefView.isEnabled = isAllNotifEn
        wildfireHotspotsAlertsPrefView.isEnabled = isAllNotifEn
        roadWeatherAlertsPrefView.isEnabled = isAllNotifEn
        switchVideoNotifPref.isEnabled = isAllNotifEn
        switchVideoNotifPref.isEnabled = isAllNotifEn
        switchThunderstormTornado.isEnabled = isAllNotifEn
        switchFloodCoastal.isEnabled = isAllNotifEn
        switchHurricaneTropical.isEnabled = isAllNotifEn
        switchWinterSnowFreeze.isEnabled = isAllNotifEn
        switchAirQuality.isEnabled = isAllNotifEn
        switchMarine.isEnabled = isAllNotifEn
        switchSpecial.isEnabled = isAllNotifEn
        switchThunderstorms.isEnabled = isAllNotifEn
        switchSnowfall.isEnabled = isAllNotifEn
        switchAusThunderstorm.isEnabled = isAllNotifEn
        switchAusMarine.isEnabled = isAllNotifEn
        switchAusFire.isEnabled = isAllNotifEn
        switchAusAqi.isEnabled = isAllNotifEn
    }

    private fun setupPrefViews() {
        // Saves first, then refreshes the whole screen so the enabled state follows the new master
        // value. The permission prompt runs only when turning on; turning off revokes nothing.
        allNotifPrefView.setChangeListener { newValue ->
            prefViewModel.setBoolean(notificationsEnabled, newValue)
            refreshPrefViews()
            if (newValue) ensureNotificationPermissions()
        }

        // Changes only the DND time view's visibility. The enabled states stay as refreshPrefViews
        // last set them.
        cbDndPrefView.setChangeListener { newValue ->
            prefViewModel.setBoolean(doNotDisturbSetting, newValue)
            dndPreferenceView.visibility = newValue.visibleOrGone()
        }

        // The start and end strings are read here, not in onResume, so the shown times change only
        // when the view is created again.
        dndPreferenceView.setTimes(
            prefViewModel.getStringValue(doNotDisturbStartSetting),
            prefViewModel.getStringValue(doNotDisturbEndSetting)
        )
        dndPreferenceView.setOnMoreSettingsClickedListener {
            navController.navigate(R.id.action_notifications_to_dnd)
        }

        // Each of the four boolean-backed switches writes only its own key. Tag-backed switches
        // get no change listener here.
        rainAlertsPrefView.setChangeListener { newValue ->
            prefViewModel.setBoolean(rainNotificationsEnabled, newValue)
        }

        // The detail screens for rain, AQI, cyclone and hotspot are opened by plain action ids
        // with no arguments.
        rainAlertsPrefView.setOnMoreSettingsClickListener {
            navController.navigate(R.id.action_notifications_to_rain_alerts)
        }

        aqiAlertsPrefView.setChangeListener { newValue ->
            prefViewModel.setBoolean(aqiNotificationsEnabled, newValue)
        }

        aqiAlertsPrefView.setOnMoreSettingsClickListener {
            navController.navigate(R.id.action_notifications_to_aqi_alerts)
        }

        cycloneAlertsPrefView.setChangeListener { newValue ->
            prefViewModel.setBoolean(hurricaneNotificationsEnabled, newValue)
        }

        cycloneAlertsPrefView.setOnMoreSettingsClickListener {
            navController.navigate(R.id.action_notifications_to_cyclone_alerts)
        }

        wildfireHotspotsAlertsPrefView.setChangeListener { newValue ->
            prefViewModel.setBoolean(hotspotNotificationsEnabled, newValue)
        }

        wildfireHotspotsAlertsPrefView.setOnMoreSettingsClickListener {
            navController.navigate(R.id.action_notifications_to_hotspot_alerts)
        }

        // Navigation for group preferences - navigate to their contained alerts
        switchThunderstormTornado.setOnMoreSettingsClickListener {
            // Each group direction receives the notificationTagSet preference key as its argument,
            // unlike the action-id navigations above.
            navController.navigate(
                NotifPrefFragmentDirections.notifPrefToNwsThunderstormTornado(notificationTagSet)
            )
        }

        switchFloodCoastal.setOnMoreSettingsClickListener {
            navController.navigate(
                NotifPrefFragmentDirections.notifPrefToNwsFloodCoastal(notificationTagSet)
            )
        }

        switchHurricaneTropical.setOnMoreSettingsClickListener {
            navController.navigate(
                NotifPrefFragmentDirections.notifPrefToNwsHurricane(notificationTagSet)
            )
        }

        switchWinterSnowFreeze.setOnMoreSettingsClickListener {
            navController.navigate(
                NotifPrefFragmentDirections.notifPrefToNwsWinter(notificationTagSet)
            )
        }

        switchAirQuality.setOnMoreSettingsClickListener {
            navController.navigate(
                NotifPrefFragmentDirections.notifPrefToNwsAirQuality(notificationTagSet)
            )
        }

        switchMarine.setOnMoreSettingsClickListener {
            navController.navigate(
                NotifPrefFragmentDirections.notifPrefToNwsMarine(notificationTagSet)
            )
        }

        switchSpecial.setOnMoreSettingsClickListener {
            navController.navigate(
                NotifPrefFragmentDirections.notifPrefToNwsSpecial(notificationTagSet)
            )
        }

        // The Australian groups follow the same pattern. switchAusAqi, switchThunderstorms and
        // switchSnowfall have no detail link.
        switchAusThunderstorm.setOnMoreSettingsClickListener {
            navController.navigate(
                NotifPrefFragmentDirections.notifPrefToBomThunderstorm(notificationTagSet)
            )
        }

        switchAusMarine.setOnMoreSettingsClickListener {
            navController.navigate(
                NotifPrefFragmentDirections.notifPrefToBomMarine(notificationTagSet)
            )
        }

        switchAusFire.setOnMoreSettingsClickListener {
            navController.navigate(
                NotifPrefFragmentDirections.notifPrefToBomFire(notificationTagSet)
            )
        }
    }

    /**
     * Returns true when some feature the user turned on lacks what it needs. Four features are
     * checked: forecast quicklook, rain, AQI and road weather. Example: rain on and everything
     * granted except a disabled rain channel gives true. If all four features are off, the result
     * is false whatever the permissions are.
     */
    private fun needsNotificationSetup(context: Context): Boolean {
        val hasLocationAccess = myRadarLocationProvider.hasBackgroundLocationAccess()
        val notificationsEnabled = NotificationChannelUtils.areNotificationsEnabled(context)
        // This reads a MapPrefs value, so the check covers a setting from outside this screen.
        val forecastQuicklook = prefViewModel.getBooleanValue(MapPrefs.forecastQuicklookNotification)
        val quicklookChannelEnabled = QuickLookNotificationUpdater.isQuickLookNotificationEnabled(context)
        val rainAlerts = prefViewModel.getBooleanValue(rainNotificationsEnabled)
        // Channels are looked up by literal id strings, so a channel id changed elsewhere needs
        // the same change here.
        val rainChannelEnabled = NotificationChannelUtils.isChannelEnabled(context, "RainNotification")
        val aqiAlerts = prefViewModel.getBooleanValue(aqiNotificationsEnabled)
        val aqiEnabled = NotificationChannelUtils.isChannelEnabled(context, "AirQualityNotification")
        val enabledAlertTags = prefViewModel.getStringSet(notificationTagSet)
        // Road-weather alerts count as on if either of the two road tags is in the set. This
        // matches the two-tag switch in `getPrefData`.
        val roadWeather = enabledAlertTags.contains("icy.roads") || enabledAlertTags.contains("icy.bridges")
        val roadWeatherEnabled = NotificationChannelUtils.isChannelEnabled(context, "RoadWeatherNotification")

        // && binds tighter than ||, so each line is one feature's clause. Any single clause being
        // true makes the whole result true.
        return forecastQuicklook && (!quicklookChannelEnabled || !hasLocationAccess || !notificationsEnabled || !roadWeatherEnabled) ||
            rainAlerts && (!rainChannelEnabled || !hasLocationAccess || !notificationsEnabled || !roadWeatherEnabled) ||
            aqiAlerts && (!aqiEnabled || !hasLocationAccess || !notificationsEnabled || !roadWeatherEnabled) ||
            roadWeather && (!roadWeatherEnabled || !hasLocationAccess || !notificationsEnabled)
    }

    /**
     * Only tags listed in dependencies affect the count; other tags in enabledAlertTags are
     * ignored. This is called only from onResume, once per group.
     */
    private fun updateGroupSummary(
        preference: SwitchPreferenceView,
        enabledAlertTags: Set<String>,
        dependencies: List<String>
    ) {
        // The label appears only for a partly enabled group. With 4 tags in `dependencies`, 1 to 3
        // enabled shows `partiallyEnabledLabel`, while 0 or 4 clears it. An empty list gives the empty range
        // `1..<0`, so the summary is always cleared.
        val enabledCount = enabledAlertTags.intersect(dependencies.toSet()).size
        preference.setSummary(
            if (enabledCount in 1..<dependencies.size) partiallyEnabledLabel else ""
        )
    }

    /**
     * DEFAULT_PREFS and ALERT_TAG_GROUPS are public and readable without an instance; the two tag
     * sets are private.
     */
    companion object {
        /**
         * A Set, so repeated literals collapse. It is private and used only to build
         * ALL_ALERT_TAGS, and it must be declared above that property because companion vals
         * initialize top to bottom.
         */
        private val BASE_ALERT_TAGS = setOf(
            "nws.sv.w", "nws.sv.a", "nws.to.a", "nws.to.w", "nws.fa.y",
            "nws.fa.w", "nws.fa.a", "nws.bh.s", "nws.bw.y", "nws.cf.w", "nws.cf.a", "nws.cf.y", "nws.cf.s",
            "nws.ff.w", "nws.ff.a", "nws.fl.y", "nws.fl.s", "nws.up.w", "nws.up.a", "nws.up.y", "nws.fl.w",
            "nws.fl.a", "nws.su.w", "nws.su.y", "nws.ls.w", "nws.ls.a", "nws.ls.y", "nws.ls.s", "nws.rp.s",
            "nws.ts.y", "nws.ts.w", "nws.ts.a", "nws.ew.w", "nws.hu.w", "nws.hu.a", "nws.hf.w", "nws.hf.a",
            "nws.hls", "nws.ss.w", "nws.ss.a", "nws.tr.w", "nws.tr.a", "nws.ty.w", "nws.ty.a", "nws.bz.w",
            "nws.ec.w", "nws.ec.a", "nws.fz.w", "nws.fz.a", "nws.fr.y", "nws.hz.w", "nws.hz.a", "nws.is.w",
            "nws.le.w", "nws.sq.w", "nws.wc.y", "nws.wc.w", "nws.wc.a", "nws.ws.w", "nws.ws.a", "nws.ww.y",
            "nws.fg.y", "nws.zf.y", "nws.eh.w", "nws.eh.a", "nws.ht.y", "nws.hw.w", "nws.hw.a", "nws.fw.w",
            "nws.fw.a", "nws.sps", "nws.wi.y", "nws.gl.w", "nws.gl.a", "nws.se.w", "nws.se.a", "nws.lw.y",
            "nws.lo.y", "nws.mh.w", "nws.mh.y", "nws.mf.y", "nws.ms.y", "nws.sc.y", "nws.ma.w", "nws.sr.w",
            "nws.sr.a", "nws.as.y", "nws.af.w", "nws.af.y", "nws.du.w", "nws.du.y", "nws.sm.y", "nws.ds.w",
            "nws.ds.y",

            // Australia
            "aus.aqa.a", "aus.ban.w", "aus.fww.w", "aus.flw.w", "aus.fla.a", "aus.hsw.w", "aus.mww.w",
            "aus.frw.w", "aus.rwa.a", "aus.stw.w", "aus.sww.w", "aus.sqw.w"
        )

        /**
         * Joins the five tags from getPrefData with the tag lists of the rain, AQI, cyclone,
         * hotspot and DND screens and BASE_ALERT_TAGS. toSet drops any tag that appears in more
         * than one source.
         */
        private val ALL_ALERT_TAGS = (listOf(
            "video.published", "spc.conv.2", "snow.in.8", "icy.roads", "icy.bridges"
        ) + RainAlertsPreferencesFragment.ALL_RAIN_ALERTS
            + AqiAlertsPreferencesFragment.ALL_AQI_ALERTS
            + TropicalCycloneAlertsPreferencesFragment.regionKeys
            + HotspotAlertsPreferencesFragment.hotspotKeyList
            + DndTagHelper.allDndTags
            + BASE_ALERT_TAGS)
            .toSet()

        /**
         * Values mix Boolean, String and Set types under one map. Under these defaults the master
         * switch starts off, so refreshPrefViews disables every child control even though each
         * alert type defaults to on. The DND times are display-style strings that setupPrefViews
         * passes unchanged to setTimes. The default tag set is every known tag.
         */
        val DEFAULT_PREFS = mapOf(
            notificationsEnabled to false,
            doNotDisturbSetting to true,
            rainNotificationsEnabled to true,
            aqiNotificationsEnabled to true,
            hurricaneNotificationsEnabled to true,
            hotspotNotificationsEnabled to true,
            doNotDisturbStartSetting to "10 PM",
            doNotDisturbEndSetting to "7 AM",
            thunderstormTornadoNotification to true,
            floodCoastalNotification to true,
            hurricaneTropicalNotification to true,
            winterSnowFreezingNotification to true,
            airQualityNotification to true,
            marineNotification to true,
            specialNotification to true,
            bomThunderstormNotification to true,
            bomMarineNotification to true,
            bomFireNotification to true,
            bomAirQualityNotification to true,
            notificationTagSet to ALL_ALERT_TAGS,
        )

        /**
         * This maps each group preference to the tags it stands for. The first ten use the same
         * lists that `onResume` passes to `updateGroupSummary`. The last four use each
         * sub-screen's own tag list instead.
         */
        val ALERT_TAG_GROUPS = mapOf(
            // Tag groups for main alert type preferences
            thunderstormTornadoNotification to
                AlertPreferencesFragment.thunderstormTornadoTags,

            floodCoastalNotification to
                AlertPreferencesFragment.floodCoastalTags,

            hurricaneTropicalNotification to
                AlertPreferencesFragment.hurricaneTropicalTags,

            winterSnowFreezingNotification to
                AlertPreferencesFragment.winterSnowFreezeTags,

            specialNotification to
                AlertPreferencesFragment.specialTags,

            airQualityNotification to
                AlertPreferencesFragment.airQualityTags,

            marineNotification to
                AlertPreferencesFragment.marineTags,

            bomThunderstormNotification to
                AlertPreferencesFragment.bomThunderstormTags,

            bomMarineNotification to
                AlertPreferencesFragment.bomMarineTags,

            bomFireNotification to
                AlertPreferencesFragment.bomFireTags,

            // Tag groups for the alert types with their own settings screens
            rainNotificationsEnabled to
                RainAlertsPreferencesFragment.GROUP_TAGS,

            aqiNotificationsEnabled to
                AqiAlertsPreferencesFragment.GROUP_TAGS,

            hurricaneNotificationsEnabled to
                TropicalCycloneAlertsPreferencesFragment.regionKeys,

            hotspotNotificationsEnabled to
                HotspotAlertsPreferencesFragment.hotspotKeyList
        )
    }
}
