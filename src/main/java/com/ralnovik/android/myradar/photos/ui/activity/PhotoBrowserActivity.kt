/*
 * Shows photos, or an upload screen, through a navigation graph whose setup comes from intent
 * extras. The companion start method builds that intent from a map item. A Photo sends a tile
 * coordinate, while MarsRover and UserPhoto items send a list of photo ids; each is tagged with a
 * PhotoBrowseType. onCreate only inflates the graph, and the first onResume attaches it, switching
 * the start destination when an upload file extra is present. Both the up arrow and the back press
 * pop one destination, or finish the activity when nothing is left to pop.
 */
package com.ralnovik.android.myradar.photos.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.findNavController
import com.ralnovik.android.common.tectonic.model.mapitems.MarsRover
import com.ralnovik.android.common.tectonic.model.mapitems.Photo
import com.ralnovik.android.common.tectonic.model.mapitems.TectonicMapItem
import com.ralnovik.android.common.tectonic.model.mapitems.UserPhoto
import com.ralnovik.android.myradar.dialog.DialogModule
import com.ralnovik.android.myradar.photos.PhotoLaunchModule
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.navigation as NavGraphIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

/**
 * Provides access to Tectonic photo browsing and uploading functionality.
 */
@AndroidEntryPoint
class PhotoBrowserActivity : Hilt_PhotoBrowserActivity() {
    private lateinit var navController: NavController
    private lateinit var navGraph: NavGraph
    private lateinit var appBarConfig: AppBarConfiguration
    /**
     * Stays false until the first onResume, which is also where appBarConfig is assigned and the
     * graph is set on navController.
     */
    private var graphSet = false

    @Inject
    lateinit var photoLaunchModule: PhotoLaunchModule

    @Inject
    lateinit var dialogModule: DialogModule

    /**
     * If navigateUp has nothing to pop, the activity finishes and reports the up action as
     * handled, so up on the start destination closes the browser.
     */
    override fun onSupportNavigateUp(): Boolean {
        return if (!navController.navigateUp()) {
            finish()
            true
        } else {
            super.onSupportNavigateUp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.photoBrowser)

        navController = findNavController(ResourceIds.navHostFragment)
        // Inflated but not set here, so onResume can still change the start destination before the
        // graph is attached.
        navGraph = navController.navInflater.inflate(NavGraphIds.photoBrowse)

        // Enabled from the start, so this callback takes every back press while the activity is at
        // least started.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // override the back button
                if (!navController.navigateUp()) finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()

        // The graph is set only once per activity instance, so returning here keeps the back stack.
        if (graphSet) return
        graphSet = true

        // our nav graph start destination depends on what we've been asked to do
        if (intent.hasExtra("PHOTO_UPLOAD_FILE_EXTRA")) {
            // Without the upload extra, the start destination declared in the graph resource
            // stays.
            navGraph.setStartDestination(ResourceIds.photoUpload)
        }
        // The extras sent by start, such as the browse type and the tile coordinate or id list,
        // become the start destination's arguments.
        navController.setGraph(navGraph, intent.extras)

        // Built with no top-level destination ids; onSupportNavigateUp above handles up once the
        // stack is empty.
        appBarConfig = AppBarConfiguration.Builder().build()
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfig)
    }

    companion object {
        /**
         * Only Photo, MarsRover and UserPhoto items open the browser; for any other map item
         * nothing happens.
         */
        fun start(activity: AppCompatActivity, mapItem: TectonicMapItem) {
            when (mapItem) {
                is Photo -> {
                    with(Intent(activity, PhotoBrowserActivity::class.java)) {
                        putExtra("PHOTO_BROWSE_TYPE_EXTRA", PhotoBrowseType.LOCATION)
                        putExtra("PHOTO_TILE_COORD_EXTRA", mapItem.photoTileCoord)

                        activity.startActivity(this)
                    }
                }
                is MarsRover, is UserPhoto -> {
                    // For example, a MarsRover item is tagged MARS and a UserPhoto item USER; both
                    // send their photo ids.
                    val isMars = mapItem is MarsRover
                    val type = if (isMars) PhotoBrowseType.MARS else PhotoBrowseType.USER
                    val photoIds = when (mapItem) {
                        is MarsRover -> mapItem.photoIds
                        is UserPhoto -> mapItem.photoIds
                        else -> emptyList()
                    }

                    with(Intent(activity, PhotoBrowserActivity::class.java)) {
                        putExtra("PHOTO_BROWSE_TYPE_EXTRA", type)
                        // Copied into an ArrayList because putStringArrayListExtra takes that
                        // type; ids ["a", "b"] travel as a two-item list.
                        putStringArrayListExtra("PHOTO_BROWSE_LIST_EXTRA", ArrayList(photoIds))

                        activity.startActivity(this)
                    }
                }
                else -> Unit
            }
        }
    }
}
