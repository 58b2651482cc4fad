/*
 * Handles the search action. A non-automotive device without the ROUTECAST entitlement goes
 * through a paywall flow, and every other case opens the search screen directly. While the stored
 * bypass count is below the limit, a bypass screen is pushed, and only a true result from it leads
 * on to search once this screen is resumed. Otherwise the purchase paywall is pushed. A location
 * picked in search is handed to the navigation presenter.
 */
package com.ralnovik.android.common.auto.template

import android.content.pm.PackageManager
import androidx.car.app.CarContext
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.search.model.SearchResult
import kotlinx.coroutines.launch
import paywall.PaywallKeys
import logging.Logger

internal class SearchActionClick(private val context: CarContext, private val screen: RadarScreen) : () -> Unit {

    override fun invoke() {
        performSearchAction()
    }

    fun performSearchAction() {
        // FEATURE_AUTOMOTIVE marks Android Automotive OS devices, and these skip the paywall
        // whatever the entitlement.
        val isAutomotive = context.packageManager.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)
        val hasBillingEntitlement = screen.myRadarBilling.hasEntitlement(Entitlement.ROUTECAST)

        Logger.info("onSearchActionClick, hasRouteCast: $hasBillingEntitlement")

        if (!hasBillingEntitlement && !isAutomotive) {
            // The count defaults to 0 when nothing is stored, and this method only reads it.
            val bypassPaywallCount = screen.prefRepository.getInt(PaywallKeys.bypassCount(), 0)
            Logger.info("onSearchActionClick, bypassPaywallCount: $bypassPaywallCount")

            // Counts 0 through 3 show the bypass screen, while a count of 4 or more goes to the
            // purchase paywall.
            if (bypassPaywallCount < 4) {
                screen.screenManager.pushForResult(BypassPaywallScreen(context)) { result ->
                    onBypassResult(screen, context, result)
                }
            } else {
                // the bypass limit is reached, so go on to the purchase paywall screen
                screen.screenManager.push(SearchPaywallScreen(context, screen.analytics))

                // if this is not automotive, track that we've
                // shown the paywall
                if (!isAutomotive) {
                    screen.aaEventsMediator.notifyPaywallShown()
                }
            }
        } else {
            // the user has the entitlement or this is automotive: no paywall
            navigateToSearchScreen(context, screen)
        }
    }

    companion object {
        private fun onSearchResult(screen: RadarScreen, result: Any?) {
            // Any other result type, including null, is ignored.
            if (result !is SearchResult.LocationSearchResult) return

            Logger.info("onSearchActionClick, result: $result")

            // hand the selected location to the navigation presenter
            screen.navigationPresenter.selectResult(result)
        }

        private fun onBypassResult(screen: RadarScreen, context: CarContext, result: Any?) {
            // Only a Boolean true continues, so false, null or any other type ends here.
            if (result !is Boolean || !result) return

            // wait until the screen is resumed before pushing the search screen
            screen.lifecycleScope.launch {
                // withResumed suspends until the lifecycle is RESUMED and then runs the push. If
                // the screen is destroyed first, lifecycleScope cancels the coroutine and search
                // never opens.
                screen.lifecycle.withResumed {
                    navigateToSearchScreen(context, screen)
                }
            }
        }

        /**
         * Both the direct path in performSearchAction and onBypassResult call this, and the pushed
         * screen's result always goes to onSearchResult.
         */
        fun navigateToSearchScreen(context: CarContext, screen: RadarScreen) {
            screen.screenManager.pushForResult(
                SearchScreen(
                    context,
                    screen.locationSearchPresenter,
                    screen.analytics
                )
            ) { result ->
                onSearchResult(screen, result)
            }
        }
    }
}
