/*
 * Static setters that write a PhotoLaunchModule and a DialogModule straight into a
 * PhotoBrowserActivity's fields. Each overwrites the field without any null check.
 */
package com.ralnovik.android.myradar.photos.ui.activity;

import com.ralnovik.android.myradar.dialog.DialogModule;
import com.ralnovik.android.myradar.photos.PhotoLaunchModule;

public abstract class PhotoBrowserActivityInjector {

    public static void injectPhotoLaunchModule(PhotoBrowserActivity here, PhotoLaunchModule module) {
        here.photoLaunchModule = module;
    }

    public static void injectDialogModule(PhotoBrowserActivity here, DialogModule module) {
        here.dialogModule = module;
    }
}
