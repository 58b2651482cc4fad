/*
 * Shows a preview of the last captured photo and lets the user add a description and upload it
 * with a location. It then reports progress, failure or completion. onViewCreated binds the views,
 * observes the upload status and calls prepareUploadForm, which checks the photo file and the
 * location before it shows the upload button. A click passes the description, location and file to
 * PhotoBrowseViewModel, whose uploadStatus updates then drive the progress bar, error text or done
 * state.
 */
package com.ralnovik.android.myradar.photos.ui.fragment

import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import coil.load
import com.ralnovik.android.myradar.location.viewmodel.LocationViewModel
import com.ralnovik.android.myradar.photos.PhotoLaunchModule
import com.ralnovik.android.myradar.photos.model.PhotoSource
import com.ralnovik.android.myradar.photos.toExifLocation
import com.ralnovik.android.myradar.photos.viewmodel.PhotoBrowseViewModel
import com.ralnovik.android.util.setGrayscale
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject

@AndroidEntryPoint
class PhotoUploadFragment : Hilt_PhotoUploadFragment() {

    /**
     * Scoped to the host activity, so the same instance and its upload status outlive this
     * fragment's view.
     */
    private val photoBrowseViewModel: PhotoBrowseViewModel by activityViewModels()
    private val locationViewModel: LocationViewModel by activityViewModels()

    @Inject
    lateinit var photoLaunchModule: PhotoLaunchModule

    private lateinit var previewImage: ImageView
    private lateinit var descriptionEdit: TextInputEditText
    private lateinit var descriptionEditLayout: TextInputLayout
    private lateinit var uploadButton: Button
    private lateinit var uploadProgress: ProgressBar
    private lateinit var statusText: TextView
    private lateinit var uploadAnotherButton: Button

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(LayoutIds.fragmentPhotoUpload, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        uploadButton = view.findViewById(ResourceIds.uploadButton)
        descriptionEditLayout = view.findViewById(ResourceIds.descriptionEditLayout)
        uploadProgress = view.findViewById(ResourceIds.uploadProgress)
        descriptionEdit = view.findViewById(ResourceIds.descriptionEdit)
        previewImage = view.findViewById(ResourceIds.previewImage)
        statusText = view.findViewById(ResourceIds.statusText)
        uploadAnotherButton = view.findViewById(ResourceIds.uploadAnotherButton)

        // handle the click on upload another button
        uploadAnotherButton.setOnClickListener(this::onUploadAnotherClick)

        // Observed with the view lifecycle, so updates stop when the view is destroyed. fail is
        // checked before success, so a status with both set shows the error. Any other non-null
        // status only moves the progress bar.
        photoBrowseViewModel.uploadStatus.observe(viewLifecycleOwner) {
            when {
                it == null -> Unit
                // upload failed
                it.fail -> showErrorState(getString(StringRes.photoUploadFailed))
                // successful finish
                it.success -> showUploadDone()
                else -> uploadProgress.progress = it.progress
            }
        }

        // if all preconditions are satisfied show the upload form
        prepareUploadForm()
    }

    /**
     * The checks run in order. A null lastPhotoFile returns without changing anything, and a
     * missing file or a missing location shows an error. Only when all checks pass are the preview
     * loaded and the upload button shown.
     */
    private fun prepareUploadForm() {
        descriptionEditLayout.visibility = View.VISIBLE
        statusText.visibility = View.GONE

        // check if file exists
        val imageFile = PhotoLaunchModule.lastPhotoFile ?: return
        if (!imageFile.exists()) return showErrorState(getString(StringRes.photoFileMissing))

        // prefer the location stored in the photo, fall back to the current one
        val location = ExifInterface(imageFile).toExifLocation() ?: locationViewModel.location
        if (location == null) return showErrorState(getString(StringRes.photoLocationMissing))

        //load image preview
        previewImage.load(imageFile)

        uploadButton.visibility = View.VISIBLE
        // The lambda captures location and imageFile, so every click submits the same file.
        // submitPhoto then hides this button.
        uploadButton.setOnClickListener {
            submitPhoto(location, imageFile, it)
        }
    }

    /**
     * The description text is read at click time, and its input is hidden afterwards. Hiding the
     * upload button at this point stops a second uploadPhoto call from the same prepared form.
     */
    private fun submitPhoto(location: Location, imageFile: File, view: View) {
        // turn the photo grayscale
        previewImage.setGrayscale()
        // hide the description input
        descriptionEditLayout.visibility = View.GONE
        //show progressview
        uploadProgress.visibility = View.VISIBLE
        // hide upload button
        uploadButton.visibility = View.GONE
        // hide upload another button
        uploadAnotherButton.visibility = View.GONE
        // do submit
        photoBrowseViewModel.uploadPhoto(
            descriptionEdit.text.toString(),
            location,
            PhotoSource.CAMERA,
            imageFile
        )
    }

    private fun onUploadAnotherClick(v: View) {
        photoLaunchModule.onAddPhotoClick()
    }

    /**
     * Handles the missing-file, missing-location and upload-failure cases. It hides the form and
     * the progress bar but leaves the preview and uploadAnotherButton as they were.
     */
    private fun showErrorState(error: String) {
        descriptionEditLayout.visibility = View.GONE
        uploadButton.visibility = View.GONE
        uploadProgress.visibility = View.GONE
        statusText.text = error
        statusText.setTextColor(Color.RED)
        statusText.visibility = View.VISIBLE
    }

    /**
     * Clears any color filter on the preview. The progress bar then gives way to the done message
     * and the upload-another button.
     */
    private fun showUploadDone() {
        previewImage.colorFilter = null
        uploadProgress.visibility = View.GONE
        statusText.visibility = View.VISIBLE
        statusText.text = getString(StringRes.photoUploadDone)
        uploadAnotherButton.visibility = View.VISIBLE
    }

}
