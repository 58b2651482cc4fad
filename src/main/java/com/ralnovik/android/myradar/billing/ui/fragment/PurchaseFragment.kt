/*
 * Shows the purchase screen. It inflates the layout, wires buttons to purchase launches and
 * navigation, writes the trial and subscription prices from the shared BillingViewModel, and
 * reacts to billing events. Views are looked up in onCreateView and kept in lateinit fields that
 * onStart then fills, so onCreateView must run first. onStart binds the prices; if the
 * subscription price is available it starts collecting purchase events and observing billing
 * state, and otherwise it goes straight to the error screen. Purchase updates lead to the
 * confirmation screen, while failures and an unavailable restore lead to the error screen, and a
 * flag lets each of these navigations happen only once.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.billing.products.Availability
import app.billing.products.BillingUiState
import app.billing.products.BillingState
import logging.Logger
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradarpro.R.color as ColorRes
import com.ralnovik.android.myradarpro.R.style as StyleRes
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.billing.viewmodel.BillingViewModel
import com.ralnovik.android.myradar.billing.viewmodel.SubscriptionNavViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PurchaseFragment : Hilt_PurchaseFragment() {

    /**
     * activityViewModels returns the instances scoped to the host activity, so billing and
     * navigation state is shared with the other fragments of that activity.
     */
    private val billingViewModel: BillingViewModel by activityViewModels()
    private val subscriptionNavViewModel: SubscriptionNavViewModel by activityViewModels()

    /**
     * This is lazy because requireContext throws before the fragment is attached; the string is
     * first read in onStart or later, when a context exists.
     */
    private val errorMessage: String by lazy { requireContext().getString(StringRes.billingErrorMessage) }

    /**
     * Set on the first call, so later errors from the purchase flow, the restore check or the
     * price check are still logged but do not open the error screen again.
     */
    private var errorShown = false
    private fun showError(message: String) {
        Logger.error("Billing error: $message")
        if (!errorShown) {
            errorShown = true
            findNavController().navigate(PurchaseFragmentDirections.actionToError(message))
        }
    }

    /**
     * Once this is true, further purchase updates do not navigate, so the confirmation screen
     * (opened with false) is pushed at most once per fragment instance.
     */
    private var dismissSent = false
    private fun dismissPurchase() {
        if (!dismissSent) {
            dismissSent = true
            findNavController().navigate(PurchaseFragmentDirections.actionToConfirmation(false))
        }
    }

    private fun purchaseSubscription() {
        // A null offerDetails makes the click do nothing; otherwise launchPurchase is given the
        // host activity.
        billingViewModel.offerDetails?.also { offerDetails ->
            billingViewModel.launchPurchase(requireActivity(), offerDetails)
        }
    }

    private fun purchaseProduct() {
        // Reached from the free-trial button; a null subscriptionDetails makes the click do
        // nothing.
        billingViewModel.subscriptionDetails?.also { subscriptionDetails ->
            billingViewModel.launchPurchase(requireActivity(), subscriptionDetails)
        }
    }

    private fun onHurricanesClick(@Suppress("UNUSED_PARAMETER") view: View) {
        findNavController().navigate(PurchaseFragmentDirections.actionToFeaturePager(Entitlement.HURRICANES))
    }

    private fun onProductClick(@Suppress("UNUSED_PARAMETER") view: View) {
        purchaseProduct()
    }

    private fun onSubscribeClick(@Suppress("UNUSED_PARAMETER") view: View) {
        purchaseSubscription()
    }

    private fun onRestoreClick(@Suppress("UNUSED_PARAMETER") view: View) {
        subscriptionNavViewModel.openTerms()
    }

    private fun onTrialClick(@Suppress("UNUSED_PARAMETER") view: View) {
        subscriptionNavViewModel.openPrivacyPolicy()
    }

    private fun onLearnMoreClick(@Suppress("UNUSED_PARAMETER") view: View) {
        findNavController().navigate(PurchaseFragmentDirections.actionWithoutArgs())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(LayoutIds.purchaseFragment, container, false)

        // clicks
        rootView.findViewById<TextView>(ResourceIds.hurricanesText).setOnClickListener(::onHurricanesClick)
        rootView.findViewById<Button>(ResourceIds.btnFreeTrial).setOnClickListener(::onProductClick)
        rootView.findViewById<Button>(ResourceIds.btnSubscribe).setOnClickListener(::onSubscribeClick)
        rootView.findViewById<Button>(ResourceIds.termsButton).setOnClickListener(::onRestoreClick)
        rootView.findViewById<Button>(ResourceIds.privacyPolicyButton).setOnClickListener(::onTrialClick)
        rootView.findViewById<Button>(ResourceIds.learnMoreButton).setOnClickListener(::onLearnMoreClick)

        // views that get the prices in onStart
        tvFreeTrialPrice = rootView.findViewById(ResourceIds.tvFreeTrialPrice)
        tvTrialText = rootView.findViewById(ResourceIds.tvTrialText)
        btnFreeTrial = rootView.findViewById(ResourceIds.btnFreeTrial)
        btnSubscribe = rootView.findViewById(ResourceIds.btnSubscribe)

        // INVISIBLE rather than GONE keeps the badge's space, so the views around it do not shift.
        if (subscriptionNavViewModel.isProVersion()) {
            hideDiscountBadge(rootView)
        }

        return rootView
    }

    override fun onStart() {
        super.onStart()

        // Both binds run before the check, so the views get their text even when the error path is
        // taken; bindTrialPrices returns true, so only a null upgradeName reaches the else branch.
        val trialPriceSet = bindTrialPrices()
        val subscriptionPriceSet = bindSubscribePrice()

        if (trialPriceSet && subscriptionPriceSet) {
            // on purchase event, screen is dismissed
            lifecycleScope.launch {
                // flowWithLifecycle collects only while the fragment is at least STARTED, and
                // collection pauses when it drops below that state.
                billingViewModel.purchaseFlow
                    .flowWithLifecycle(lifecycle)
                    .collect(PurchaseEventCollector())
            }
            // Only a Restored state whose availability is Unavailable counts as an error here; all
            // other states are ignored.
            billingViewModel.billingStateLive.observe(this) { value ->
                if (value is BillingUiState.Restored && value.availability == Availability.Unavailable) {
                    showError(errorMessage)
                }
            }

            subscriptionNavViewModel.trackFragmentScreen(this@PurchaseFragment)
        } else {
            // we couldn't bind trial/subscription prices
            Logger.error("""Unable to set purchase experience, prices are NULL""")
            showError(errorMessage)
        }
    }

    /**
     * These are assigned in onCreateView, which runs before onStart; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvFreeTrialPrice: TextView
    private lateinit var tvTrialText: TextView
    private lateinit var btnSubscribe: Button
    private lateinit var btnFreeTrial: Button

    // A missing price is formatted as false; this always reports success
    private fun bindTrialPrices(): Boolean {
        if (billingViewModel.isNotSubscribed()) {
            // trialDays and monthly are passed in that order and must match the placeholders of
            // trialDaysPrice.
            val trialDays = billingViewModel.getTrialDays()

            val monthly = billingViewModel.productName ?: false

            tvTrialText.text = requireContext().getString(StringRes.trialDaysPrice, trialDays, monthly)
        } else {
            val monthly = billingViewModel.upgradeName ?: false

            // For subscribed users the trial button is removed from the layout, and the subscribe
            // button is restyled as the highlighted one.
            btnFreeTrial.visibility = View.GONE
            btnSubscribe.setTextAppearance(StyleRes.highlightedButtonText)
            btnSubscribe.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorRes.highlightedButtonBackground))

            tvFreeTrialPrice.text = requireContext().getString(StringRes.freeTrialPrice, monthly)
            tvTrialText.text = requireContext().getString(StringRes.trialTextPrice, monthly)
        }
        return true
    }

    private fun bindSubscribePrice(): Boolean {
        // A null upgradeName returns false before the button text is set, which sends onStart to
        // the error path.
        val subscription = billingViewModel.upgradeName ?: return false

        btnSubscribe.text = requireContext().getString(StringRes.subscribePrice, subscription)
        return true
    }

    private fun hideDiscountBadge(rootView: View) {
        rootView.findViewById<TextView>(ResourceIds.discountBadge).visibility = View.INVISIBLE
    }

    // dismisses the screen on a purchase update, shows the message on a failure
    private inner class PurchaseEventCollector : FlowCollector<BillingState> {
        override suspend fun emit(value: BillingState) {
            // Any other BillingState is ignored.
            when (value) {
                is BillingState.PurchaseUpdate -> {
                    dismissPurchase()
                }
                is BillingState.PurchaseFailed -> {
                    showError(value.message)
                }
                else -> {
                }
            }
        }
    }
}
