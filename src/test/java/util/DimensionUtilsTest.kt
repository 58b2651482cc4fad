/*
 * Checks DimensionUtils.isTablet against two screen sizes that Robolectric's qualifiers set for
 * each test.
 */
package util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DimensionUtilsTest {

    /**
     * 800 × 1280 dp counts as a tablet, while 411 × 891 dp below does not.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    fun tabletScreenCountsAsTablet() {
        assertTrue(DimensionUtils.isTablet())
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun phoneScreenIsNoTablet() {
        assertFalse(DimensionUtils.isTablet())
    }
}
