/*
 * Builds the main settings screen. After the layout inflates, onViewCreated finds each preference
 * row, loads its current value through prefViewModel and attaches a listener that writes changes
 * back. For unit changes and the quick-look notification toggle, that listener also passes the
 * change to ForecastWorker. The three unit rows share one pattern: a stored index, a string array
 * of labels and a single-choice dialog that updates the index, the row summary and the stored
 * value together. Purchase and photo-account rows are kept in fields because onResume recomputes
 * their visibility from AppInfo and the activity-scoped view models each time the screen is shown.
 * The companion exposes default values for the preferences this screen edits.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import device.info.AppInfo
import app.billing.products.Availability
import app.billing.products.BillingUiState
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.myradar.R
import com.ralnovik.android.myradar.app.services.forecast.notification.QuickLookNotificationUpdater
import com.ralnovik.android.myradar.app.services.forecast.worker.ForecastWorker
import com.ralnovik.android.myradar.aviation.utils.accessTokenKey
import com.ralnovik.android.myradar.aviation.utils.accessTokenSecretKey
import com.ralnovik.android.myradar.aviation.utils.hasTokens
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.billing.ui.SubscriptionActivity
import com.ralnovik.android.myradar.billing.viewmodel.BillingViewModel
import com.ralnovik.android.myradar.diagnosticreport.ui.activity.DiagnosticReportActivity
import com.ralnovik.android.myradar.dialog.model.NoLocationForegroundDialogModel
import com.ralnovik.android.myradar.dialog.model.TripItDialogModel
import com.ralnovik.android.myradar.dialog.viewmodel.DialogViewModel
import com.ralnovik.android.myradar.forecast.model.units.MeasurementSystem
import com.ralnovik.android.myradar.forecast.model.units.UnitSystem
import com.ralnovik.android.myradar.licensesattributions.ui.LicensesAttributionsActivity
import com.ralnovik.android.myradar.location.viewmodel.LocationViewModel
import com.ralnovik.android.myradar.mydrives.viewmodel.ArityViewModel
import com.ralnovik.android.myradar.notifications.NotificationChannelUtils
import com.ralnovik.android.myradar.permissions.model.PermissionsEntryPoint
import com.ralnovik.android.myradar.permissions.ui.PermissionsActivity
import com.ralnovik.android.myradar.photos.viewmodel.PhotosUserAccountViewModel
import com.ralnovik.android.myradar.preferences.ui.view.CategoryPreferenceView
import com.ralnovik.android.myradar.preferences.ui.view.CheckBoxPreferenceView
import com.ralnovik.android.myradar.preferences.ui.view.PreferenceView
import com.ralnovik.android.myradar.preferences.ui.view.PurchaseButtonPreferenceView
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.model.PrefKey
import com.ralnovik.android.myradar.tutorial.ui.TutorialActivity
import com.ralnovik.android.util.isBatteryOptimizationIgnored
import com.ralnovik.android.util.openUrl
import com.ralnovik.android.util.visibleOrGone
import util.DimensionUtils
import javax.inject.Inject
import app.prefs2.MapPrefs
import com.ralnovik.android.myradar.prefs.PrefItem
import timber.log.Timber

/**
 * Settings fragment whose prefViewModel and getPrefData hook come from its base class. The
 * lateinit row fields are assigned in onViewCreated, which runs before onResume reads them.
 */
