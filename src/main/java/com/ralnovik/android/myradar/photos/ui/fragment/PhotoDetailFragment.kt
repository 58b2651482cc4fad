/*
 * Shows a swipeable pager of photos taken from the shared activity view model, starting at the
 * position passed in the navigation arguments, with a social panel of counts, publisher, location,
 * description and date for the selected photo. Each page change updates currentPhoto and either
 * hides the panel for MARS photos or asks the view model for that photo's metadata. The metadata
 * observer stores the result in photoMetadata and fills the panel. The like, flag and comment
 * handlers then act on currentPhoto and photoMetadata. Both of these must be set before any
 * handler runs.
 */
package com.ralnovik.android.myradar.photos.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds
import coil.Coil
import coil.request.ImageRequest
import com.ralnovik.android.myradar.photos.model.Photo
import com.ralnovik.android.myradar.photos.model.PhotoMetadata
import com.ralnovik.android.myradar.photos.ui.activity.PhotoBrowseType
import com.ralnovik.android.myradar.photos.ui.view.TouchImageView
import com.ralnovik.android.myradar.photos.viewmodel.PhotoBrowseViewModel
import com.ralnovik.android.util.toggleInvisible
import dagger.hilt.android.AndroidEntryPoint
import logging.Logger

@AndroidEntryPoint
class PhotoDetailFragment : Hilt_PhotoDetailFragment() {
    /**
     * Holds the whole social panel so that it can be hidden or shown as one unit.
     */
    private lateinit var photoSocialGroup: Group

    private lateinit var imageViewPager: ViewPager
    private lateinit var imageComments: ImageView
    private lateinit var textViewCount: TextView
    private lateinit var textLikeCount: TextView
    private lateinit var textCommentCount: TextView
    private lateinit var imageFlag: ImageView
    private lateinit var imageLike: ImageView
    private lateinit var textPhotoLocation: TextView
    private lateinit var textPhotoUser: TextView
    private lateinit var textPhotoDescription: TextView
    private lateinit var textWhenPosted: TextView

    private lateinit var viewPagerAdapter: PhotoPagerAdapter
    /**
     * Tracks the page on screen; the click handlers read its id, and comment navigation reads its
     * URL.
     */
    private lateinit var currentPhoto: Photo

    private val viewModel: PhotoBrowseViewModel by activityViewModels()
    private val navArgs: PhotoDetailFragmentArgs by navArgs()

    /**
     * Last metadata delivered by the view model, or null; comments navigation does nothing while
     * it is null.
     */
    private var photoMetadata: PhotoMetadata? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds.fragmentPhotoDetail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageViewPager = view.findViewById(ResourceIds.imageViewPager)
        imageComments = view.findViewById(ResourceIds.imageComments)
        textViewCount = view.findViewById(ResourceIds.textViewCount)
        textLikeCount = view.findViewById(ResourceIds.textLikeCount)
        textCommentCount = view.findViewById(ResourceIds.textCommentCount)
        imageFlag = view.findViewById(ResourceIds.imageFlag)
        imageLike = view.findViewById(ResourceIds.imageLike)
        textPhotoLocation = view.findViewById(ResourceIds.textPhotoLocation)
        textPhotoUser = view.findViewById(ResourceIds.textPhotoUser)
        textPhotoDescription = view.findViewById(ResourceIds.textPhotoDescription)
        textWhenPosted = view.findViewById(ResourceIds.textWhenPosted)
        photoSocialGroup = view.findViewById(ResourceIds.photoSocialGroup)

        // The adapter starts with whatever list the view model holds right now; later lists arrive
        // through the observer below.
        viewPagerAdapter = PhotoPagerAdapter()
            .apply { photos = viewModel.photosLiveData.value.orEmpty() }
            .also(imageViewPager::setAdapter)
        imageViewPager.currentItem = navArgs.PhotoPosition
        // Requires the current list to already contain PhotoPosition, or indexing fails before any
        // page is shown.
        currentPhoto = viewPagerAdapter.photos[navArgs.PhotoPosition]

        val pagerListener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                Logger.d("Selected: $position")
                currentPhoto = viewPagerAdapter.photos[position]

