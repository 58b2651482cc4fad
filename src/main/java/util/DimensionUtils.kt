package util

import android.app.ActivityManager
import android.content.res.Resources
import appcontext.AppContextHolder
import com.ralnovik.android.util.isTablet
import com.ralnovik.android.util.pxToDp
import device.info.AppInfo
import kotlin.math.roundToInt

/**
 * Screen measures and build facts for code that is handed no context: the system resources give
 * the display, the application context the install.
 */
object DimensionUtils {

    /**
     * Rounds, e.g. 58 dp at density 2.75 gives 160 px.
     */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    fun pxToDp(px: Int): Int = px.pxToDp()

    fun isTablet(): Boolean = Resources.getSystem().configuration.isTablet()

    /**
     * An install from the Amazon store bills through Amazon.
     */
    fun isAmazonBuild(): Boolean = AppInfo.isAmazonInstall(AppContextHolder.appContext)

    /**
     * A device in a test harness reaches no store.
     */
    fun isTestBuild(): Boolean = ActivityManager.isRunningInTestHarness()
}
