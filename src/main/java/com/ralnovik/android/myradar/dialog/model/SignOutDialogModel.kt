/*
 * Carries the sign-out click callback for a normal-size dialog with no show limit.
 */
package com.ralnovik.android.myradar.dialog.model

class SignOutDialogModel(
    val onSignOutClicked: () -> Unit
) : DialogModel(key = "photos_account_sign_out_dialog")
