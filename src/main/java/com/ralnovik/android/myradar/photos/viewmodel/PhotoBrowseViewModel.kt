/*
 * Holds the state the photo browser shows: tile photo lists, one photo's metadata and comments,
 * vote feedback and upload progress, all exposed to the UI as LiveData. Each request runs in
 * viewModelScope against PhotoDataSource, and its result or an error string is written to the
 * matching LiveData. Like, unlike, flag and unflag change the shown metadata before the server
 * call, but only after getPhotoMetadata has loaded that same photo. The readOnly flag stops votes,
 * comments and metadata or comment loads, and switches image URLs to the Mars base.
 */
package com.ralnovik.android.myradar.photos.viewmodel

import android.content.Context
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralnovik.android.myradar.photos.api.PhotoDataSource
import com.ralnovik.android.myradar.photos.createThumbnail
import com.ralnovik.android.myradar.photos.encodeToBase64
import com.ralnovik.android.myradar.photos.model.DeleteState
import com.ralnovik.android.myradar.photos.model.Photo
import com.ralnovik.android.myradar.photos.model.PhotoComment
import com.ralnovik.android.myradar.photos.model.PhotoMetadata
import com.ralnovik.android.myradar.photos.model.PhotoSource
import com.ralnovik.android.myradar.photos.model.PhotoVoteType
import com.ralnovik.android.myradar.photos.model.TectonicPhotoUpload
import com.ralnovik.android.myradar.photos.model.appendUploadedPhoto
import com.ralnovik.android.myradar.photos.ui.activity.PhotoBrowseType
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.photos.api.getImageUrl as buildImageUrl
import com.ralnovik.android.myradar.photos.api.getThumbUrl as buildThumbUrl
import com.ralnovik.android.tectonic.PrefKeys
import com.ralnovik.android.util.DisplayUtils
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import res.R
import kotlinx.serialization.json.Json

