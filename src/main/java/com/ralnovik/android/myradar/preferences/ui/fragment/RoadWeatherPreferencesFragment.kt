/*
 * Lets the user pick the road weather mode with two buttons and saves it as an integer preference:
 * 0 for the first choice and 1 for the second. The first choice is always accepted. The second is
 * saved only when the activity-scoped billing view model reports the road weather entitlement.
 * Otherwise the subscription screen opens and the first button is selected again. The listener is
 * attached before the saved mode is read back and applied to the selector.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.billing.ui.SubscriptionActivity
import com.ralnovik.android.myradar.billing.viewmodel.BillingViewModel
import com.ralnovik.android.myradar.preferences.ui.view.TwoButtonChoice
import com.ralnovik.android.myradar.preferences.ui.view.TwoButtonSegmentedPreferenceView
import com.ralnovik.android.tectonic.PrefKeys

class RoadWeatherPreferencesFragment : BasePrefFragment() {
    private val localSubtitle by lazy { getString(StringRes.localSubtitleRes) }
    private val conusSubtitle by lazy { getString(StringRes.conusSubtitleRes) }

    /**
     * Scoped to the activity, so this fragment sees the same billing state as other fragments of
     * that activity.
     */
    private val billingViewModel: BillingViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(LayoutIds.roadWeatherLayout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TwoButtonSegmentedPreferenceView>(ResourceIds.roadWeatherModeSelector).apply {
            setOnRadioButtonCheckedChangedListener { event ->
                when (event) {
                    TwoButtonChoice.FirstChoice -> {
                        setSubtitle(localSubtitle)
                        prefViewModel.setInt(PrefKeys.routeWx2Mode, 0)
                    }
                    TwoButtonChoice.SecondChoice -> {
                        // Without the entitlement nothing is written here, so the saved mode keeps
                        // whatever value it had before.
                        if (billingViewModel.hasRoadWeather()){
                            setSubtitle(conusSubtitle)
                            prefViewModel.setInt(PrefKeys.routeWx2Mode, 1)
                        } else {
                            SubscriptionActivity.start(requireContext(), Entitlement.ROAD_WEATHER)

                            // revert selection to local
                            selectButton(TwoButtonChoice.FirstChoice)
                        }

                    }
                }
            }

            val index = prefViewModel.getIntValue(PrefKeys.routeWx2Mode)
            selectButton(TwoButtonChoice.fromIndex(index))
        }
    }

    companion object {
        /**
         * Zero is the value the first-choice branch writes, so the default agrees with it.
         */
        val DEFAULT_SELECTIONS = mapOf(PrefKeys.routeWx2Mode to 0) // default is local
    }
}
