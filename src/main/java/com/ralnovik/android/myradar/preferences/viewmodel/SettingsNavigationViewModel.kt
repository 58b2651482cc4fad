/*
 * Keeps a back stack of settings screens shown in a slide-in and publishes the top entry through
 * LiveData. showRoot resets the stack to one starting screen, openSettings pushes more, and
 * tryGoBack or onBackPressed pop entries, dismissing the slide-in once the stack empties.
 */
package com.ralnovik.android.myradar.preferences.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralnovik.android.myradar.slidein.SlideIn
import com.ralnovik.android.myradar.slidein.SlideInRepository
import kotlinx.coroutines.launch
import preftypes.SettingsType

class SettingsNavigationViewModel(
    private val slideInRepository: SlideInRepository
) : ViewModel() {
    /**
     * The last element matches the value last published, except once emptied, when settings keeps
     * its old value.
     */
    private val backStack = ArrayDeque<SettingsType>()
    private val settings = MutableLiveData<SettingsType>()

    val currentSettings: LiveData<SettingsType> = settings

    private fun push(settingsType: SettingsType) {
        backStack.addLast(settingsType)
        settings.value = settingsType
    }

    fun showRoot() {
        clearBackStack()
        push(if (slideInRepository.state.isRootVisible) SettingsType.Root else SettingsType.Main)
    }

    fun openSettings(settingsType: SettingsType) {
        push(settingsType)
    }

    // Returns true when the back press was handled here.
    fun tryGoBack(): Boolean {
        if (backStack.isEmpty()) {
            return false
        }

        return when {
            slideInRepository.current is SlideIn.Expanded -> {
                onBackPressed()
                true
            }
            // When not expanded, a layered slide-in consumes the press only if a screen remains
            // after popping; otherwise the caller handles it.
            slideInRepository.isLayered && backStack.size > 1 -> {
                onBackPressed()
                true
            }
            else -> false
        }
    }

    fun onBackPressed() {
        if (backStack.isEmpty()) {
            return
        }
        // Example: stack [Main, X] pops X and republishes Main; a second press pops Main and
        // launches dismiss.
        backStack.removeLast()

        // Nothing left on the back stack: close the slide-in
        backStack.lastOrNull()?.let {
            settings.value = it
        } ?: viewModelScope.launch {
            slideInRepository.dismiss()
        }
    }

    private fun clearBackStack() {
        backStack.clear()
    }

    override fun onCleared() {
        clearBackStack()
    }
}
