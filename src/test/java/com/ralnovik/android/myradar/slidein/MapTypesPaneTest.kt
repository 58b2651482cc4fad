package com.ralnovik.android.myradar.slidein

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.slidein.ui.fragment.MapTypesFragment
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton
import com.ralnovik.android.myradar.toolbar.viewmodel.ToolbarViewModel
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapTypesPaneTest {

    @Test
    fun mapTypesButtonOfTheMainToolbarOpensThenClosesTheMapTypesPane() {
        val activity = Robolectric.buildActivity(MyRadarActivity::class.java).setup().get()
        val toolbarViewModel = ViewModelProvider(activity)[ToolbarViewModel::class.java]

        toolbarViewModel.buttonPressed(ToolbarButton.MAP_TYPES)
        shadowOf(Looper.getMainLooper()).idle()
        val pane = activity.supportFragmentManager.fragments.filterIsInstance<MapTypesFragment>().single()
        assertTrue(pane.isResumed)
        assertNotNull(pane.analytics)

        toolbarViewModel.buttonPressed(ToolbarButton.MAP_TYPES)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is MapTypesFragment })
    }
}
