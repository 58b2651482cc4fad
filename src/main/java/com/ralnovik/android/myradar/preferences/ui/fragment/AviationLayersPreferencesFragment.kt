/*
 * Builds the aviation layers settings screen. It inflates its layout, pairs five layer flags with
 * their switch ids in getPrefData, and supplies default values for those flags. Once the view
 * exists, the purchase button opens the subscription screen for aviation charts. The flight plan
 * switch's extra settings open a queued dialog, whose callback sets the switch from whether a
 * flight is saved. Each resume refreshes the purchase view from billing state, which relies on
 * onViewCreated assigning that view first.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.aviation.viewmodel.FlightPlanViewModel
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.billing.ui.SubscriptionActivity
import com.ralnovik.android.myradar.billing.viewmodel.BillingViewModel
import com.ralnovik.android.myradar.dialog.model.FlightPlanDialogModel
import com.ralnovik.android.myradar.dialog.viewmodel.DialogViewModel
import com.ralnovik.android.myradar.preferences.ui.view.PurchaseButtonPreferenceView
import com.ralnovik.android.myradar.preferences.ui.view.SwitchPreferenceView
import dagger.hilt.android.AndroidEntryPoint
import com.ralnovik.android.myradar.prefs.PrefItem
import app.prefs2.FlightPrefs
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

@AndroidEntryPoint
class AviationLayersPreferencesFragment : Hilt_AviationLayersPreferencesFragment() {

    /**
     * Billing
     */
    private val billingViewModel by activityViewModels<BillingViewModel>()
    /**
     * Assigned in onViewCreated; reading it earlier, for example in onResume, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var aviationPurchasePrefView: PurchaseButtonPreferenceView

    /**
     * Flight Plan
     */
    private val dialogViewModel by activityViewModels<DialogViewModel>()
    /**
     * Scoped to the host activity, so other fragments of that activity share this instance.
     */
    private val flightPlanViewModel by activityViewModels<FlightPlanViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(LayoutIds.aviationLayersPreferences, container, false)

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the view reflects the subscription state after returning from
        // SubscriptionActivity.
        aviationPurchasePrefView.setSubscribedState(billingViewModel.hasAviationCharts())
    }

    override fun getPrefData(): List<PrefItem> {
        // Each entry ties a stored flag to the switch with that id in the inflated layout.
        return listOf(
            PrefItem.Entry(FlightPrefs.sigmetsEnabled, ResourceIds.sigmetsSwitch),
            PrefItem.Entry(FlightPrefs.airmetsEnabled, ResourceIds.airmetsSwitch),
            PrefItem.Entry(FlightPrefs.tfrsEnabled, ResourceIds.tfrsSwitch),
            PrefItem.Entry(FlightPrefs.echoTopsEnabled, ResourceIds.echoTopsSwitch),
            PrefItem.Entry(FlightPrefs.flightPlanEnabled, ResourceIds.flightPlanSwitch)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        aviationPurchasePrefView = view.findViewById(ResourceIds.aviationPurchasePref)

        aviationPurchasePrefView.setOnPurchaseBtnClicked {
            SubscriptionActivity.start(requireContext(), Entitlement.AVIATION_CHARTS)
        }

        view.findViewById<SwitchPreferenceView>(ResourceIds.flightPlanSwitch).run {
            setOnMoreSettingsClickListener {
                dialogViewModel.dequeueDialogWithCallback(FlightPlanDialogModel()) {
                    // The callback can fire after the view is detached; only an attached switch is
                    // updated, and it turns on only if a flight is saved.
                    if (isAttachedToWindow) {
                        setValue(flightPlanViewModel.hasSavedFlight())
                    }
                }
            }
        }
    }

    companion object {
        /**
         * SIGMETs, AIRMETs and TFRs default to on; flight plan and echo tops default to off.
         */
        val defaultPrefs = mapOf(
            FlightPrefs.flightPlanEnabled to false,
            FlightPrefs.sigmetsEnabled to true,
            FlightPrefs.airmetsEnabled to true,
            FlightPrefs.tfrsEnabled to true,
            FlightPrefs.echoTopsEnabled to false
        )
    }
}