                // For a MARS photo the let block returns Unit, which is not null, so the elvis
                // branch is skipped and no metadata is requested; any other photo falls through to
                // the fetch.
                currentPhoto
                    .takeIf { it.type == PhotoBrowseType.MARS }
                    ?.let { photoSocialGroup.visibility = View.INVISIBLE }
                    ?: viewModel.getPhotoMetadata(currentPhoto.id)
            }
        }
        // The listener is added after currentItem is set, so the first page never reaches
        // onPageSelected; this is why metadata for it is requested explicitly below.
        imageViewPager.addOnPageChangeListener(pagerListener)

        viewModel.photosLiveData.observe(viewLifecycleOwner) { photos ->
            viewPagerAdapter.photos = photos
            viewPagerAdapter.notifyDataSetChanged()
        }

        viewModel.metadataData.observe(viewLifecycleOwner) { metadata ->
            photoMetadata = metadata
            // A null result hides the panel but leaves its old text and selections in place.
            photoSocialGroup.visibility = if (metadata == null) View.INVISIBLE else View.VISIBLE

            metadata?.let {
                updateViews(it)
            }

            photoSocialGroup.requestLayout()
        }

        // Loads the social data for the first photo, which the page listener never handles.
        viewModel.getPhotoMetadata(currentPhoto.id)

        imageLike.setOnClickListener(::onLikeClicked)
        imageFlag.setOnClickListener(::onFlagClicked)
        imageComments.setOnClickListener { onCommentsClicked(view) }
    }

    private fun onLikeClicked(view: View) {
        // The view is imageLike itself, so had is the like state before this tap.
        val had = view.isSelected
        imageLike.isSelected = !had

        // Liking clears any flag on screen, so the two icons are never both selected after a tap.
        if (!had) {
            imageFlag.isSelected = false
        }

        val photoId = currentPhoto.id
        if (had) {
            viewModel.unLikePhoto(photoId)
        } else {
            viewModel.likePhoto(photoId)
        }
    }

    private fun onFlagClicked(view: View) {
        val had = view.isSelected
        imageFlag.isSelected = !had

        // Flagging clears the like icon, the mirror of onLikeClicked.
        if (!had) {
            imageLike.isSelected = false
        }

        val photoId = currentPhoto.id
        if (had) {
            viewModel.unFlagPhoto(photoId)
        } else {
            viewModel.flagPhoto(photoId)
        }
    }

    private fun onCommentsClicked(view: View) {
        photoMetadata?.let { metadata ->
            val action = PhotoDetailFragmentDirections.actionToPhotoComment(metadata.id, currentPhoto.photoUrl, metadata.publisher)
            Navigation.findNavController(view).navigate(action)
        }
    }

    /**
     * Builds each page on demand as a zoomable image view and removes it again when the pager
     * drops it.
     */
    inner class PhotoPagerAdapter() : PagerAdapter() {
        var photos: List<Photo> = emptyList()
        /**
         * instantiateItem returns the view itself as the page key, so identity comparison is
         * enough.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
        override fun getCount(): Int = photos.size
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val photo = photos[position]

            val touchImageView = TouchImageView(container.context).apply {
                // The placeholder stays until Coil finishes loading the URL into this view.
                setImageResource(WidgetDrawableIds.photoPlaceholder)
                Coil.imageLoader(context).enqueue(
                    ImageRequest.Builder(context)
                        .data(photo.photoUrl)
                        .target(this)
                        .build()
                )

                setOnClickListener { onPhotoClicked(photo, it) }
            }
            container.addView(touchImageView)
            return touchImageView
        }

        private fun onPhotoClicked(photo: Photo, view: View) {
            // A tap on the image toggles the panel only for photos that have social data and only
            // once metadata has arrived.
            if (photo.type != PhotoBrowseType.MARS && viewModel.metadataData.value != null) {
                showSocialGroup()
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View);
        }
    }

    /**
     * Copies every metadata field into the panel, including the selected states of the like and
     * flag icons, which replaces any local toggles.
     */
    fun updateViews(metadata: PhotoMetadata) = with(metadata) {
        textViewCount.text = viewCount.toString()
        textLikeCount.text = likeCount.toString()
        textCommentCount.text = commentCount.toString()
        imageFlag.isSelected = flagged
        imageLike.isSelected = liked
        textPhotoLocation.text = locationName
        textPhotoUser.text = publisher
        textPhotoDescription.text = description
        textWhenPosted.text = getFormattedDate()
    }

    /**
     * Passes the group to toggleInvisible and then requests a layout pass so the change is
     * applied.
     */
    fun showSocialGroup() {
        photoSocialGroup.toggleInvisible()
        photoSocialGroup.requestLayout()
    }
}