class PhotoBrowseViewModel(
    context: Context,
    private val prefRepository: PrefRepository,
    private val photoDataSource: PhotoDataSource,
    private val json: Json
) : ViewModel() {

    /**
     * When true, every vote and comment method returns at once, getComments and getPhotoMetadata
     * do nothing, getPhotos passes it to the data source, and postPhotos builds URLs from
     * marsImageBaseUrl.
     */
    var readOnly = false

    private val errorPhotoBrowser: String by lazy { context.getString(R.string.error_photo_browser) }

    private val isRetina: Boolean by lazy { DisplayUtils.isHighDensity(context) }

    /** Where the user's and the Mars photos' images are: the settings of values/media_settings.xml. */
    private val imageBaseUrl: String by lazy { context.getString(R.string.photo_images_base_url) }
    private val marsImageBaseUrl: String by lazy { context.getString(R.string.mars_photo_images_base_url) }

    /**
     * Receives errorPhotoBrowser when a tile query returns null or an empty list.
     */
    val errorLiveData = MutableLiveData<String>()

    val photosLiveData = MutableLiveData<List<Photo>>()

    val voteStatus = MutableLiveData<DeleteState>()

    val voteStatusView: LiveData<DeleteState> = voteStatus

    private val metadataLiveData = MutableLiveData<PhotoMetadata?>()
    val metadataData: LiveData<PhotoMetadata?> = metadataLiveData

    /**
     * Load started by the latest getPhotoMetadata call. It is cancelled on the next call, so a
     * slow earlier load cannot post over a newer photo.
     */
    private var metadataJob: Job? = null

    /**
     * Set only after a photo's metadata has loaded. updateMetadata edits nothing for any other id.
     */
    private var currentPhotoId: String = ""

    /**
     * success is a var so uploadPhoto can mark the current status as done and post the same object
     * again.
     */
    data class PhotoUploadStatus(val progress: Int, var success: Boolean, val fail: Boolean)

    private val commentsMutable = MutableLiveData(listOf<PhotoComment>())
    val comments: LiveData<List<PhotoComment>> = commentsMutable

    val uploadStatus = MutableLiveData<PhotoUploadStatus?>()

    /**
     * An empty result counts as an error, the same as null, so the UI never gets an empty list
     * from here.
     */
    fun getPhotos(tileCoord: String) {
        viewModelScope.launch {
            val photos = photoDataSource.getPhotoListFromTileCoordOrNull(tileCoord, readOnly)
            if (!photos.isNullOrEmpty()) {
                photosLiveData.value = photos.toList()
            } else {
                errorLiveData.value = errorPhotoBrowser
            }
        }
    }

    fun isDataSourceReady() = photoDataSource.isFullyActivated

    fun likePhoto(id: String) {
        Logger.log("likePhoto, id: $id")
        if (readOnly) return
        viewModelScope.launch {
            // Liking clears a flag in the shown state, so the like and flag indicators never both
            // show.
            updateMetadata(id) {
                it.liked = true
                it.flagged = false
            }
            photoDataSource.likePhoto(id)
        }
    }

    /**
     * Duplicate entries are dropped first, so ["a", "b", "a"] gives two photos.
     */
    fun postPhotos(idsAndUrls: List<String>, photoBrowseType: PhotoBrowseType) {
        val photos = idsAndUrls.distinct().map {
            Photo(
                it,
                Location(""),
                buildThumbUrl(it, isRetina, readOnly, if (readOnly) marsImageBaseUrl else imageBaseUrl),
                buildImageUrl(it, readOnly, if (readOnly) marsImageBaseUrl else imageBaseUrl),
                photoBrowseType
            )
        }
        photosLiveData.postValue(photos)
    }

    fun postVoteCleared() {
        voteStatus.postValue(DeleteState.DeleteIdle)
    }

    fun postVoteSent() {
        voteStatus.postValue(DeleteState.DeleteDone)
    }

    /**
     * The comment is prepended locally only once putComment returns. If there is no account
     * identifier, the server call is still made but the list does not change.
     */
    fun postComment(id: String, comment: String) {
        if (readOnly) return
        viewModelScope.launch {
            photoDataSource.putComment(id, comment)
            val accountId = photoDataSource.accountIdentifier ?: return@launch
            val newComment = PhotoComment(comment, accountId)
            val currentComments = comments.value.orEmpty()
            commentsMutable.value = listOf(newComment) + currentComments
        }
    }

    fun unFlagPhoto(id: String) {
        Logger.log("unFlagPhoto, id: $id")
        if (readOnly) return
        viewModelScope.launch {
            updateMetadata(id) { it.flagged = false }
            photoDataSource.unFlagPhoto(id)
        }
    }

    fun unLikePhoto(id: String) {
        Logger.log("unLikePhoto, id: $id")
        if (readOnly) return
        viewModelScope.launch {
            updateMetadata(id) { it.liked = false }
            photoDataSource.unLikePhoto(id)
        }
    }

    fun uploadPhoto(description: String, location: Location, source: PhotoSource, file: File) {
        // Resets the status on the caller's thread before the coroutine starts, so the UI shows 0%
        // at once.
        uploadStatus.value = PhotoUploadStatus(0, false, false)
        viewModelScope.launch {
            val serverId = photoDataSource.uploadPhoto(description, location, source, file) { progress ->
                uploadStatus.postValue(PhotoUploadStatus(progress, false, false))
            }
            // A null server id means the upload failed. The fail flag is posted with progress 0.
            if (serverId == null) {
                uploadStatus.postValue(PhotoUploadStatus(0, false, true))
            } else {
                // On success, a base64 thumbnail with the server id and coordinates is appended to
                // the JSON array of uploads kept in preferences.
                val thumbnail = file.createThumbnail()
                val thumbBase64 = thumbnail.encodeToBase64()
                val upload =
                    TectonicPhotoUpload(serverId, location.latitude, location.longitude, thumbBase64)
                val uploads = prefRepository.get(PrefKeys.weatherUserPhotoUploads, "[]")
                // A stored value shorter than "[]" cannot hold a JSON array, so start from an empty one
                val newUploads = appendUploadedPhoto(
                    if (uploads.length >= 2) uploads else "[]",
                    json,
                    upload
                )
                prefRepository.put(PrefKeys.weatherUserPhotoUploads, newUploads)

                // Takes the status currently held, which may be the last progress update, sets
                // success on it and posts it again.
                uploadStatus.value.let {
                    it?.success = true
                    uploadStatus.postValue(it)
                }
            }
        }
    }

    /**
     * Changes the held metadata object in place and posts it again. Nothing happens if id is not
     * the loaded photo or if nothing is loaded.
     */
    private fun updateMetadata(id: String, block: (PhotoMetadata) -> Unit) {
        if (id == currentPhotoId) {
            val metadata = metadataLiveData.value ?: return
            block(metadata)
            metadataLiveData.postValue(metadata)
        }
    }

    fun flagPhoto(id: String) {
        Logger.log("flagPhoto, id: $id")
        if (readOnly) return
        viewModelScope.launch {
            // Flagging clears a like, so a photo is never shown as both liked and flagged.
            updateMetadata(id) {
                it.flagged = true
                it.liked = false
            }
            photoDataSource.flagPhoto(id)
        }
    }


    fun getComments(id: String) {
        if (readOnly) return

        viewModelScope.launch {
            // A failed fetch shows an empty list rather than keeping the previous photo's
            // comments.
            commentsMutable.value = photoDataSource.getCommentListOrNull(id) ?: emptyList()
        }
    }

    fun getPhotoMetadata(id: String) {
        if (readOnly) return Unit

        // Clears the old metadata at once, so the previous photo's details are not shown while the
        // new one loads.
        metadataLiveData.postValue(null)

        metadataJob?.cancel()
        metadataJob = viewModelScope.launch {
            // The view is recorded before the fetch. If the fetch returns null, metadata stays
            // null and currentPhotoId keeps its old value.
            photoDataSource.putViewer(id)
            val photoMetadata = photoDataSource.getPhotoMetadataOrNull(id) ?: return@launch
            Logger.log("getPhotoMetadataOrNull for id $id: $photoMetadata")

            photoMetadata.id = id
            currentPhotoId = id

            // The user's stored vote overrides the flags in the metadata: FLAG gives flagged true
            // and liked false, LIKE gives the reverse, and any other vote clears both. If there is
            // no vote, the metadata values are kept.
            photoDataSource.fetchUserVoteOrNull(id)?.vote?.let { photoVoteType ->
                Logger.log("fetchUserVoteOrNull, photoVoteType: $photoVoteType")
                photoMetadata.flagged = photoVoteType == PhotoVoteType.FLAG
                photoMetadata.liked = photoVoteType == PhotoVoteType.LIKE
            }

            metadataLiveData.postValue(photoMetadata)
        }
    }
}
