package util

import android.content.res.Resources
import appcontext.AppContextHolder
import com.ralnovik.android.util.dpToPx
import com.ralnovik.android.util.isTablet
import com.ralnovik.android.util.pxToDp
import device.info.AppInfo

/**
 * Dimension and device checks for code that is handed no context: sizes go through the system
 * display metrics, build checks through the application context.
 */
object DimensionUtils {

    fun dpToPx(dp: Int): Int = dp.dpToPx()

    fun pxToDp(px: Int): Int = px.pxToDp()

    /**
     * The tablet rule of Configuration.isTablet, on the system configuration.
     */
    fun isTablet(): Boolean = Resources.getSystem().configuration.isTablet()

    /**
     * A debuggable build, which is not signed for a store.
     */
    fun isTestBuild(): Boolean = AppInfo.isDebuggable(AppContextHolder.appContext)

    /**
     * Installed from the Amazon Appstore.
     */
    fun isAmazonBuild(): Boolean = AppInfo.isAmazonInstall(AppContextHolder.appContext)
}
