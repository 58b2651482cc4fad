/*
 * Stand-in for the two pieces of androidx.navigation:navigation-ui that the app uses
 * (AppBarConfiguration with its Builder, Toolbar.setupWithNavController and
 * NavigationUI.setupActionBarWithNavController); that library is not served here.
 * Like the library, the toolbar takes each destination's label as its title, shows the up arrow
 * except on the top-level destinations, and on up navigates up the graph, or calls the fallback
 * listener when there is nothing to go up to.
 */
package androidx.navigation.ui

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController

class AppBarConfiguration(
    val topLevelDestinationIds: Set<Int>,
    val fallbackOnNavigateUpListener: () -> Boolean = { false },
) {
    class Builder(vararg topLevelDestinationIds: Int) {
        private val topLevelDestinationIds = topLevelDestinationIds.toSet()

        fun build() = AppBarConfiguration(topLevelDestinationIds)
    }
}

fun Toolbar.setupWithNavController(navController: NavController, configuration: AppBarConfiguration) {
    navController.addOnDestinationChangedListener { _, destination, _ ->
        destination.label?.let { title = it }
        navigationIcon = if (destination.id in configuration.topLevelDestinationIds) {
            null
        } else {
            DrawerArrowDrawable(context).apply { progress = 1f }
        }
    }
    setNavigationOnClickListener {
        val current = navController.currentDestination
        val wentUp = current != null &&
            current.id !in configuration.topLevelDestinationIds &&
            navController.navigateUp()
        if (!wentUp) configuration.fallbackOnNavigateUpListener()
    }
}

object NavigationUI {
    /**
     * The activity's action bar takes each destination's label as its title and shows the up
     * arrow except on the top-level destinations; the activity's onSupportNavigateUp does the up.
     */
    @JvmStatic
    fun setupActionBarWithNavController(
        activity: androidx.appcompat.app.AppCompatActivity,
        navController: NavController,
        configuration: AppBarConfiguration,
    ) {
        navController.addOnDestinationChangedListener { _, destination, _ ->
            val actionBar = activity.supportActionBar ?: return@addOnDestinationChangedListener
            destination.label?.let { actionBar.title = it }
            actionBar.setDisplayHomeAsUpEnabled(destination.id !in configuration.topLevelDestinationIds)
        }
    }
}
