package com.ralnovik.android.myradar.app

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.car.app.CarAppService
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.common.auto.CarHost
import com.ralnovik.android.stubs.wuconfig.WuConfigServer
import com.ralnovik.android.myradar.forecast.api.ForecastApiFactory
import stubs.arity.ArityStubServer
import stubs.aviation.AviationStubServer
import stubs.forecast.ForecastStubServer
import stubs.geolocation.GeolocationStubServer
import stubs.messaging.MessagesStubServer
import stubs.notifications.NotificationsStubServer
import stubs.perstation.PerStationStubServer
import stubs.photos.PhotosStubServer
import stubs.privacy.PrivacyStubServer
import stubs.radar.StaticRadarStubServer
import stubs.remoteconfig.RemoteConfigStubServer
import stubs.satellites.SatellitesStubServer
import stubs.search.SearchStubServer
import stubs.telemetry.TelemetryStubServer
import stubs.video.VideoStubServer
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The start command: starts the app under Robolectric as the Android host and shows what it
 * shows. `mvn -B -q test -Dtest=StartApp` starts the manifest's Application and launcher activity;
 * `-Dstart=<class>` starts that activity, service or receiver instead, and `-Dstart=action:<action>`
 * (with `-Ddata=<uri>`) the activity that the intent resolves to; a car-app service runs in the car
 * host (CarHost), which prints each screen's template (`-Daction=`/`-Ddata=` give its intent). It follows the activities that
 * each one starts, saves the resumed screen as target/start-<activity>.png and prints its texts.
 * The stand-in servers of stubs/ run on loopback, where the app's settings point.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
class StartApp {

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun start() {
        val start = System.getProperty("start").orEmpty()
        println("Application: ${app.javaClass.name}")
        // The forecast host is a setting (ForecastApiFactory's pref), pointed at the forecast stand-in.
        (app as? MyRadarApplication)?.prefRepository?.putString(ForecastApiFactory.FORECAST_BASE_PREF, forecastServer.baseUrl)
        // The driving SDK's API host is the SDK's own setting ("api_base_url"), pointed at its stand-in.
        app.getSharedPreferences("com.selrator.appex.preferences", android.content.Context.MODE_PRIVATE).edit()
            .putString("api_base_url", arityServer.baseUrl).commit()
        val component = if (start.isEmpty() || start.startsWith("action:")) null else Class.forName(start)
        when {
            component != null && CarAppService::class.java.isAssignableFrom(component) ->
                @Suppress("UNCHECKED_CAST")
                CarHost.run(app, component as Class<out CarAppService>, carIntent())
            component != null && Service::class.java.isAssignableFrom(component) -> startService(component)
            component != null && BroadcastReceiver::class.java.isAssignableFrom(component) -> sendBroadcast(component)
            else -> show(startActivities(activityIntent(start, component)))
        }
    }

