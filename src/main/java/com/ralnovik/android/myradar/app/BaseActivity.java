/*
 * Gathers all the activity injector and component interfaces imported here into one abstract type.
 * The same type also carries Hilt's ActivityComponent and its entry points for view-model
 * factories, view-model creation and fragment component building. A single object of a concrete
 * subtype can then answer each activity's injection call.
 */
package com.ralnovik.android.myradar.app;

import com.ralnovik.android.myradar.app.activity.LaunchActivityInjector;
import com.ralnovik.android.myradar.app.activity.MyRadarActivityInjector;
import com.ralnovik.android.myradar.billing.ui.SubscriptionActivityInjector;
import com.ralnovik.android.myradar.diagnosticreport.ui.activity.DiagnosticReportActivityInjector;
import com.ralnovik.android.myradar.historicalradar.HistoricalRadarActivityInjector;
import com.ralnovik.android.myradar.licensesattributions.ui.LicensesAttributionsActivityInjector;
import com.ralnovik.android.myradar.mars.MarsActivityInjector;
import com.ralnovik.android.myradar.mydrives.ui.activity.MyDrivesAccountActivityInjector;
import com.ralnovik.android.myradar.permissions.ui.PermissionsActivityInjector;
import com.ralnovik.android.myradar.photos.ui.activity.PhotoBrowserActivityComponent;
import com.ralnovik.android.myradar.photos.ui.activity.PhotoRegistrationActivityComponent;
import com.ralnovik.android.myradar.video.ui.activity.VideoActivityInjector;
import com.ralnovik.android.myradar.video.ui.activity.VideoDetailsActivityInjector;
import com.ralnovik.android.myradar.video.ui.activity.VideoGalleryActivityInjector;
import com.ralnovik.android.myradar.whatsnew.WhatsNewActivityInjector;
import com.ralnovik.android.myradartv.MyRadarTvActivityComponent;

import di.ActivityEntryPoint;

/**
 * Being abstract, the class supplies none of the abstract methods these interfaces declare; a
 * concrete subclass has to. A new activity injector needs its interface added to this list, or
 * nothing of this type offers it. Two interfaces declaring one signature with the same return type
 * share a single implementation, while clashing return types stop the class from compiling.
 */
public abstract class BaseActivity implements
        LaunchActivityInjector,
        MyRadarActivityInjector,
        ActivityEntryPoint,
        SubscriptionActivityInjector,
        DiagnosticReportActivityInjector,
        HistoricalRadarActivityInjector,
        LicensesAttributionsActivityInjector,
        MarsActivityInjector,
        MyDrivesAccountActivityInjector,
        PermissionsActivityInjector,
        PhotoBrowserActivityComponent,
        PhotoRegistrationActivityComponent,
        VideoActivityInjector,
        VideoDetailsActivityInjector,
        VideoGalleryActivityInjector,
        WhatsNewActivityInjector,
        MyRadarTvActivityComponent,
        dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {



}
