/*
 * Builds the alert settings screen for the weather map. Ten category switches each stand for a
 * fixed list of alert tags, next to two opacity sliders, a master warnings switch and one
 * single-tag switch. onViewCreated binds the switch views and the NavController, and onResume runs
 * after it and again on return from any detail screen. onResume reads the stored tag set once and
 * sets up every switch from it. Toggling a category stores its boolean and rebuilds the
 * comma-separated string under warningsEnabledTags4 from the stored tag set and warningTypeTags,
 * while the companion holds the defaults and tag lists that tie these steps together.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import com.ralnovik.android.myradar.preferences.ui.view.SwitchPreferenceView
import com.ralnovik.android.myradar.prefs.model.PrefKey
import com.ralnovik.android.tectonic.PrefKeys
import dagger.hilt.android.AndroidEntryPoint
import androidx.navigation.fragment.NavHostFragment.Companion.findNavController
import com.ralnovik.android.myradar.prefs.PrefItem
import app.prefs2.TagSetPrefs
import app.prefs2.WarningAlphaPrefs
import app.prefs2.WarningTypePrefs
import app.prefs2.WeatherLayerPrefs
import res.R

/**
 * prefViewModel is not declared here and comes through the superclass chain that starts at the
 * Hilt-generated base, which also declares the getPrefData hook overridden below.
 */