class MainPreferencesFragment : Hilt_MainPreferencesFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_preferences_2, container, false)

    /**
     * Detaches every child of the root view before the view is destroyed. The lateinit row fields
     * still refer to the old rows until the next onViewCreated assigns new ones.
     */
    override fun onDestroyView() {
        (view as? ViewGroup)?.removeAllViews()
        super.onDestroyView()
    }

    /**
     * Hilt injects this and the fields below when the fragment attaches, so they are ready in
     * every lifecycle callback used here.
     */
    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var myRadarBilling: MyRadarBilling

    @Inject
    lateinit var prefRepository: PrefRepository

    @Inject
    lateinit var tectonicMapInterface: TectonicMapInterface

    /**
     * These view models are scoped to the host activity, so this screen reads the same billing,
     * location, dialog and account state as the activity's other fragments.
     */
    private val billingViewModel: BillingViewModel by activityViewModels()
    private val arityViewModel: ArityViewModel by activityViewModels()
    private val locationViewModel by activityViewModels<LocationViewModel>()
    private val dialogViewModel by activityViewModels<DialogViewModel>()
    private val photosUserAccountViewModel by activityViewModels<PhotosUserAccountViewModel>()

    /**
     * Lazy because getString and resources need the fragment to be attached. The first read
     * happens in onViewCreated. Each label list is index-aligned with the stored preference value,
     * so index 1 of prefTempOptions names temperature setting 1.
     */
    private val tempUnitsLabel by lazy { getString(R.string.prefTemp) }
    private val tempUnitsTexts by lazy { resources.getStringArray(R.array.prefTempOptions).toList() }
    private val windUnitsLabel by lazy { getString(R.string.prefWindUnits) }
    private val windUnitsTexts by lazy { resources.getStringArray(R.array.windUnitsOptions).toList() }
    private val windDirectionLabel by lazy { getString(R.string.wind_direction_preference_label) }
    private val windDirectionTexts by lazy { resources.getStringArray(R.array.wind_direction_options).toList() }
    private val tripItSummaryNotSignedInLabel by lazy { getString(R.string.not_signed_in_to_tripit_summary_text) }
    private val tripItSummarySignedInLabel by lazy { getString(R.string.signed_in_to_tripit_summary_text) }

    /**
     * These mirror the stored index of each unit preference. Each dialog compares its choice
     * against this copy to tell whether anything changed, and passes it as the initially checked
     * item.
     */
    private var tempUnitsIndex: Int = 0
    private var windUnitsIndex: Int = 0
    private var windDirectionIndex: Int = 0

    private lateinit var navController: NavController

    /**
     * Unit and account rows kept as fields because their dialog callbacks or onResume update them
     * after setup.
     */
    private lateinit var tempUnitsPrefView: PreferenceView
    private lateinit var windUnitsPrefView: PreferenceView
    private lateinit var windDirectionPrefView: PreferenceView
    private lateinit var prefTripIt: PreferenceView
    private lateinit var upgradeCategoryPrefView: CategoryPreferenceView
    private lateinit var restorePurchasesPrefView: PreferenceView
    private lateinit var photosAccountPrefView: PreferenceView
    /**
     * Purchase rows whose visibility updateInAppPurchasesState rewrites on every resume.
     */
    private lateinit var adFreeIapPrefView: PurchaseButtonPreferenceView
    private lateinit var premiumSubsPrefView: PurchaseButtonPreferenceView
    private lateinit var aviationSubsPrefView: PurchaseButtonPreferenceView
    private lateinit var hurricaneIapPrefView: PurchaseButtonPreferenceView
    private lateinit var perStationIapPrefView: PurchaseButtonPreferenceView

    /**
     * The airports checkbox is wired through this item instead of a manual listener like the
     * others.
     */
    override fun getPrefData(): List<PrefItem> =
        listOf(PrefItem.BooleanPrefData(MapPrefs.airportsEnabled, R.id.prefAirports))

    /**
     * Runs on each return to the screen. A purchase or account change made in another activity is
     * reflected here without rebuilding the view.
     */
    override fun onResume() {
        super.onResume()
        // Records a screen view under the fixed name "Settings" on every resume, not just the
        // first.
        analytics.trackScreenView("Settings")
        updateInAppPurchasesState()
        updatePhotosAccountVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navController = findNavController()

        setupTempUnitsPrefView(view)
        setupWindUnitsPrefView(view)
        setupWindDirectionPrefView(view)
        setupVersionSummary(view)

        view.findViewById<PreferenceView>(R.id.prefTipJar).apply {
            // The row is visible in debuggable builds or when showInstant is stored as true. A
            // missing value counts as false.
            val instantEnabled = prefViewModel.getBooleanOrDefault(MapPrefs.showInstant, false)
            visibility = (AppInfo.isDebuggable(requireContext()) || instantEnabled).visibleOrGone()
            setOnPrefClickedListener { navController.navigate(R.id.action_mainPreferencesFragment_to_inAppPurchasePreferencesFragment) }
        }

        view.findViewById<CheckBoxPreferenceView>(R.id.prefSetMyLocation).apply {
            // Each checkbox starts from the stored value, and its listener saves every toggle
            // before any follow-up action.
            value = prefViewModel.getBooleanValue(MapPrefs.setMyLocation)
            setChangeListener {
                prefViewModel.setBoolean(MapPrefs.setMyLocation, it)
                // On enabling, this only warns when location is off by queuing a dialog. The true
                // value is already saved and stays saved, and the Boolean result is ignored.
                if (it) {
                    hasLocationOrPrompt()
                }
            }
        }

        view.findViewById<CheckBoxPreferenceView>(R.id.prefFollowMyLocation).apply {
            value = prefViewModel.getBooleanValue(MapPrefs.followMyLocation)
            setChangeListener {
                prefViewModel.setBoolean(MapPrefs.followMyLocation, it)
                if (it) hasLocationOrPrompt()
            }
        }

        // Quick-look notification toggle. Enabling and disabling take different paths to keep the
        // notifications and the forecast worker in step with the stored flag.
        view.findViewById<CheckBoxPreferenceView>(R.id.prefPersistentForecast).apply {
            value = prefViewModel.getBooleanValue(MapPrefs.forecastQuicklookNotification)
            setChangeListener { isEnabled ->
                prefViewModel.setBoolean(MapPrefs.forecastQuicklookNotification, isEnabled)
                // This flag is cleared on every toggle, in both directions.
                prefViewModel.remove("DO_NOT_DISPLAY_BATTERY_OPTIMIZATION_NOTIF_KEY")

                if (isEnabled) {
                    // The worker is told about the change only when all three conditions in
                    // hasNotificationPermissions hold. Otherwise the permissions screen opens, and
                    // the pref stays true without a worker update.
                    if (hasNotificationPermissions()) {
                        ForecastWorker.handleSettingsChange(
                            requireContext(),
                            prefRepository,
                            "qln pref enabled"
                        )
                    }
                } else {
                    // Disabling cancels both notifications first and then updates the worker, so
                    // nothing visible remains even if the worker runs later.
                    QuickLookNotificationUpdater.cancelBatteryOptimizationNotification(
                        requireContext(), "qln pref disabled"
                    )
                    QuickLookNotificationUpdater.cancelQuickLookNotification(
                        requireContext(), "qln pref disabled"
                    )
                    ForecastWorker.handleSettingsChange(
                        requireContext(),
                        prefRepository,
                        "qln pref disabled"
                    )
                }
            }
        }

        upgradeCategoryPrefView = view.findViewById(R.id.prefUpgradeCategory)
        // These three rows are marked subscribed once here and never changed afterwards. Only
        // their visibility varies, in updateInAppPurchasesState.
        hurricaneIapPrefView = view.findViewById<PurchaseButtonPreferenceView>(R.id.prefProHurricanesIAP).apply {
            setSubscribedState(true)
        }
        perStationIapPrefView = view.findViewById<PurchaseButtonPreferenceView>(R.id.prefAllStationsIAP).apply {
            setSubscribedState(true)
        }
        adFreeIapPrefView = view.findViewById<PurchaseButtonPreferenceView>(R.id.prefRemoveAdsIAP).apply {
            setSubscribedState(true)
        }
        aviationSubsPrefView = view.findViewById<PurchaseButtonPreferenceView>(R.id.prefAviationSubs).apply {
            // Aviation opens the subscription screen with a specific entitlement, premium opens it
            // without one, and restore opens it in restore mode.
            setOnPurchaseBtnClicked { SubscriptionActivity.start(requireContext(), Entitlement.AVIATION_CHARTS) }
        }
        premiumSubsPrefView = view.findViewById<PurchaseButtonPreferenceView>(R.id.prefPremiumSubs).apply {
            setOnPurchaseBtnClicked { SubscriptionActivity.startWithoutEntitlement(requireContext()) }
        }
        restorePurchasesPrefView = view.findViewById<PreferenceView>(R.id.prefRestorePurchases).apply {
            setOnPrefClickedListener { SubscriptionActivity.startRestore(requireContext()) }
        }

        view.findViewById<PreferenceView>(R.id.prefHelpTroubleshooting).apply {
            setOnPrefClickedListener { requireContext().openUrl("https://helpdesk.example/support/solutions") }
        }

        view.findViewById<PreferenceView>(R.id.prefHowToVideo).apply {
            setOnPrefClickedListener {
                startActivity(Intent(requireContext(), TutorialActivity::class.java))
            }
        }

        view.findViewById<PreferenceView>(R.id.prefLicensesAttributions).apply {
            setOnPrefClickedListener {
                startActivity(Intent(requireContext(), LicensesAttributionsActivity::class.java))
            }
        }

        view.findViewById<PreferenceView>(R.id.prefPhotos).apply {
            // Hidden whenever AppInfo.isAmazonDevice reports true for this device, and shown
            // otherwise.
            visibility = if (AppInfo.isAmazonDevice(requireContext())) View.GONE else View.VISIBLE

            setOnPrefClickedListener {
                navController.navigate(R.id.action_mainPreferencesFragment_to_photosAppearanceFragment)
            }
        }

        view.findViewById<PreferenceView>(R.id.prefProducts).apply {
            setOnPrefClickedListener {
                navController.navigate(R.id.action_mainPreferencesFragment_to_productsFragment)
            }
        }

        view.findViewById<PreferenceView>(R.id.prefPrivacy).apply {
            setOnPrefClickedListener { navController.navigate(R.id.privacySettings) }
        }

        // Navigates by destination id rather than by an action from this fragment, as the privacy
        // row does.
        view.findViewById<PreferenceView>(R.id.prefDebug).apply {
            // Shown in debug builds, or once the diagnostic report's debug groups were unlocked
            // with its password (forceDebug).
            val debugForced = prefViewModel.getBooleanOrDefault(MapPrefs.forceDebug, false)
            // Both inputs are read once here, so a change in forceDebug shows up the next time the
            // view is created.
            visibility = (AppInfo.isDebuggable(requireContext()) || debugForced).visibleOrGone()
            setOnPrefClickedListener { navController.navigate(R.id.debugPreferences) }
        }

        setupTripItPrefView(view)

        view.findViewById<PreferenceView>(R.id.prefChart).apply {
            // On tablets the row is hidden and gets no click listener. On other devices its
            // visibility follows arityViewModel.isAvailable() at view creation.
            if (DimensionUtils.isTablet()) {
                visibility = View.GONE
            } else {
                val show = arityViewModel.isAvailable()
                visibility = show.visibleOrGone()
                setOnPrefClickedListener {
                    navController.navigate(R.id.action_mainPreferencesFragment_to_fragmentAltStorePreferences)
                }
            }
        }

        view.findViewById<PreferenceView>(R.id.prefTroubleshooting).apply {
            setOnPrefClickedListener {
                // The map state is captured at click time, so the report reflects the map as it is
                // when the row is tapped.
                val mapViewState = tectonicMapInterface.getMapViewState()
                DiagnosticReportActivity.launch(requireContext(), mapViewState)
            }
        }

        // This row's visibility is set in updatePhotosAccountVisibility on each resume, not here.
        photosAccountPrefView = view.findViewById(R.id.prefPhotosUserAccount)
        photosAccountPrefView.setOnPrefClickedListener {
            navController.navigate(R.id.action_mainPreferencesFragment_to_photosUserAccountFragment)
        }
    }

    /**
     * Reads the stored index and uses it straight away as a position in tempUnitsTexts. A stored
     * value outside the array's range would throw here.
     */
    private fun setupTempUnitsPrefView(view: View) {
        tempUnitsPrefView = view.findViewById(R.id.prefTemperatureUnits)
        tempUnitsIndex = prefViewModel.getIntValue(MapPrefs.temperatureUnits)

        // The label texts come from R.array.prefTempOptions, which is the same array the dialog
        // displays, so summary and dialog always match.
        tempUnitsPrefView.setup(tempUnitsLabel, tempUnitsTexts[tempUnitsIndex]) {
            AlertDialog.Builder(requireContext())
                .setTitle(tempUnitsLabel)
                .setSingleChoiceItems(R.array.prefTempOptions, tempUnitsIndex) { dialog, which ->
                    if (which != tempUnitsIndex) {
                        tempUnitsIndex = which
                        tempUnitsPrefView.summary = tempUnitsTexts[which]
                        prefViewModel.setInt(MapPrefs.temperatureUnits, which)

                        ForecastWorker.handleSettingsChange(
                            requireContext(),
                            prefRepository,
                            "temp unit changed to ${tempUnitsTexts[which]}"
                        )
                    }
                    // Tapping any item closes the dialog, and Cancel closes it without touching
                    // any state.
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.generic_cancel) { _, _ -> }
                .show()
        }
    }

    /**
     * Same pattern as the temperature dialog, applied to windDirection and wind_direction_options.
     */
    private fun setupWindDirectionPrefView(view: View) {
        windDirectionPrefView = view.findViewById(R.id.prefWindDirection)
        windDirectionIndex = prefViewModel.getIntValue(MapPrefs.windDirection)

        windDirectionPrefView.setup(
            windDirectionLabel,
            windDirectionTexts[windDirectionIndex]
        ) {
            AlertDialog.Builder(requireContext())
                .setTitle(windDirectionLabel)
                .setSingleChoiceItems(
                    R.array.wind_direction_options,
                    windDirectionIndex
                ) { dialog, which ->
                    if (which != windDirectionIndex) {
                        windDirectionIndex = which
                        windDirectionPrefView.summary = windDirectionTexts[which]
                        prefViewModel.setInt(MapPrefs.windDirection, which)

                        // The reason string passed to the worker includes the chosen label text,
                        // not the index.
                        ForecastWorker.handleSettingsChange(
                            requireContext(),
                            prefRepository,
                            "wind direction unit changed to ${windDirectionTexts[which]}"
                        )
                    }
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.generic_cancel) { _, _ -> }
                .show()
        }
    }

    /**
     * Same pattern again, for windUnits and windUnitsOptions. The stored index must lie within
     * windUnitsTexts.
     */
    private fun setupWindUnitsPrefView(view: View) {
        windUnitsPrefView = view.findViewById(R.id.prefWindUnits)
        windUnitsIndex = prefViewModel.getIntValue(MapPrefs.windUnits)

        windUnitsPrefView.setup(windUnitsLabel, windUnitsTexts[windUnitsIndex]) {
            AlertDialog.Builder(requireContext())
                .setTitle(windUnitsLabel)
                .setSingleChoiceItems(
                    R.array.windUnitsOptions,
                    windUnitsIndex
                ) { dialog, which ->
                    if (which != windUnitsIndex) {
                        windUnitsIndex = which
                        windUnitsPrefView.summary = windUnitsTexts[which]
                        prefViewModel.setInt(MapPrefs.windUnits, which)

                        ForecastWorker.handleSettingsChange(
                            requireContext(),
                            prefRepository,
                            "wind unit changed to ${windUnitsTexts[which]}"
                        )
                    }
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.generic_cancel) { _, _ -> }
                .show()
        }
    }

    private fun setupTripItPrefView(view: View) {
        prefTripIt = view.findViewById<PreferenceView>(R.id.prefTripIt).apply {
            // The summary is set once from the current token state, then kept current by the
            // observer below.
            val signedInToTripIt = prefRepository.hasTokens()
            Timber.d("setupTripItPrefView, signedInToTripIt: $signedInToTripIt")
            summary =
                if (signedInToTripIt)
                    tripItSummarySignedInLabel
                else
                    tripItSummaryNotSignedInLabel

            setOnPrefClickedListener {
                // A click only queues a dialog. Signing in or out happens elsewhere, and this row
                // learns of it through the token keys.
                dialogViewModel.queueDialog(TripItDialogModel())
            }
        }

        // Refresh the summary whenever the TripIt tokens change
        prefViewModel.observeKeys(listOf(accessTokenKey, accessTokenSecretKey))
            .observe(viewLifecycleOwner) {
                val signedInToTripIt = prefRepository.hasTokens()
                Timber.d("setupTripItPrefView, signedInToTripIt: $signedInToTripIt")
                prefTripIt.summary =
                    if (signedInToTripIt) tripItSummarySignedInLabel else tripItSummaryNotSignedInLabel
            }
    }

    /**
     * The summary combines the version name, the word "Pro", the text "Debug" only for debuggable
     * builds, and a fixed trailing token.
     */
    private fun setupVersionSummary(view: View) {
        view.findViewById<PreferenceView>(R.id.prefAppVersion)
            .summary = "${AppInfo.getVersionName(requireContext())} ${
            "pro".replaceFirstChar { it.uppercase() }
        } ${if (AppInfo.isDebuggable(requireContext())) "Debug" else ""} 5e8ccc3481"
    }

    /**
     * Returns true only when three things hold: notifications are enabled,
     * locationViewModel.isReady is true and battery optimization is ignored. If any one fails, the
     * permissions screen opens for the notification entry point and false is returned.
     */
    private fun hasNotificationPermissions(): Boolean {
        val notificationsEnabled = NotificationChannelUtils.areNotificationsEnabled(requireActivity())
        val foregroundLocation = locationViewModel.isReady
        val getBackHere = requireContext().isBatteryOptimizationIgnored()

        return if (notificationsEnabled && foregroundLocation && getBackHere) {
            true
        } else {
            PermissionsActivity.start(requireContext(), PermissionsEntryPoint.NOTIFICATION)
            false
        }
    }

    /**
     * Queues the no-location dialog when location is off and reports whether it was on. Callers
     * here ignore the result.
     */
    private fun hasLocationOrPrompt(): Boolean {
        val hasLocation = locationViewModel.isEnabled
        if (!hasLocation) dialogViewModel.queueDialog(NoLocationForegroundDialogModel())
        return hasLocation
    }

    companion object {
        /**
         * These getters consult the locale on each read. DEFAULT_PREFS reads them only once, when
         * the companion is initialized, so the defaults keep the locale in effect at that moment.
         */
        private val unitsDefaultIndex: Int
            get() = MeasurementSystem.fromLocale().code

        private val windUnitsDefaultIndex: Int
            get() = UnitSystem.fromLocale().unitCode

        // Default values of the preferences shown on this screen
        private val DEFAULT_PREFS: Map<PrefKey, Any> = mapOf(
            MapPrefs.setMyLocation to false,
            MapPrefs.followMyLocation to false,
            MapPrefs.forecastQuicklookNotification to false,
            MapPrefs.airportsEnabled to true,
            MapPrefs.temperatureUnits to unitsDefaultIndex,
            MapPrefs.windUnits to windUnitsDefaultIndex,
            MapPrefs.windDirection to 0
        )

        /**
         * Returns the same map on every call. It covers the seven preferences this screen edits,
         * including the airports flag handled through getPrefData.
         */
        val preferenceDefaults: Map<PrefKey, Any>
            get() = DEFAULT_PREFS
    }

    /**
     * Works in two passes. The first pass shows or hides every purchase row by the pro flag and
     * stops there for pro builds. For other builds, the second pass narrows each one-time purchase
     * row by the billing state.
     */
    private fun updateInAppPurchasesState() {

        val isPro = AppInfo.isProVersion(requireContext())
        upgradeCategoryPrefView.visibility = (!isPro).visibleOrGone()
        hurricaneIapPrefView.visibility = (!isPro).visibleOrGone()
        perStationIapPrefView.visibility = (!isPro).visibleOrGone()
        adFreeIapPrefView.visibility = (!isPro).visibleOrGone()
        aviationSubsPrefView.visibility = (!isPro).visibleOrGone()
        premiumSubsPrefView.visibility = (!isPro).visibleOrGone()
        restorePurchasesPrefView.visibility = (!isPro).visibleOrGone()

        if (isPro) return

        billingViewModel.apply {
            // Worked example: isSubscribed is false and hasNoAds is true, so the ad-free row is
            // shown. If isSubscribed is true, the ad-free, hurricane and per-station rows are all
            // hidden, whatever their own checks return.
            val isPremium = isSubscribed()
            perStationIapPrefView.visibility =
                (!isPremium && hasProRadar()).visibleOrGone()
            hurricaneIapPrefView.visibility =
                (!isPremium && hasHurricanes()).visibleOrGone()
            adFreeIapPrefView.visibility =
                (!isPremium && hasNoAds()).visibleOrGone()
            premiumSubsPrefView.setSubscribedState(isSubscribed())
            aviationSubsPrefView.setSubscribedState(hasAviationCharts())

            // Hide all purchase options when billing is not available
            billingStateLive.observe(this@MainPreferencesFragment) { state ->
                val availability =
                    if (state is BillingUiState.Restored) state.availability else Availability.Unavailable
                if (availability == Availability.Unavailable) {
                    upgradeCategoryPrefView.visibility = View.GONE
                    hurricaneIapPrefView.visibility = View.GONE
                    perStationIapPrefView.visibility = View.GONE
                    adFreeIapPrefView.visibility = View.GONE
                    aviationSubsPrefView.visibility = View.GONE
                    premiumSubsPrefView.visibility = View.GONE
                    restorePurchasesPrefView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The row is shown only while photosUserAccountViewModel reports an active account. The check
     * runs on each resume, so signing in elsewhere shows the row on return.
     */
    private fun updatePhotosAccountVisibility() {
        photosAccountPrefView.visibility = photosUserAccountViewModel.isUserAccountActive().visibleOrGone()
    }
}
