package com.ralnovik.android.myradar.billing

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.billing.ui.SubscriptionActivity
import com.ralnovik.android.myradar.billing.viewmodel.BillingViewModel
import com.ralnovik.android.myradar.roadweather.ui.fragment.RouteCastFragment
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton
import com.ralnovik.android.myradar.toolbar.viewmodel.ToolbarViewModel
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.stubs.billing.StandInStore
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The gates of the paid jobs for a user whose premium subscription the stand-in store owns (set
 * by this test only): the app's billing restores it at start, and the gates open. The unpaid side
 * is RouteCastToolbarTest and SubscriptionActivityTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PaidEntitlementGateTest.PremiumUserApp::class)
class PaidEntitlementGateTest {

    /** The app, started for a user whose store account holds the yearly premium subscription. */
    class PremiumUserApp : MyRadarApplication() {
        override fun onCreate() {
            StandInStore.ownedSkus[getString(R.string.premium3YearlyProductId)] = BillingClient.SkuType.SUBS
            super.onCreate()
        }
    }

    private val app = ApplicationProvider.getApplicationContext<MyRadarApplication>()

    /** The map screen, once the app's billing has restored the purchases of the store. */
    private fun restoredMap(): MyRadarActivity {
        val activity = Robolectric.buildActivity(MyRadarActivity::class.java).setup().get()
        val billing = ViewModelProvider(activity)[BillingViewModel::class.java]
        val deadline = System.currentTimeMillis() + 20_000
        while (!billing.hasRouteCast() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return activity
    }

    @Test
    fun routeCastFromTheToolbarOpensTheRouteScreen() {
        val activity = restoredMap()

        ViewModelProvider(activity)[ToolbarViewModel::class.java].buttonPressed(ToolbarButton.ROUTECAST)
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.supportFragmentManager.fragments.any { it is RouteCastFragment })
    }

    @Test
    fun theStoreClosesAtOnceForAPremiumUser() {
        restoredMap()

        SubscriptionActivity.start(app, Entitlement.HURRICANES, Intent.FLAG_ACTIVITY_NEW_TASK)
        val store = Robolectric.buildActivity(
            SubscriptionActivity::class.java, shadowOf(app).nextStartedActivity,
        ).create().get()

        assertTrue(store.isFinishing)
    }
}
