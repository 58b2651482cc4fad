/*
 * Launches MyRadarActivity, presses the RouteCast toolbar button through the activity-scoped
 * ToolbarViewModel, and idles the main looper so the posted work runs. The test then reads the
 * next started intent: it must open SubscriptionActivity with the RouteCast entitlement, while the
 * forecast fragment stays in the fragment manager.
 */
package com.ralnovik.android.myradar.roadweather

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.billing.ui.SubscriptionActivity
import com.ralnovik.android.myradar.forecast.ui.ForecastFragment
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton
import com.ralnovik.android.myradar.toolbar.viewmodel.ToolbarViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * RouteCast is gated: for a user without it, the toolbar's RouteCast button opens the
 * store on the RouteCast entitlement and the forecast panel stays.
 */
@RunWith(RobolectricTestRunner::class)
class RouteCastToolbarTest {

    @Test
    fun routeCastButtonOpensThePaywallForAnUnpaidUser() {
        val activity = Robolectric.buildActivity(MyRadarActivity::class.java).setup().get()
        // ViewModelProvider(activity) returns the activity's own ToolbarViewModel instance, so
        // this press reaches the same observers the activity set up.
        ViewModelProvider(activity)[ToolbarViewModel::class.java].buttonPressed(ToolbarButton.ROUTECAST)
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SubscriptionActivity::class.java.name, started.component?.className)
        // The entitlement travels as its ordinal under "ENTITLEMENT_KEY"; the default -1 makes a
        // missing extra fail the check.
        assertEquals(Entitlement.ROUTECAST.ordinal, started.getIntExtra("ENTITLEMENT_KEY", -1))
        assertTrue(activity.supportFragmentManager.fragments.any { it is ForecastFragment })
    }
}
