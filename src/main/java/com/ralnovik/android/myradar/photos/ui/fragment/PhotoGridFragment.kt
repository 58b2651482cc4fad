/*
 * Shows a four-column grid of photo thumbnails whose data comes from a view model scoped to the
 * host activity. The data source is picked from the fragment arguments. onViewCreated finds the
 * views and attaches the adapter. Each onResume then re-subscribes to the view model's error and
 * photo streams, reads the browse type, and either requests photos for a tile coordinate or posts
 * a string list from the arguments. Each photo update replaces the adapter's whole list, an error
 * swaps the grid for a message, and tapping a cell navigates onward with that cell's position.
 */
package com.ralnovik.android.myradar.photos.ui.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds
import coil.load
import com.ralnovik.android.myradar.photos.model.Photo
import com.ralnovik.android.myradar.photos.ui.activity.PhotoBrowseType
import com.ralnovik.android.myradar.photos.ui.activity.PhotoBrowseType.LOCATION
import com.ralnovik.android.myradar.photos.ui.activity.PhotoBrowseType.MARS
import com.ralnovik.android.myradar.photos.ui.activity.PhotoBrowseType.USER
import com.ralnovik.android.myradar.photos.viewmodel.PhotoBrowseViewModel
import com.ralnovik.android.util.logOrThrow
import dagger.hilt.android.AndroidEntryPoint
import device.info.AppInfo

@AndroidEntryPoint
class PhotoGridFragment : Hilt_PhotoGridFragment() {
    /**
     * Lazy because requireContext only works once the fragment is attached; the flag is read only
     * in the LOCATION branch when no coordinate was given.
     */
    private val isDebugBuild: Boolean by lazy { AppInfo.isDebuggable(requireContext()) }
    /**
     * Scoped to the host activity, so the instance outlives this fragment's views and is shared
     * with other fragments of that activity that use activityViewModels.
     */
    private val viewModel by activityViewModels<PhotoBrowseViewModel>()

    /**
     * These lateinit views are assigned in onViewCreated, which runs before onResume reads them.
     */
    private lateinit var gridAdapter: PhotoGridAdapter
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var recyclerGrid: RecyclerView
    private lateinit var progressLoading: ProgressBar
    private lateinit var errorText: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.fragmentPhotoGrid, container, false)
    }

    /**
     * Clears the child views before the base class tears the view down.
     */
    override fun onDestroyView() {
        // Aggressive disposal of layout
        (view as? ViewGroup)?.removeAllViews()
        super.onDestroyView()
    }

    /**
     * onResume runs on every return to the foreground, so existing observers are removed first;
     * otherwise each resume would add another callback that fires on every update.
     */
    override fun onResume() {
        super.onResume()

        // The spinner stays up until a non-empty list arrives, so an empty result leaves it
        // showing.
        progressLoading.isVisible = true
        viewModel.errorLiveData.removeObservers(this)
        viewModel.photosLiveData.removeObservers(this)
        viewModel.errorLiveData.observe(this) { showError(it) }
        viewModel.photosLiveData.observe(this) {
            if (it.isNotEmpty()) progressLoading.isGone = true

            gridAdapter.items = it
            gridAdapter.notifyDataSetChanged()
        }

        // With no arguments or no readable browse type, the observers stay registered but no
        // photos are requested.
        val args = arguments ?: return
        // API 33 and later use the typed overload; older versions cast, and as? turns a value of
        // another type into null.
        val browseType = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getSerializable("PHOTO_BROWSE_TYPE_EXTRA", PhotoBrowseType::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getSerializable("PHOTO_BROWSE_TYPE_EXTRA") as? PhotoBrowseType
        }) ?: return

        setTitleForType(browseType)

        // Only MARS sets readOnly to true; LOCATION and USER set it to false.
        viewModel.readOnly = browseType == MARS

        when (browseType) {
            LOCATION -> {
                activity?.setTitle(getString(StringRes.photoTitleLocation))

                // A missing coordinate becomes an empty string, so an absent coordinate and an
                // empty one both take the error branch.
                val tileCoord = args.getString("PHOTO_TILE_COORD_EXTRA") ?: ""

                if (tileCoord.isEmpty()) {
                    showError(getString(StringRes.photoErrorNoCoord))
                    logOrThrow(isDebugBuild, "This needs a tile coordinate to function!")
                } else {
                    viewModel.getPhotos(tileCoord)
                }
            }
            else -> {
                // Pull in an array of URIs to display in the grid view
                val photoDataList = args.getStringArrayList("PHOTO_BROWSE_LIST_EXTRA") ?: return

                viewModel.postPhotos(photoDataList, browseType)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerGrid = view.findViewById(ResourceIds.recyclerGrid)
        progressLoading = view.findViewById(ResourceIds.progressLoading)
        errorText = view.findViewById(ResourceIds.errorText)

        gridAdapter = PhotoGridAdapter()
        // The span count of 4 matches the divisor used for the cell size in onCreateViewHolder.
        gridLayoutManager = GridLayoutManager(context, 4)

        recyclerGrid.apply {
            layoutManager = gridLayoutManager
            adapter = gridAdapter
        }
    }

    private fun showError(error: String) {
        // Hide the grid and the progress, then show the error
        recyclerGrid.isInvisible = true
        progressLoading.isInvisible = true
        errorText.isVisible = true
        errorText.text = error
    }

    private fun setTitleForType(browseType: PhotoBrowseType) {
        activity?.title = when (browseType) {
            LOCATION -> getString(StringRes.photoTitleLocation)
            USER -> getString(StringRes.photoTitleUser)
            MARS -> getString(StringRes.photoTitleMars)
        }
    }

    inner class PhotoGridAdapter : RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder>() {
        var items: List<Photo> = emptyList()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
            // Cells are square at a quarter of the parent's measured width; for example, a 1080 px
            // wide parent gives 270 px cells, and the 4 px padding on each side leaves 262 px for
            // the image.
            val cellSize = parent.measuredWidth / 4
            val container = FrameLayout(parent.context).apply {
                layoutParams = FrameLayout.LayoutParams(cellSize, cellSize)
                setPadding(4, 4, 4, 4)
            }
            val image = ImageView(context).apply {
                // Load the placeholder drawable before any photo is bound
                load(WidgetDrawableIds.placeholder)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            container.addView(image)
            return PhotoViewHolder(container, image)
        }

        override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) = bindPhoto(holder, position)

        private fun bindPhoto(holder: PhotoViewHolder, position: Int) {
            val tileItem = items[position]

            holder.image.load(tileItem.thumbUrl)

            // The listener is set again on each bind, so a recycled holder captures the position
            // it was most recently bound to.
            holder.image.setOnClickListener { onItemClick(position, it) }
        }

        private fun onItemClick(position: Int, view: View) {
            // Change fragments and pass an index to the pager
            val action = PhotoGridFragmentDirections.actionToPhotoDetail(position)

            // Navigate to the new destination
            Navigation.findNavController(view).navigate(action)
        }

        /**
         * The FrameLayout is the holder's root view, and the ImageView is kept so that bindPhoto
         * can load into it directly.
         */
        inner class PhotoViewHolder(val layout: FrameLayout, val image: ImageView) : RecyclerView.ViewHolder(layout)
    }
}
