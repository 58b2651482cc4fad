package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.ralnovik.android.myradar.dialog.model.SignOutDialogModel
import com.ralnovik.android.myradar.dialog.viewmodel.DialogViewModel
import com.ralnovik.android.myradar.photos.viewmodel.PhotosUserAccountViewModel
import com.ralnovik.android.myradar.preferences.ui.view.PreferenceView
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.string as StringRes

/**
 * The photo account screen of the settings (the photos account row, shown while an account is
 * active): sign out through the sign-out dialog, or go on to the account deletion screen.
 */
class PhotosAccountPrefFragment : Hilt_PhotosAccountPrefFragment() {

    private val dialogViewModel by activityViewModels<DialogViewModel>()
    private val photosViewModel by activityViewModels<PhotosUserAccountViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds.photosAccountPreferences, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navController = findNavController()

        view.findViewById<PreferenceView>(ResourceIds.prefPhotosSignOut).setup(getString(StringRes.signOut), "") {
            // Signing out only forgets the account on this device; the screen closes after it.
            dialogViewModel.dequeueDialog(SignOutDialogModel {
                photosViewModel.logOut()
                navController.popBackStack()
            })
        }
        view.findViewById<PreferenceView>(ResourceIds.prefPhotosDeleteAccount).setup(
            getString(StringRes.deleteAccount), getString(StringRes.photosDeleteAccountSummary)
        ) {
            navController.navigate(ResourceIds.actionPhotosUserAccountToPhotosAccountDeletion)
        }
    }
}