    private fun activityIntent(start: String, component: Class<*>?): Intent = when {
        component != null -> Intent(app, component)
        start.startsWith("action:") ->
            Intent(start.removePrefix("action:")).setPackage(app.packageName).apply {
                System.getProperty("data")?.let { data = Uri.parse(it) }
            }
        else -> requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName)) {
            "The manifest declares no launcher activity"
        }
    }

    /** The intent the car host hands the session: `-Daction=` and `-Ddata=` (a geo: URI) if given. */
    private fun carIntent(): Intent = Intent(System.getProperty("action")).apply {
        System.getProperty("data")?.let { data = Uri.parse(it) }
    }

    /**
     * Starts the activity, then each activity that the one before it starts, until one starts none.
     */
    private fun startActivities(first: Intent): Activity {
        var intent = first
        repeat(MAX_HOPS) {
            val activityClass = resolveActivity(intent)
            println("Starting ${activityClass.name}")
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(activityClass as Class<Activity>, intent).setup().get()
            ShadowLooper.idleMainLooper()
            intent = shadowOf(app).nextStartedActivity ?: return activity
        }
        error("More than $MAX_HOPS activities started in a row")
    }

    private fun resolveActivity(intent: Intent): Class<*> {
        val name = intent.component?.className
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
            ?: error("No activity handles $intent")
        return Class.forName(name)
    }

    private fun startService(serviceClass: Class<*>) {
        println("Starting ${serviceClass.name}")
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(serviceClass as Class<Service>, Intent(app, serviceClass)).create().startCommand(0, 1)
        ShadowLooper.idleMainLooper()
        println("Started ${serviceClass.simpleName}")
    }

    private fun sendBroadcast(receiverClass: Class<*>) {
        val intent = Intent(System.getProperty("action")).setClass(app, receiverClass)
        println("Sending $intent")
        (receiverClass.getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, intent)
        ShadowLooper.idleMainLooper()
        println("Received by ${receiverClass.simpleName}")
    }

    private fun show(activity: Activity) {
        println("Resumed: ${activity.javaClass.name}")
        // Lets the screen's first loads from the stand-in servers (off the main thread) come back.
        repeat(SETTLE_STEPS) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        val root = activity.window.decorView
        val png = File("target/start-${activity.javaClass.simpleName}.png")
        png.parentFile.mkdirs()
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${png.absolutePath} (${bitmap.width}x${bitmap.height})")
        println("Texts on screen:")
        printTexts(root)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let {
            println("Dialog:")
            printTexts(it)
        }
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        val text = (view as? TextView)?.text?.toString()?.trim().orEmpty()
        when {
            text.isNotEmpty() -> println("  $text")
            view.contentDescription?.isNotBlank() == true && view !is ViewGroup -> println("  [${view.contentDescription}]")
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
        }
    }

    companion object {
        private const val MAX_HOPS = 5
        private const val SETTLE_STEPS = 30
        private val stubStops = mutableListOf<() -> Unit>()
        private lateinit var forecastServer: ForecastStubServer
        private lateinit var arityServer: ArityStubServer

        /**
         * Each stand-in listens on the port of the app's setting for its server
         * (res/values/billing_settings.xml, server_settings.xml, firebase_settings.xml, search_settings.xml, media_settings.xml); they start before the
         * Application, whose onCreate already calls them.
         */
        @BeforeClass
        @JvmStatic
        fun startStubs() {
            WuConfigServer.start(WuConfigServer.DEFAULT_PORT).also { stubStops += { it.stop() } }
            PrivacyStubServer.start(8092).also { stubStops += { it.stop() } }
            NotificationsStubServer.start(8093).also { stubStops += { it.stop() } }
            MessagesStubServer.start(8094).also { stubStops += { it.stop() } }
            SearchStubServer.start(8098).also { stubStops += { it.stop() } }
            SatellitesStubServer.start(8096).also { stubStops += { it.stop() } }
            GeolocationStubServer.start(8095).also { stubStops += { it.stop() } } // tv
            AviationStubServer.start(8097).also { stubStops += { it.stop() } }
            PerStationStubServer.start(8099).also { stubStops += { it.stop() } }
            PhotosStubServer.start(8100).also { stubStops += { it.stop() } }
            VideoStubServer.start(8101).also { stubStops += { it.stop() } }
            forecastServer = ForecastStubServer.start().also { stubStops += { it.stop() } }
            RemoteConfigStubServer.start(8102).also { stubStops += { it.stop() } }
            arityServer = ArityStubServer.start().also { stubStops += { it.stop() } }
            TelemetryStubServer.start(8103).also { stubStops += { it.stop() } }
            StaticRadarStubServer.start(8104).also { stubStops += { it.stop() } } // widgets (widget_settings.xml)
        }

        @AfterClass
        @JvmStatic
        fun stopStubs() {
            stubStops.forEach { it() }
            stubStops.clear()
        }
    }
}
