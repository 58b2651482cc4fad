package com.ralnovik.android.myradar.app.services.forecast.wear

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.DataItemAsset
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.PutDataMapRequest
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.activity.LaunchActivity
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import sun.misc.Unsafe

/**
 * The watch's data items reach the manifest's WearListener, which tracks the watch's
 * events, opens the app on the phone and mails the watch's diagnostic report.
 */
@RunWith(RobolectricTestRunner::class)
class WearListenerTest {

    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()

    /** A data item as the watch puts it: its path and its DataMap, encoded by the library. */
    private class WatchItem(path: String, fill: DataMap.() -> Unit) : DataItem {
        private val request = PutDataMapRequest.create(path).apply { dataMap.fill() }.asPutDataRequest()
        private var data: ByteArray? = request.data
        override fun getUri(): Uri = request.uri
        override fun getData(): ByteArray? = data
        override fun setData(data: ByteArray?): DataItem = apply { this.data = data }
        override fun getAssets(): Map<String, DataItemAsset> = emptyMap()
        override fun freeze(): DataItem = this
        override fun isDataValid() = true
    }

    private class Changed(private val item: DataItem) : DataEvent {
        override fun getType() = DataEvent.TYPE_CHANGED
        override fun getDataItem() = item
        override fun freeze(): DataEvent = this
        override fun isDataValid() = true
    }

    /**
     * The buffer that the data layer hands the service, over the test's events. The library builds
     * it on a DataHolder, whose class this JVM's verifier refuses (R8 put a try block before its
     * super call), so it is allocated without its constructor. The library's getEntry is compiled
     * as a synthetic bridge, which Kotlin does not see as its implementation.
     */
    @Suppress("ABSTRACT_CLASS_MEMBER_NOT_IMPLEMENTED")
    private class Events : DataEventBuffer(error("allocated without its constructor")) {
        lateinit var events: List<DataEvent>
        override fun getCount() = events.size
        override fun iterator(): MutableIterator<DataEvent> = events.toMutableList().iterator()
    }

    private fun events(vararg items: DataItem): DataEventBuffer {
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        return (unsafe.allocateInstance(Events::class.java) as Events).apply { events = items.map(::Changed) }
    }

    @Test
    fun eachWatchPathDoesItsWork() {
        val listener = Robolectric.buildService(WearListener::class.java).create().get()

        listener.onDataChanged(events(WatchItem("/data/track") { putString("trackEventKey", "v_wear_radar_opened") }))
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any {
            it.msg.startsWith("event f_wear") && "p_wear_event=v_wear_radar_opened" in it.msg
        })

        listener.onDataChanged(events(WatchItem("/request/open_on_phone") {}))
        assertEquals(LaunchActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        listener.onDataChanged(events(WatchItem("/data/diagnostic") { putString("diagnosticKey", "watch: radar frames 12") }))
        var chooser: Intent? = null
        repeat(100) {
            if (chooser == null) {
                Thread.sleep(50)
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
                chooser = shadowOf(app).nextStartedActivity
            }
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
        val email = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        val report = email.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("watch: radar frames 12", app.contentResolver.openInputStream(report)!!.bufferedReader().readText())
    }
}
