/*
 * Builds a privacy settings screen whose two switches and link row are bound to stored
 * data-collection booleans. onViewCreated wires the switches. The opt-out switch depends on
 * consentViewModel: either it routes changes through consent handling, or it is locked on. The
 * analytics switch writes its preference and then tells the activity-scoped ConsentViewModel to
 * enable or disable analytics. onResume rereads both stored values into the switches. It relies on
 * the fragment lifecycle running onViewCreated first, so the lateinit views are already assigned.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradar.preferences.ui.view.PreferenceView
import com.ralnovik.android.myradar.preferences.ui.view.SwitchPreferenceView
import com.ralnovik.android.myradar.privacy.viewmodel.ConsentViewModel
import com.ralnovik.android.util.openUrl
import app.prefs2.DataCollectionPrefs

class PrivacySettingsFragment : Hilt_PrivacySettingsFragment() {

    /**
     * The activityViewModels delegate scopes this instance to the host activity, so other
     * fragments in that activity see the same consent state.
     */
    private val consentViewModel: ConsentViewModel by activityViewModels()

    private lateinit var navController: NavController
    private lateinit var dataOptOutPrefView: SwitchPreferenceView
    private lateinit var analyticsPrefView: SwitchPreferenceView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(LayoutIds.fragmentPrivacySettings, container, false)

    override fun onResume() {
        super.onResume()
        // The switches are refreshed on every resume, not only once at creation. After coming back
        // from the consent destination, the switch therefore shows whatever is stored at that
        // point.
        dataOptOutPrefView.value = prefViewModel.getBooleanValue(DataCollectionPrefs.dataCollectionOptOut)
        analyticsPrefView.value = prefViewModel.getBooleanValue(DataCollectionPrefs.dataCollectionAnalyticsEnabled)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = findNavController()

        dataOptOutPrefView = view.findViewById<SwitchPreferenceView>(ResourceIds.dataOptOutPref).apply {
            if (consentViewModel.isNotEnterpriseVersion()) {
                isEnabled = true
                setChangeListener { value ->
                    if (value) {
                        consentViewModel.showPrivacyConsent()
                        prefViewModel.setBoolean(DataCollectionPrefs.dataCollectionOptOut, true)
                    } else {
                        // Turning the switch off writes nothing here. The stored opt-out stays
                        // true until something else changes it, and the next onResume resets the
                        // switch from storage.
                        PrivacyFragmentDirections.actionToPrivacyConsent(true).let {
                            navController.navigate(it)
                        }
                    }
                }
            } else {
                // Opt-out is forced on and cannot be changed
                isEnabled = false
                // This runs every time the view is created, so any stored false is overwritten
                // with true.
                prefViewModel.setBoolean(DataCollectionPrefs.dataCollectionOptOut, true)
                value = true
            }
        }


        analyticsPrefView = view.findViewById<SwitchPreferenceView>(ResourceIds.analyticsPref).apply {
            // The preference is written before the view model is told, so storage and the
            // analytics call always agree with the switch.
            setChangeListener { value ->
                prefViewModel.setBoolean(DataCollectionPrefs.dataCollectionAnalyticsEnabled, value)

                if (value) {
                    consentViewModel.enableAnalytics()
                } else {
                    consentViewModel.disableAnalytics()
                }
            }
        }

        view.findViewById<PreferenceView>(ResourceIds.privacyPolicyPref).apply {
            setOnPrefClickedListener {
                requireContext().openUrl("http://app.example/privacy_policy.html")
            }
        }

    }

    companion object {
        /**
         * By default opt-out is off and analytics is on.
         */
        val defaultValues = mapOf(
            DataCollectionPrefs.dataCollectionOptOut to false,
            DataCollectionPrefs.dataCollectionAnalyticsEnabled to true
        )
    }
}
