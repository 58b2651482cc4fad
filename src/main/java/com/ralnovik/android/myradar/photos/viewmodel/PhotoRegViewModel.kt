/*
 * Drives the photo registration and activation flow through a data source. Results go out on two
 * shared streams: `state`, which starts as Failed, and `flag`, which has no value at first. Each
 * call that returns a liveData builder also has its own per-call stream. The builder runs its
 * data-source call only once it has an active observer. Callers should therefore observe the
 * returned LiveData together with `state` and `flag`, since results go to different outputs
 * depending on the outcome.
 */
package com.ralnovik.android.myradar.photos.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.ralnovik.android.myradar.photos.api.PhotoDataSource
import com.ralnovik.android.myradar.photos.model.PhotoRegistrationResult
import com.ralnovik.android.myradar.photos.model.RequestOutcome
import com.ralnovik.android.myradar.photos.model.UploadState
import logging.Logger

class PhotoRegViewModel(
    private val dataSource: PhotoDataSource
) : ViewModel() {

    private val mutableState = MutableLiveData<RequestOutcome>(RequestOutcome.Failed)
    val state: LiveData<RequestOutcome> = mutableState

    private val mutableFlag = MutableLiveData<Boolean>()
    val flag: LiveData<Boolean> = mutableFlag

    /**
     * The returned LiveData emits the data source's result from `refreshJwt` unchanged.
     */
    fun authorize() = liveData {
        emit(dataSource.refreshJwt())
    }

    fun checkActivationStatus() = liveData {
        Logger.log("checkActivationStatus")

        val st = dataSource.checkActivationStatus()
        // Only Idle and Success reach the returned LiveData. InProgress sets `state` to Cancelled,
        // Cancelled sets `flag` to true, and Failed sets `state` to Unknown, so for those three
        // the returned LiveData never emits.
        when (st) {
            UploadState.UploadIdle, UploadState.UploadSuccess -> {
                emit(st)
            }
            UploadState.UploadInProgress -> {
                mutableState.postValue(RequestOutcome.Cancelled)
            }
            UploadState.UploadCancelled -> {
                mutableFlag.postValue(true)
            }
            UploadState.UploadFailed -> {
                mutableState.postValue(RequestOutcome.Unknown)
            }
        }
    }

    fun checkCurrentRegistrationState() = liveData {
        Logger.log("checkCurrentRegistrationState")

        val st = dataSource.getCurrentRegistrationState()
        // Uses the same mapping as `checkActivationStatus`, applied to the current registration
        // state.
        when (st) {
            UploadState.UploadIdle, UploadState.UploadSuccess -> {
                emit(st)
            }
            UploadState.UploadInProgress -> {
                mutableState.postValue(RequestOutcome.Cancelled)
            }
            UploadState.UploadCancelled -> {
                mutableFlag.postValue(true)
            }
            UploadState.UploadFailed -> {
                mutableState.postValue(RequestOutcome.Unknown)
            }
        }
    }

    fun getUsername() = dataSource.getUsername()

    fun updateStateFromUsername() {
        // A null, empty or whitespace-only username such as "  " gives Cancelled, and any other
        // value gives Pending.
        mutableState.postValue(
            if (dataSource.getUsername().isNullOrBlank()) {
                RequestOutcome.Cancelled
            } else {
                RequestOutcome.Pending
            }
        )
    }

    fun setStateInProgress() {
        mutableState.postValue(RequestOutcome.Done)
    }

    fun advanceState() {
        // Uses the last delivered value, because `postValue` updates `state` later. Done moves to
        // TimedOut, TimedOut moves to Cancelled, and any other value leaves `state` as it is and
        // posts false to `flag`.
        when (state.value) {
            RequestOutcome.Done -> mutableState.postValue(RequestOutcome.TimedOut)
            RequestOutcome.TimedOut -> mutableState.postValue(RequestOutcome.Cancelled)
            else -> mutableFlag.postValue(false)
        }
    }

    fun setStateAwaitingActivation() {
        mutableState.postValue(RequestOutcome.TimedOut)
    }

    fun sendActivation(email: String) = liveData {
        Logger.log("Starting user activation send")

        val outcome = dataSource.forwardUserRequest(email)
        // Registered and Conflict set `state` to Pending and emit nothing. Every other result is
        // emitted on the returned LiveData.
        when (outcome) {
            is PhotoRegistrationResult.Registered, is PhotoRegistrationResult.Conflict -> {
                mutableState.postValue(RequestOutcome.Pending)
            }
            else -> {
                emit(outcome)
            }
        }
    }

    fun setUsername(username: String) = liveData {
        val setUsernameResult = dataSource.setUsername(username)
        // On success the result is not emitted and only `flag` changes. A failure is emitted as
        // the whole result object.
        if (setUsernameResult.isSuccess) {
            mutableFlag.postValue(true)
        } else {
            emit(setUsernameResult)
        }
    }

    fun clearRegistration() {
        // The account state is reset in the data source before `flag` is set to false.
        dataSource.resetAccountState()
        mutableFlag.postValue(false)
    }
}
