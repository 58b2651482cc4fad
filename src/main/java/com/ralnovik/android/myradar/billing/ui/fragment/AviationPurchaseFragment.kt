/*
 * Shows the subscription price and starts the purchase through the activity-scoped
 * BillingViewModel. It then turns the billing state stream into one navigation: a purchase update
 * goes to the confirmation screen, and a failure goes to the error screen with the failure's
 * message. Both view models are shared with the activity, so purchase state and screen tracking
 * are not tied to this fragment's lifetime.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.billing.products.BillingState
import com.ralnovik.android.myradar.billing.viewmodel.BillingViewModel
import com.ralnovik.android.myradar.billing.viewmodel.SubscriptionNavViewModel
import com.ralnovik.android.myradarpro.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * The purchase screen of the aviation charts subscription, the paywall of the aviation map types
 * and layers. A purchase ends on the confirmation screen, a failure on the error screen.
 */
@AndroidEntryPoint
class AviationPurchaseFragment : Hilt_AviationPurchaseFragment() {

    /**
     * activityViewModels returns the activity's instance, so the other purchase screens see the
     * same billing state.
     */
    private val billingViewModel: BillingViewModel by activityViewModels()
    private val subscriptionNavViewModel: SubscriptionNavViewModel by activityViewModels()

    /** Only the first result navigates; later ones find this screen already left. */
    private var resultShown = false

    private fun showResult(directions: NavDirections) {
        if (!resultShown) {
            resultShown = true
            findNavController().navigate(directions)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_aviation_purchase, container, false).apply {
        findViewById<Button>(R.id.btn_subscribe).setOnClickListener {
            // With no subscriptionInfo the tap does nothing, and onStart has already sent that
            // case to the error screen.
            billingViewModel.subscriptionInfo?.also { sku ->
                billingViewModel.launchPurchase(requireActivity(), sku)
            }
        }
        findViewById<Button>(R.id.btn_restore).setOnClickListener {
            findNavController().navigate(AviationPurchaseFragmentDirections.actionWithoutArgs())
        }
    }

    override fun onStart() {
        super.onStart()

        // Without a price the store has not listed the subscription, so it can't be bought.
        val price = billingViewModel.subscriptionInfo?.price
        if (price == null) {
            showResult(AviationPurchaseFragmentDirections.actionToError(getString(R.string.billingErrorMessage)))
            return
        }
        // onStart runs after onCreateView, so requireView finds the inflated layout here.
        requireView().findViewById<TextView>(R.id.tv_price).text = price

        // flowWithLifecycle collects only while the fragment is at least started and cancels the
        // collection when it stops. In the `when`, billing states other than these two are
        // ignored.
        lifecycleScope.launch {
            billingViewModel.purchaseFlow
                .flowWithLifecycle(lifecycle)
                .collect { value ->
                    when (value) {
                        is BillingState.PurchaseUpdate ->
                            showResult(AviationPurchaseFragmentDirections.actionToConfirmation(true))
                        is BillingState.PurchaseFailed ->
                            showResult(AviationPurchaseFragmentDirections.actionToError(value.message))
                    }
                }
        }
        // Runs on each start, so coming back to this screen reports it again.
        subscriptionNavViewModel.trackFragmentScreen(this)
    }
}