@AndroidEntryPoint
class AlertPreferencesFragment : Hilt_AlertPreferencesFragment() {
    companion object {
        /**
         * Tags switched on before the user changes anything. The set includes "aus.aqa.a", which
         * belongs to no category list below, and it leaves out many tags the lists hold, so some
         * categories start partial. floodCoastalTags has 28 tags and 15 of them are here, so
         * updateSummary shows the partial label for it. All 4 thunderstormTornadoTags are here, so
         * that summary stays empty.
         */
        private val defaultEnabledTags = setOf(
            "nws.sv.w", "nws.sv.a", "nws.to.a", "nws.to.w", "nws.fa.w",
            "nws.fa.a", "nws.cf.w", "nws.cf.a", "nws.ff.w", "nws.ff.a", "nws.up.w", "nws.up.a", "nws.fl.w",
            "nws.fl.a", "nws.ls.w", "nws.ls.a", "nws.rp.s", "nws.ts.w", "nws.ts.a", "nws.ew.w", "nws.hu.w",
            "nws.hu.a", "nws.hf.w", "nws.hf.a", "nws.hls", "nws.ss.w", "nws.ss.a", "nws.tr.w", "nws.tr.a",
            "nws.ty.w", "nws.ty.a", "nws.bz.w", "nws.ec.w", "nws.ec.a", "nws.fz.w", "nws.fz.a", "nws.hz.w",
            "nws.is.w", "nws.le.w", "nws.sq.w", "nws.wc.w", "nws.ws.w", "nws.ws.a", "nws.ww.y", "nws.as.y",
            "nws.af.w", "nws.af.y", "nws.sm.y", "nws.ds.y", "nws.se.w", "nws.se.a", "nws.mh.w", "nws.mh.y",
            "nws.ms.y", "nws.sr.w", "nws.sr.a", "nws.eh.w", "nws.hw.w", "nws.fw.w", "nws.fw.a", "nws.sps",
            "aus.aqa.a", "aus.ban.w", "aus.fww.w", "aus.flw.w", "aus.fla.a", "aus.hsw.w", "aus.mww.w", "aus.frw.w",
            "aus.rwa.a", "aus.stw.w", "aus.sww.w", "aus.sqw.w"
        )
        /**
         * Warnings default to 0.5 opacity and watches to 0.2, and every category switch starts on.
         * The same tag set is kept twice: as a set under alertMapTagsSet and as one comma-joined
         * string under warningsEnabledTags4, the string form that assignListener later overwrites.
         */
        val defaultPrefValues = mapOf(
            WarningAlphaPrefs.warningAlpha to 0.5f,
            WarningAlphaPrefs.watchAlpha to 0.2f,
            WeatherLayerPrefs.warningsEnabled to true,
            WarningTypePrefs.sws to true,
            WarningTypePrefs.floodCoastal to true,
            WarningTypePrefs.hurricaneTropical to true,
            WarningTypePrefs.winterSnowFreezing to true,
            WarningTypePrefs.airQuality to true,
            WarningTypePrefs.marine to true,
            WarningTypePrefs.special to true,
            WarningTypePrefs.other to true,
            WarningTypePrefs.bomThunderstorm to true,
            WarningTypePrefs.bomMarine to true,
            WarningTypePrefs.bomFire to true,
            TagSetPrefs.alertMapTagsSet to defaultEnabledTags,
            PrefKeys.warningsEnabledTags4 to defaultEnabledTags.joinToString(",")
        )
        /**
         * Each list below holds one category's tags. updateSummary compares a match count against
         * the list's size, so a list must not repeat a tag, or a full selection would still read
         * as partial.
         */
        val thunderstormTornadoTags = listOf("nws.sv.w", "nws.sv.a", "nws.to.w", "nws.to.a")
        val floodCoastalTags = listOf(
            "nws.fa.y", "nws.fa.w", "nws.fa.a", "nws.bh.s", "nws.bw.y",
            "nws.cf.w", "nws.cf.a", "nws.cf.y",
            "nws.cf.s", "nws.ff.w", "nws.ff.a", "nws.fl.y", "nws.fl.s",
            "nws.up.w", "nws.up.a", "nws.up.y",
            "nws.fl.w", "nws.fl.a", "nws.su.w", "nws.su.y", "nws.ls.w",
            "nws.ls.a", "nws.ls.y", "nws.ls.s",
            "nws.rp.s", "nws.ts.y", "nws.ts.w", "nws.ts.a"
        )
        val hurricaneTropicalTags = listOf(
            "nws.ew.w", "nws.hu.w", "nws.hu.a", "nws.hf.w", "nws.hf.a",
            "nws.hls", "nws.ss.w", "nws.ss.a",
            "nws.tr.w", "nws.tr.a", "nws.ty.w", "nws.ty.a"
        )
        val winterSnowFreezeTags = listOf(
            "nws.bz.w", "nws.ec.w", "nws.ec.a", "nws.fz.w",
            "nws.fz.a", "nws.fr.y", "nws.hz.w", "nws.hz.a",
            "nws.is.w", "nws.le.w", "nws.sq.w", "nws.wc.y", "nws.wc.w", "nws.wc.a",
            "nws.ws.w", "nws.ws.a", "nws.ww.y"
        )
        val airQualityTags = listOf("nws.as.y", "nws.af.w", "nws.af.y", "nws.du.w", "nws.du.y", "nws.sm.y", "nws.ds.w", "nws.ds.y")
        val marineTags = listOf(
            "nws.gl.w", "nws.gl.a", "nws.se.w",
            "nws.se.a", "nws.lw.y", "nws.lo.y", "nws.mh.w",
            "nws.mh.y", "nws.mf.y",
            "nws.ms.y", "nws.sc.y", "nws.ma.w", "nws.sr.w", "nws.sr.a"
        )
        val specialTags = listOf(
            "nws.fg.y", "nws.zf.y", "nws.eh.w",
            "nws.eh.a", "nws.ht.y", "nws.hw.w",
            "nws.hw.a", "nws.fw.w", "nws.fw.a",
            "nws.sps", "nws.wi.y"
        )
        val bomThunderstormTags = listOf("aus.stw.w", "aus.sww.w", "aus.sqw.w", "aus.rwa.a", "aus.frw.w")
        val bomMarineTags = listOf("aus.flw.w", "aus.fla.a", "aus.hsw.w", "aus.mww.w")
        /**
         * The categories hold 4, 28, 12, 17, 8, 14, 11, 5, 4 and 2 tags, and no tag appears in two
         * lists. So totalTagCount below comes to 106 and alertTagCount to 105, and alertTagCount
         * rebuilds its set on every read.
         */
        val bomFireTags = listOf("aus.fww.w", "aus.ban.w")

        // Sum of all category tags plus one extra entry
        val totalTagCount = thunderstormTornadoTags.size + floodCoastalTags.size + hurricaneTropicalTags.size +
            winterSnowFreezeTags.size + airQualityTags.size + marineTags.size + specialTags.size +
            bomThunderstormTags.size + bomMarineTags.size + bomFireTags.size + 1

        // Warning type switch key to the alert tags it controls
        val warningTypeTags = mapOf(
            WarningTypePrefs.sws to thunderstormTornadoTags,
            WarningTypePrefs.floodCoastal to floodCoastalTags,
            WarningTypePrefs.hurricaneTropical to hurricaneTropicalTags,
            WarningTypePrefs.winterSnowFreezing to winterSnowFreezeTags,
            WarningTypePrefs.airQuality to airQualityTags,
            WarningTypePrefs.marine to marineTags,
            WarningTypePrefs.special to specialTags,
            WarningTypePrefs.bomThunderstorm to bomThunderstormTags,
            WarningTypePrefs.bomMarine to bomMarineTags,
            WarningTypePrefs.bomFire to bomFireTags
        )

        /**
         * How many distinct tags the alert categories hold together; a stored selection of 1 to
         * alertTagCount - 1 of them is a partial one.
         */
        val alertTagCount: Int
            get() = warningTypeTags.values.flatten().toSet().size
    }

