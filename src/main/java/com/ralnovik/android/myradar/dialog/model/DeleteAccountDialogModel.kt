/*
 * Carries the delete-account click callback for a normal-size dialog with no show limit.
 */
package com.ralnovik.android.myradar.dialog.model

class DeleteAccountDialogModel(
    val onDeleteAccountClicked: () -> Unit
) : DialogModel(key = "photos_account_deletion_final_warning_dialog")
