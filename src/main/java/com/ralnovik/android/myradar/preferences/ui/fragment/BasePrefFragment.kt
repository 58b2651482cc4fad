/*
 * Binds the preference views in a fragment's layout to stored values held by a PrefViewModel
 * shared at activity scope. Subclasses describe their views as PrefItem entries returned from
 * getPrefData. When the view is created, initPrefData walks that list, finds each view by id, sets
 * its starting value from the view model and attaches a change listener that writes the user's
 * choice back. Boolean and float items map to a single key, while tag items switch a group of tags
 * on or off inside one stored string set.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.prefs.PrefViewModel
import com.ralnovik.android.tectonic.PrefKeys
import com.ralnovik.android.util.logOrThrow
import dagger.hilt.android.AndroidEntryPoint
import logging.Logger
import app.prefs2.TagSetPrefs
import com.ralnovik.android.myradar.prefs.BooleanPrefView
import com.ralnovik.android.myradar.prefs.FloatPrefView
import com.ralnovik.android.myradar.prefs.PrefItem
import com.ralnovik.android.myradar.prefs.model.booleanKey
import com.ralnovik.android.myradar.prefs.model.floatKey
import device.info.AppInfo

@AndroidEntryPoint(Fragment::class)
abstract class BasePrefFragment : Hilt_BasePrefFragment() {

    /**
     * Scoped to the activity, so every preference fragment hosted by the same activity reads and
     * writes through one instance.
     */
    val prefViewModel: PrefViewModel by activityViewModels()

    /**
     * Subclasses override this to describe their views; with the empty default, initPrefData binds
     * nothing.
     */
    open fun getPrefData(): List<PrefItem> = emptyPrefDataList

    private val emptyPrefDataList: List<PrefItem> = emptyList()

    /**
     * Lazy, so the context is only queried the first time a missing key is reported, while the
     * view exists.
     */
    private val isDebugBuild by lazy { AppInfo.isDebuggable(requireContext()) }

    /**
     * Runs each time a view is created, so a recreated view gets fresh values and new listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initPrefData(view)
    }

    /**
     * For each item, the layout must hold a view of the expected type at item.id, or the cast
     * throws. A key with no stored default is reported, but its value is still read and bound.
     */
    fun initPrefData(rootView: View) {
        getPrefData().forEach { item ->
            when (item) {
                is PrefItem.Entry -> {
                    val entryView = rootView.findViewById<View>(item.id) as BooleanPrefView

                    if (!prefViewModel.hasPref(item.prefKey)) {
                        logOrThrow(
                            isDebugBuild,
                            "The default value for the key ${item.prefKey} is not set"
                        )
                    }

                    // This is the stored value, which may be shown as off below even if stored as
                    // on. The stored value itself is not changed here.
                    var currValue = prefViewModel.getBooleanValue(item.prefKey)

                    // The entry is only on when at least one of its anyOfKeys is on as well
                    if (item.anyOfKeys.isNotEmpty()) {
                        // For example, prefKey true with anyOfKeys a=false and b=true shows on. If
                        // a and b are both false, the view shows off.
                        val anyOfBooleanValues = item.anyOfKeys.map {
                            if (!prefViewModel.hasPref(it)) {
                                logOrThrow(
                                    isDebugBuild,
                                    "The default value for the key $it is not set"
                                )
                            }
                            prefViewModel.getBooleanValue(it)
                        }

                        currValue = currValue && anyOfBooleanValues.any { it }
                    }

                    entryView.value = currValue
                    // Turning the entry on also forces every linked key to true. Turning it off
                    // leaves linked keys untouched.
                    entryView.setChangeListener { newPref ->
                        // updates current BooleanPrefView dependency only
                        prefViewModel.setBoolean(item.prefKey, newPref)

                        // updates all linked items dependencies
                        if (newPref && item.linkedKeys.isNotEmpty()) {
                            item.linkedKeys.forEach { key ->
                                prefViewModel.setBoolean(key, true)
                            }
                        }
                    }
                }
                is PrefItem.FloatPrefData -> {
                    // Same flow as a boolean item, but the key holds a float and the view is a
                    // FloatPrefView.
                    val floatPrefView = rootView.findViewById<View>(item.id) as FloatPrefView

                    if (!prefViewModel.hasPref(item.prefKey)) {
                        logOrThrow(
                            isDebugBuild,
                            "The default value for the key ${item.prefKey} is not set"
                        )
                    }

                    val floatPref = prefViewModel.getFloatValue(item.prefKey)

                    floatPrefView.value = floatPref
                    floatPrefView.setChangeListener { newPref ->
                        prefViewModel.setFloat(item.prefKey, newPref)
                    }
                }
                is PrefItem.BooleanPrefData -> {
                    val booleanPrefView = rootView.findViewById<View>(item.id) as BooleanPrefView

                    if (!prefViewModel.hasPref(item.prefKey)) {
                        logOrThrow(
                            isDebugBuild,
                            "The default value for the key ${item.prefKey} is not set"
                        )
                    }

                    booleanPrefView.value = prefViewModel.getBooleanValue(item.prefKey)
                    booleanPrefView.setChangeListener { newPref ->
                        prefViewModel.setBoolean(item.prefKey, newPref)
                    }
                }
                is PrefItem.SwitchPrefItem -> {
                    val switchPrefView = rootView.findViewById<View>(item.id) as BooleanPrefView
                    // The item carries a raw key name, wrapped here as a typed boolean key; the
                    // error message uses the raw name.
                    val prefKey = booleanKey(item.key)

                    if (!prefViewModel.hasPref(prefKey)) {
                        logOrThrow(
                            isDebugBuild,
                            "The default value for the key ${item.key} is not set"
                        )
                    }

                    switchPrefView.value = prefViewModel.getBooleanValue(prefKey)
                    switchPrefView.setChangeListener { newPref ->
                        prefViewModel.setBoolean(prefKey, newPref)
                    }
                }
                is PrefItem.SliderPrefItem -> {
                    val sliderPrefView = rootView.findViewById<View>(item.id) as FloatPrefView
                    // Raw key name wrapped as a typed float key for the view model calls.
                    val prefKey = floatKey(item.key)

                    if (!prefViewModel.hasPref(prefKey)) {
                        logOrThrow(
                            isDebugBuild,
                            "The default value for the key ${item.key} is not set"
                        )
                    }

                    sliderPrefView.value = prefViewModel.getFloatValue(prefKey)
                    sliderPrefView.setChangeListener { newPref ->
                        prefViewModel.setFloat(prefKey, newPref)
                    }
                }
                is PrefItem.BooleanTagData -> {
                    val view = rootView.findViewById<View>(item.id) as BooleanPrefView
                    val mainKey = item.mainKey
                    val recoveredPrefSet = item.tags

                    // The view is on when any of the item's tags is in the stored set. For
                    // example, stored {x, y} with tags {y} shows on, and tags {z} shows off.
                    view.value =
                        prefViewModel.getStringSet(mainKey)
                            .intersect(recoveredPrefSet)
                            .isNotEmpty()

                    // The set is re-read on every change, so edits made by other tag views sharing
                    // mainKey are kept. Switching on adds all of this item's tags; switching off
                    // removes all of them.
                    view.setChangeListener { isActive ->
                        var updatedTagSet = prefViewModel.getStringSet(mainKey).toMutableSet()

                        updatedTagSet = when (isActive) {
                            true -> updatedTagSet.apply { addAll(recoveredPrefSet) }
                            else -> updatedTagSet.apply { removeAll(recoveredPrefSet) }
                        }

                        Logger.log("BooleanTagData changed for pref: $recoveredPrefSet with main key: $mainKey. updatedTagSet: $updatedTagSet")


                        prefViewModel.setStringSet(mainKey, updatedTagSet)

                        // Only for the alert-map tag set: a filter string is also built from the
                        // updated set and AlertPreferencesFragment.warningTypeTags. That string is
                        // stored under warningsEnabledTags4, so the two prefs are updated
                        // together.
                        if (mainKey == TagSetPrefs.alertMapTagsSet) {
                            val joinedTags = prefViewModel.buildTagsFilter(
                                updatedTagSet,
                                AlertPreferencesFragment.warningTypeTags
                            )

                            prefViewModel.setString(PrefKeys.warningsEnabledTags4, joinedTags)
                        }
                    }
                }
            }
        }
    }

}