    /**
     * Assigned only in onViewCreated; the more-settings click handlers read it later, so they rely
     * on that call having run.
     */
    private lateinit var navController: NavController
    /**
     * These lateinit switches are also assigned only in onViewCreated, which the fragment
     * lifecycle runs before onResume. Any earlier read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var switchThunderstormTornado: SwitchPreferenceView
    private lateinit var switchFloodCoastal: SwitchPreferenceView
    private lateinit var switchHurricaneTropical: SwitchPreferenceView
    private lateinit var switchWinterSnowFreeze: SwitchPreferenceView
    private lateinit var switchMarine: SwitchPreferenceView
    private lateinit var switchAirQuality: SwitchPreferenceView
    private lateinit var switchSpecial: SwitchPreferenceView
    private lateinit var switchBomThunderstorm: SwitchPreferenceView
    private lateinit var switchBomMarine: SwitchPreferenceView
    private lateinit var switchBomFire: SwitchPreferenceView

    /**
     * Lazy because getString needs the fragment attached to a context. The first read happens in
     * onResume through updateSummary, when the fragment is attached.
     */
    private val partiallyEnabledLabel: String by lazy { getString(R.string.map_notification_label) }

    /**
     * Inflates without attaching to container, since the fragment manager adds the returned view
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_pref_alert, container, false)

    /**
     * Runs on every resume, including the return from a category's detail screen, so switch values
     * and summaries are re-read from stored preferences each time.
     */
    override fun onResume() {
        super.onResume()
        // One read of the tag set is shared by all ten summaries, so they all reflect the same
        // stored state.
        val selectedTags = prefViewModel.getStringSet(TagSetPrefs.alertMapTagsSet)

        // Each of the ten blocks follows the same order: stored boolean into the switch, summary
        // from the shared tag set, change listener, then the link to the category's detail screen.
        switchThunderstormTornado.run {
            value = prefViewModel.getBooleanValue(WarningTypePrefs.sws)
            updateSummary(this, selectedTags, thunderstormTornadoTags)
            assignListener(this, WarningTypePrefs.sws)
            // Every detail destination receives the same key, alertMapTagsSet, which is also the
            // set this screen reads its summaries from.
            setOnMoreSettingsClickListener {
                navController.navigate(AlertPrefActions.alertPrefToNwsThunderstorm(TagSetPrefs.alertMapTagsSet))
            }
        }

        switchFloodCoastal.run {
            value = prefViewModel.getBooleanValue(WarningTypePrefs.floodCoastal)
            updateSummary(this, selectedTags, floodCoastalTags)
            assignListener(this, WarningTypePrefs.floodCoastal)
            setOnMoreSettingsClickListener {
                navController.navigate(AlertPrefActions.alertPrefToNwsFlood(TagSetPrefs.alertMapTagsSet))
            }
        }

        switchHurricaneTropical.run {
            value = prefViewModel.getBooleanValue(WarningTypePrefs.hurricaneTropical)
            updateSummary(this, selectedTags, hurricaneTropicalTags)
            assignListener(this, WarningTypePrefs.hurricaneTropical)
            setOnMoreSettingsClickListener {
                navController.navigate(AlertPrefActions.alertPrefToNwsHurricane(TagSetPrefs.alertMapTagsSet))
            }
        }

        switchWinterSnowFreeze.run {
            value = prefViewModel.getBooleanValue(WarningTypePrefs.winterSnowFreezing)
            updateSummary(this, selectedTags, winterSnowFreezeTags)
            assignListener(this, WarningTypePrefs.winterSnowFreezing)
            setOnMoreSettingsClickListener {
                navController.navigate(AlertPrefActions.alertPrefToNwsWinter(TagSetPrefs.alertMapTagsSet))
            }
        }

        switchMarine.run {
            value = prefViewModel.getBooleanValue(WarningTypePrefs.marine)
            updateSummary(this, selectedTags, marineTags)
            assignListener(this, WarningTypePrefs.marine)
            setOnMoreSettingsClickListener {
                navController.navigate(AlertPrefActions.alertPrefToNwsMarine(TagSetPrefs.alertMapTagsSet))
            }
        }

        switchAirQuality.run {
            value = prefViewModel.getBooleanValue(WarningTypePrefs.airQuality)
            updateSummary(this, selectedTags, airQualityTags)
            assignListener(this, WarningTypePrefs.airQuality)
            setOnMoreSettingsClickListener {
                navController.navigate(AlertPrefActions.alertPrefToNwsAqi(TagSetPrefs.alertMapTagsSet))
            }
        }

        switchSpecial.run {
            value = prefViewModel.getBooleanValue(WarningTypePrefs.special)
            updateSummary(this, selectedTags, specialTags)
            assignListener(this, WarningTypePrefs.special)
            setOnMoreSettingsClickListener {
                navController.navigate(AlertPrefActions.alertPrefToNwsSpecial(TagSetPrefs.alertMapTagsSet))
            }
        }

        switchBomThunderstorm.run {
            value = prefViewModel.getBooleanValue(WarningTypePrefs.bomThunderstorm)
            updateSummary(this, selectedTags, bomThunderstormTags)
            assignListener(this, WarningTypePrefs.bomThunderstorm)
            setOnMoreSettingsClickListener {
                navController.navigate(AlertPrefActions.alertPrefToBomThunderstorm(TagSetPrefs.alertMapTagsSet))
            }
        }

        switchBomMarine.run {
            value = prefViewModel.getBooleanValue(WarningTypePrefs.bomMarine)
            updateSummary(this, selectedTags, bomMarineTags)
            assignListener(this, WarningTypePrefs.bomMarine)
            setOnMoreSettingsClickListener {
                navController.navigate(AlertPrefActions.alertPrefToBomMarine(TagSetPrefs.alertMapTagsSet))
            }
        }

        switchBomFire.run {
            value = prefViewModel.getBooleanValue(WarningTypePrefs.bomFire)
            updateSummary(this, selectedTags, bomFireTags)
            assignListener(this, WarningTypePrefs.bomFire)
            setOnMoreSettingsClickListener {
                navController.navigate(AlertPrefActions.alertPrefToBomFire(TagSetPrefs.alertMapTagsSet))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses NavHostFragment's companion lookup, which walks up from this fragment to its
        // navigation host.
        navController = findNavController(this)
        switchThunderstormTornado =
            view.findViewById(R.id.switchThunderstormTornado)
        switchFloodCoastal =
            view.findViewById(R.id.switchFloodCoastal)
        switchHurricaneTropical =
            view.findViewById(R.id.switchHurricaneTropical)
        switchWinterSnowFreeze =
            view.findViewById(R.id.switchWinterSnowFreeze)
        switchMarine =
            view.findViewById(R.id.switchMarine)
        switchAirQuality =
            view.findViewById(R.id.switchAirQuality)
        switchSpecial =
            view.findViewById(R.id.switchSpecial)
        switchBomThunderstorm =
            view.findViewById(R.id.switchBomThunderstorm)
        switchBomMarine =
            view.findViewById(R.id.switchBomMarine)
        switchBomFire =
            view.findViewById(R.id.switchBomFire)
    }

    /**
     * Declares four controls as pairs of preference key and view id: two float sliders, the master
     * warnings switch, and a switch bound to the single tag "aus.aqa.a" inside alertMapTagsSet. No
     * category list covers that tag, so only this entry reaches it.
     */
    override fun getPrefData(): List<PrefItem> {
        val warningAlpha = WarningAlphaPrefs.INSTANCE
        return listOf(
            (PrefItem.FloatPrefData(
                warningAlpha.warningAlpha, R.id.sliderWarningAlpha)),
            (PrefItem.FloatPrefData(
                warningAlpha.watchAlpha, R.id.sliderWatchAlpha)),
            (PrefItem.Entry(
                WeatherLayerPrefs.warningsEnabled,
                R.id.switchWarningsEnabled)),
            (PrefItem.BooleanTagData(
                "aus.aqa.a", R.id.switchBomAirQuality, TagSetPrefs.alertMapTagsSet)),
        )
    }

    /**
     * Marks a category as partly on when some, but not all, of its tags are in the stored set. For
     * example, selectedTags holding "nws.sv.w" and "nws.to.w", checked against the 4 thunderstorm
     * tags, gives an intersection of 2. That is above 0 and below 4, so the label shows; 0 or 4
     * give an empty summary.
     */
    fun updateSummary(
        switchView: SwitchPreferenceView,
        selectedTags: Set<String>,
        tags: List<String>
    ) {
        // An empty selectedTags gives 0 matches and so an empty summary, the same as a fully
        // enabled category.
        val tagChangeAmount = selectedTags.intersect(tags.toSet()).size
        switchView.setSummary(if ((tagChangeAmount > 0) and (tagChangeAmount < tags.size)) partiallyEnabledLabel else "")
    }

    /**
     * Each toggle writes two preferences, but the tag set itself is only read, never changed.
     * Turning a category off therefore leaves its tags in alertMapTagsSet, and its summary reads
     * the same after the next resume.
     */
    fun assignListener(
        switchView: SwitchPreferenceView,
        warningTypePrefKey: PrefKey.BooleanKey
    ) {
        switchView.setChangeListener { isChecked ->
            prefViewModel.run {
                // Stored first, so the new boolean is already saved when buildTagsFilter runs
                // later in the same handler.
                setBoolean(warningTypePrefKey, isChecked)

                // Gets the full category map on each toggle, not only the toggled category's list,
                // so the rebuilt string is derived from all ten categories at once.
                val enabledTags = buildTagsFilter(
                    getStringSet(TagSetPrefs.alertMapTagsSet),
                    warningTypeTags
                )
                // Replaces the comma-joined string that the defaults seed with the full default
                // tag set.
                setString(PrefKeys.warningsEnabledTags4, enabledTags)
            }
        }
    }
}
