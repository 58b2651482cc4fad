/*
 * Fixed dialog model with id "earth_map_types", Integer.MAX_VALUE and MAXIMIZED size.
 */
package com.ralnovik.android.myradar.dialog.model;

public final class EarthMapTypesDialogModel extends DialogModel {
  public EarthMapTypesDialogModel() {
    super("earth_map_types", Integer.MAX_VALUE, DialogSize.MAXIMIZED);
  }
}
