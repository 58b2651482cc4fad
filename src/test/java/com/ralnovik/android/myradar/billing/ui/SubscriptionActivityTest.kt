/*
 * Drives SubscriptionActivity under Robolectric along two routes: a store deep link, where a
 * purchase ends on the error screen, and a start for a gated entitlement, which opens its paywall
 * and then the restore screen. Before each test, waitForTheStore holds until StandInStore has seen
 * two purchase queries. Each test then launches the activity and reads the navigation host's
 * primary fragment through currentFragment. The main looper is idled after every launch or click,
 * because fragment transactions and billing callbacks are posted to the main thread and have not
 * run until it is.
 */
package com.ralnovik.android.myradar.billing.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.billing.ui.fragment.ErrorFragment
import com.ralnovik.android.myradar.billing.ui.fragment.HurricaneTeaserFragment
import com.ralnovik.android.myradar.billing.ui.fragment.PurchaseFragment
import com.ralnovik.android.myradar.billing.ui.fragment.RestorePurchasesFragment
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.stubs.billing.StandInStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The subscription store, started as the app starts it, against the stand-in store.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionActivityTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun waitForTheStore() {
        // The app's billing connects at start; the store screen shows prices once it has
        // restored the purchases (one query for in-app products, one for subscriptions).
        val deadline = System.currentTimeMillis() + 20_000
        // Polls for at most 20 seconds and leaves as soon as two queries have run. A timeout does
        // not fail here; a store that is late shows up later as a failed assertion.
        while (StandInStore.purchaseQueries < 2 && System.currentTimeMillis() < deadline) {
            // Idling runs the billing callbacks posted so far, and the sleep gives work on other
            // threads time to move on between idles.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // One last idle drains what the final query posted before any test launches the activity.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The fragment is read inside onActivity, which runs on the main thread, and handed out
     * through the captured var. It returns null when the host has no primary fragment, and the
     * callers' is-checks then report that value.
     */
    private fun ActivityScenario<SubscriptionActivity>.currentFragment(): Fragment? {
        var fragment: Fragment? = null
        onActivity { activity ->
            val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            fragment = host.childFragmentManager.primaryNavigationFragment
        }
        return fragment
    }

    @Test
    fun storeLinkShowsTheProductsUnpaidAndAPurchaseEndsOnTheErrorScreen() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("myradar://store")).setPackage(context.packageName)
        ActivityScenario.launch<SubscriptionActivity>(intent).use { scenario ->
            shadowOf(Looper.getMainLooper()).idle()
            val purchase = scenario.currentFragment()
            assertTrue("store opens on the product list, was $purchase", purchase is PurchaseFragment)

            // The is-check above is what lets the !! hold.
            val subscribe = purchase!!.requireView().findViewById<Button>(R.id.btnSubscribe)
            // The yearly premium price, as the stand-in store lists it.
            assertTrue(subscribe.text.toString(), subscribe.text.contains("$19.99"))

            // StandInStore refuses this purchase; the idle that follows lets the refusal navigate
            // to ErrorFragment.
            subscribe.performClick()
            shadowOf(Looper.getMainLooper()).idle()

            val error = scenario.currentFragment()
            assertTrue("the refused purchase ends on the error screen, was $error", error is ErrorFragment)
            val message = error!!.requireView().findViewById<TextView>(R.id.tv_error_message).text.toString()
            // The message must carry the code that the refusal returned.
            assertTrue(message, message.contains("Code: 4"))
        }
    }

    @Test
    fun aGatedJobOpensItsPaywallAndRestoreFindsNoPurchases() {
        // Robolectric only records the startActivity call that start makes. The recorded intent,
        // with its extras and flags, is then launched through ActivityScenario.
        // FLAG_ACTIVITY_NEW_TASK is needed because start is given the application context.
        SubscriptionActivity.start(context, Entitlement.HURRICANES, Intent.FLAG_ACTIVITY_NEW_TASK)
        val started = shadowOf(context).nextStartedActivity
        ActivityScenario.launch<SubscriptionActivity>(started).use { scenario ->
            shadowOf(Looper.getMainLooper()).idle()
            val paywall = scenario.currentFragment()
            assertTrue("was $paywall", paywall is HurricaneTeaserFragment)
            // The toolbar title is read on the main thread, through onActivity.
            scenario.onActivity { activity ->
                assertEquals("Hurricane tracker", activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
            }
            // Restore, for an unpaid user, ends on the no-purchases message.
            paywall!!.requireView().findViewById<Button>(R.id.btn_restore).performClick()
            // The click navigates only after the main looper runs.
            shadowOf(Looper.getMainLooper()).idle()
            val restore = scenario.currentFragment()
            assertTrue("was $restore", restore is RestorePurchasesFragment)
            assertEquals("No purchases", restore!!.requireView().findViewById<TextView>(R.id.textRestoreAnnounce).text.toString())
        }
    }
}
