package com.ralnovik.android.myradar.photos

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ralnovik.android.myradar.dialog.model.PhotosAddPhotoBottomSheetDialogModel
import com.ralnovik.android.myradar.dialog.viewmodel.DialogViewModel
import com.ralnovik.android.myradar.photos.api.PhotoDataSource
import com.ralnovik.android.myradar.photos.model.DeleteState
import com.ralnovik.android.myradar.photos.ui.activity.PhotoBrowserActivity
import com.ralnovik.android.myradar.photos.ui.activity.PhotoRegistrationActivity
import com.ralnovik.android.myradar.photos.viewmodel.PhotoBrowseViewModel
import timber.log.Timber
import java.io.File
import java.util.UUID

class PhotoLaunchModule(
    private val activity: AppCompatActivity,
    private val photoDataSource: PhotoDataSource,
) {
    private val photoBrowseViewModel: PhotoBrowseViewModel by activity.viewModels()
    private val dialogViewModel: DialogViewModel by activity.viewModels()

    init {
        // Launchers must be registered before the activity reaches STARTED, so they are registered
        // in onCreate; the lateinit launchers are unset until then.
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                registerLaunchers()
                startObservingAddPhotoClicks()
            }
        })
    }

    companion object {
        /**
         * Current photo file.
         * Note that it is deleted and replaced upon every [createPhotoFile] call,
         * so it is unsafe to update it asynchronously.
         */
        var lastPhotoFile: File? = null
            private set

        fun canCapturePhotos(context: Context): Boolean {
            // Building the intent has side effects: it deletes the previous photo file, picks a
            // new path and grants URI access to camera apps. Any exception, including FileProvider
            // rejecting the path, gives false.
            return try {
                // Try to create an intent. If we are able to do this, we are probably good
                createImageCaptureIntent(context)
                true
            } catch (e: Exception) {
                Timber.wtf("Cannot capture photos for some reason: ${e.localizedMessage}")
                false
            }
        }

        fun createImageCaptureIntent(context: Context): Intent {
            val photoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val photoFile = createPhotoFile(context)
            // The authority must match the FileProvider declared for this package; getUriForFile
            // throws if the photos directory is not covered by it.
            val photoUri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", photoFile)

            photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)

            // Grant permissions to all apps that can handle capture intent
            val resInfoList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.queryIntentActivities(
                    photoIntent,
                    PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
                )
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.queryIntentActivities(
                    photoIntent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )
            }

            // Each app that can handle the capture intent gets read and write access, since the
            // camera writes its output into this URI.
            resInfoList.forEach {
                context.grantUriPermission(
                    it.activityInfo.packageName,
                    photoUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }

            return photoIntent
        }

        /**
         * Create a unique JPEG file for the photo which is not added to MediaStore yet.
         */
        private fun createPhotoFile(context: Context): File {
            // Only one photo file is kept at a time. lastPhotoFile lives in the companion, so
            // every module instance and every call here discards the previous photo.
            lastPhotoFile?.delete()

            val filename = UUID.randomUUID().toString()
            return File(context.filesDir, "photos/$filename.jpg").also {
                // Only the photos directory is created here; the jpg itself is written later by
                // the camera or the gallery copy.
                it.parentFile?.mkdir()
            }.also {
                lastPhotoFile = it
            }
        }

        fun setLastPhotoFileFromGallery(context: Context, uri: Uri) {
            // If openInputStream returns null, no file is created and lastPhotoFile keeps its
            // previous value. Otherwise the content is copied into a fresh file that replaces it.
            Timber.d("setLastPhotoFileFromUserGalley, uri: $uri")

            // Suspicious method to grab image from gallery IMO
            context.contentResolver.openInputStream(uri)?.use { input ->
                createPhotoFile(context).outputStream().use { output ->
                    input.copyTo(output)
                }
            }
        }
    }

    // 1) Launcher to register for the app
    private lateinit var photoSignupIntent: ActivityResultLauncher<Intent>

    // 2) Launcher to show photo picker
    private lateinit var pickImageLauncher: ActivityResultLauncher<PickVisualMediaRequest>

    // 3) Launcher to capture the photo
    private lateinit var photoCaptureLauncher: ActivityResultLauncher<Intent>

    private fun showPhotoSourceDialog() {
        dialogViewModel.dequeueDialog(PhotosAddPhotoBottomSheetDialogModel.INSTANCE)
    }

    // TODO Refactor these callbacks
    private fun registerLaunchers() {
        // 1) Launcher to register for the app
        photoSignupIntent =
            activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    Timber.d("Successfully registered, starting photo capture")
                    showPhotoSourceDialog()
                } else {
                    Timber.d("Not registered, doing nothing")
                }
            }

        // 2) Launcher for choosing the photo from the gallery
        pickImageLauncher = activity.registerForActivityResult(
            ActivityResultContracts.PickVisualMedia()
        ) { uri: Uri? ->
            if (uri != null) {
                Timber.d("pickImageLauncher, Selected URI: $uri")

                // Save the image locally and navigate to upload screen
                // Take persistent access to this URI
                activity.contentResolver.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                setLastPhotoFileFromGallery(activity, uri)
                // Runs after the copy, so lastPhotoFile already holds the picked image.
                navigateToPhotoUpload()
            } else {
                Timber.d("pickImageLauncher, No media selected")
            }
        }

        // 3) Launcher for photo capture
        photoCaptureLauncher =
            activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val isResultOk = result.resultCode == Activity.RESULT_OK
                Timber.d("photoCaptureLauncher, on result. Code: $result, isResultOk: $isResultOk")

                // On cancel the file at the capture URI stays as lastPhotoFile until the next
                // createPhotoFile call deletes it.
                if (isResultOk) {
                    navigateToPhotoUpload()
                }
            }
    }

    private fun navigateToPhotoUpload() {
        Timber.d("navigateToPhotoUpload")
        (activity as? PhotoBrowserActivity)?.finish()

        val intent = Intent(activity, PhotoBrowserActivity::class.java).apply {
            putExtra("PHOTO_UPLOAD_FILE_EXTRA", true)
        }
        activity.startActivity(intent)
    }

    private fun startObservingAddPhotoClicks() {
        photoBrowseViewModel.voteStatusView.observe(activity) { viewState ->
            Timber.d("addPhotoSourceLiveData, ")

            // The add-photo sheet posts DeleteIdle for the camera and DeleteDone for the gallery:
            // DeleteIdle starts camera capture and DeleteDone opens the image-only picker; every
            // other state is ignored. The choice is cleared once taken, so that a recreated activity
            // does not open it again.
            when (viewState) {
                DeleteState.DeleteIdle -> {
                    val intent = createImageCaptureIntent(activity)
                    photoCaptureLauncher.launch(intent)
                }

                DeleteState.DeleteDone -> {
                    val request = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                    pickImageLauncher.launch(request)
                }

                else -> {
                    // Do nothing
                }
            }
            if (viewState != null) {
                photoBrowseViewModel.voteStatus.value = null
            }
        }
    }

    fun onAddPhotoClick() {
        when {
            // Unregistered users go through PhotoRegistrationActivity first; the source dialog
            // follows only on RESULT_OK.
            photoDataSource.isFullyActivated -> showPhotoSourceDialog()
            else -> photoSignupIntent.launch(
                Intent(
                    activity,
                    PhotoRegistrationActivity::class.java
                )
            )
        }
    }
}
