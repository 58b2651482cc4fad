package com.ralnovik.android.myradar.dialog

import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.dialog.model.AviationInaccurateDialogModel
import com.ralnovik.android.myradar.dialog.model.DialogModel
import com.ralnovik.android.myradar.dialog.model.MotdDialogModel
import com.ralnovik.android.myradar.dialog.model.PlayServicesUpdateDialogModel
import com.ralnovik.android.myradar.dialog.model.RateMeIntroDialogModel
import com.ralnovik.android.myradar.dialog.ui.fragment.AviationInaccurateDialogFragment
import com.ralnovik.android.myradar.dialog.ui.fragment.MotdDialogFragment
import com.ralnovik.android.myradar.dialog.ui.fragment.PlayServicesUpdateDialogFragment
import com.ralnovik.android.myradar.dialog.ui.fragment.RateMeDialogFragment
import com.ralnovik.android.myradar.dialog.viewmodel.DialogViewModel
import motd.Motd
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Automatic prompts and in-app messages: a dialog queued on the main map screen opens its
 * own screen once the queue's one-second poll picks it up; a dialog with a show limit of one is
 * not queued again after it was shown.
 */
@RunWith(RobolectricTestRunner::class)
class MapDialogsTest {

    private val activity by lazy { Robolectric.buildActivity(MyRadarActivity::class.java).setup().get() }

    /** Queues the model, lets the queue emit it, and closes whatever it opened. */
    private fun show(model: DialogModel): Fragment? {
        ViewModelProvider(activity)[DialogViewModel::class.java].showDialog(model)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val shown = activity.supportFragmentManager.findFragmentByTag("dialog_tag")
        (shown as? DialogFragment)?.dismissNow()
        shadowOf(Looper.getMainLooper()).idle()
        return shown
    }

    @Test
    fun eachQueuedDialogOpensItsScreen() {
        assertTrue(show(MotdDialogModel(Motd("1", "Storms tonight", ""))) is MotdDialogFragment)
        assertTrue(show(PlayServicesUpdateDialogModel()) is PlayServicesUpdateDialogFragment)
        assertTrue(show(RateMeIntroDialogModel()) is RateMeDialogFragment)
    }

    @Test
    fun aDialogShownOnceIsNotShownAgain() {
        assertTrue(show(AviationInaccurateDialogModel()) is AviationInaccurateDialogFragment)
        assertNull(show(AviationInaccurateDialogModel()))
    }
}
