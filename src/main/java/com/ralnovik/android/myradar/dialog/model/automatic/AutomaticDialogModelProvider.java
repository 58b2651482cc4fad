/*
 * Supplies one dialog model plus a check on whether it should show.
 */
package com.ralnovik.android.myradar.dialog.model.automatic;

import com.ralnovik.android.myradar.dialog.model.DialogModel;

public interface AutomaticDialogModelProvider {
  DialogModel getDialogModel();

  boolean shouldShow();
}
