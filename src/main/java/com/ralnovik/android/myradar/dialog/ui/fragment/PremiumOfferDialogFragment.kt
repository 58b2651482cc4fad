/*
 * Hosts PremiumOfferDialogView and wires its three callbacks to the activity-scoped
 * BillingViewModel. On first creation it reports the current PremiumOfferDialogModel's config to
 * trackPremiumOffer. Trial length and both prices are read from the billing view model while
 * composing. Continue launches a purchase with subscriptionDetails and subscribe launches one with
 * offerDetails, each only when those details are non-null. Every callback ends in
 * onDialogDismissed().
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.billing.ui.PremiumOfferDialogView
import com.ralnovik.android.myradar.billing.viewmodel.BillingViewModel
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.dialog.model.PremiumOfferDialogModel

/**
 * The premium trial offer: continue starts the monthly subscription with its free trial, subscribe
 * the yearly one. Presenting it records the offer code, so each offer is shown once.
 */
class PremiumOfferDialogFragment : BaseDialogFragment() {
    /**
     * Activity-scoped, so this dialog uses the same BillingViewModel instance as the hosting
     * activity.
     */
    private val billingViewModel: BillingViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Clears the window's default background so only the offer view's own drawing shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        (dialogViewModel.currentDialog as? PremiumOfferDialogModel)?.let {
            // Only on first creation, not when the view is rebuilt after a configuration change.
            if (savedInstanceState == null) billingViewModel.trackPremiumOffer(it.config)
        }

        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                MyRadarTheme {
                    // productName and upgradeName are passed as the monthly and yearly prices; a
                    // null name becomes an empty string rather than failing.
                    PremiumOfferDialogView(
                        monthlyFreeTrialDuration = billingViewModel.getTrialDays(),
                        monthlyPrice = billingViewModel.productName.orEmpty(),
                        yearlyPrice = billingViewModel.upgradeName.orEmpty(),
                        onContinueClicked = {
                            billingViewModel.subscriptionDetails?.let {
                                // Billing needs an Activity to launch its flow. With null
                                // subscriptionDetails the click only dismisses.
                                billingViewModel.launchPurchase(requireActivity(), it)
                            }
                            onDialogDismissed()
                        },
                        onSubscribeClicked = {
                            billingViewModel.offerDetails?.let {
                                // Same pattern with offerDetails; the dialog is dismissed whether
                                // or not a purchase was launched.
                                billingViewModel.launchPurchase(requireActivity(), it)
                            }
                            onDialogDismissed()
                        },
                        onCloseClicked = { onDialogDismissed() }
                    )
                }
            }
        }
    }
}
