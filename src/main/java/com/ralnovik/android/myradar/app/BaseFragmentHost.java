/*
 * Collects the injector and component interfaces of the app's fragments and dialog fragments under
 * one abstract type. They come from the aviation, billing, details, dialog, forecast, historical
 * radar, layers, My Drives, notifications, permissions, photos, preferences, privacy, radar, route
 * cast, slide-in and video packages. The type also extends Hilt's FragmentComponent and the
 * fragment view-model factory entry point. One object of a concrete subtype can then serve every
 * fragment's injection call, and each fragment reaches its own method through the interface it
 * knows. Nothing here holds state or code; the class only shapes the type.
 */
package com.ralnovik.android.myradar.app;

import com.ralnovik.android.myradar.aviation.ui.AirportInfoFragmentInjector;
import com.ralnovik.android.myradar.aviation.ui.AirportsOnboardingDialogFragmentInjector;
import com.ralnovik.android.myradar.billing.ui.fragment.AviationPurchaseFragmentInjector;
import com.ralnovik.android.myradar.billing.ui.fragment.PurchaseFragmentInjector;
import com.ralnovik.android.myradar.billing.ui.fragment.RestorePurchasesFragmentInjector;
import com.ralnovik.android.myradar.details.hover.HoverFragmentInjector;
import com.ralnovik.android.myradar.details.ui.fragment.AirmetDetailsFragmentInjector;
import com.ralnovik.android.myradar.details.ui.fragment.DetailsFragmentInjector;
import com.ralnovik.android.myradar.details.ui.fragment.EarthquakeDetailsFragmentInjector;
import com.ralnovik.android.myradar.details.ui.fragment.HurricaneDetailsFragmentInjector;
import com.ralnovik.android.myradar.details.ui.fragment.PowerOutageDetailsFragmentInjector;
import com.ralnovik.android.myradar.details.ui.fragment.TfrDetailsFragmentInjector;
import com.ralnovik.android.myradar.details.ui.fragment.TwoDetailsFragmentInjector;
import com.ralnovik.android.myradar.details.ui.fragment.WeatherAlertDetailsFragmentInjector;
import com.ralnovik.android.myradar.details.ui.fragment.WildfireDetailsFragmentInjector;
import com.ralnovik.android.myradar.dialog.ui.fragment.AddPhotoBottomSheetDialogFragmentInjector;
import com.ralnovik.android.myradar.dialog.ui.fragment.BaseBottomSheetDialogFragmentInjector;
import com.ralnovik.android.myradar.dialog.ui.fragment.BaseDialogFragmentInjector;
import com.ralnovik.android.myradar.dialog.ui.fragment.LocationSearchDialogFragmentInjector;
import com.ralnovik.android.myradar.dialog.ui.fragment.MapItemSelectDialogFragmentInjector;
import com.ralnovik.android.myradar.dialog.ui.fragment.MotdDialogFragmentInjector;
import com.ralnovik.android.myradar.dialog.ui.fragment.NoLocationDialogFragmentInjector;
import com.ralnovik.android.myradar.dialog.ui.fragment.NotifOnboardingDialogFragmentInjector;
import com.ralnovik.android.myradar.dialog.ui.fragment.PerStationInfoDialogFragmentInjector;
import com.ralnovik.android.myradar.dialog.ui.fragment.RainNotifDialogFragmentInjector;
import com.ralnovik.android.myradar.dialog.ui.fragment.RateMeDialogFragmentInjector;
import com.ralnovik.android.myradar.dialog.ui.fragment.SharingCaptureDialogFragmentInjector;
import com.ralnovik.android.myradar.dialog.ui.fragment.SharingIntroBottomSheetDialogFragmentInjector;
import com.ralnovik.android.myradar.dialog.ui.fragment.TripItSignInDialogFragmentInjector;
import com.ralnovik.android.myradar.forecast.ui.ForecastFragmentInjector;
import com.ralnovik.android.myradar.historicalradar.ui.HistoricalMapTypesDialogInjector;
import com.ralnovik.android.myradar.layers.cyclones.ui.fragment.CyclonesLayerFragmentInjector;
import com.ralnovik.android.myradar.layers.satellite.SatelliteSelectFragmentInjector;
import com.ralnovik.android.myradar.mydrives.ui.fragment.MyDrivesAccountManagementFragmentComponent;
import com.ralnovik.android.myradar.mydrives.ui.fragment.MyDrivesPreferenceFragmentComponent;
import com.ralnovik.android.myradar.notifications.ui.fragment.LightningNotifDialogFragmentComponent;
import com.ralnovik.android.myradar.notifications.ui.fragment.NotificationDialogFragmentComponent;
import com.ralnovik.android.myradar.notifications.ui.fragment.RoadWeatherNotifDialogFragmentComponent;
import com.ralnovik.android.myradar.permissions.ui.fragment.ActivityRecognitionFragmentInjector;
import com.ralnovik.android.myradar.permissions.ui.fragment.BackgroundLocationFragmentInjector;
import com.ralnovik.android.myradar.permissions.ui.fragment.BatteryOptimizationFragmentInjector;
import com.ralnovik.android.myradar.permissions.ui.fragment.LocationSettingsFragmentInjector;
import com.ralnovik.android.myradar.permissions.ui.fragment.NotificationChannelPermissionFragmentInjector;
import com.ralnovik.android.myradar.permissions.ui.fragment.NotificationSettingsFragmentInjector;
import com.ralnovik.android.myradar.permissions.ui.fragment.PermissionFragmentInjector;
import com.ralnovik.android.myradar.photos.ui.fragment.PhotoCommentInjector;
import com.ralnovik.android.myradar.photos.ui.fragment.PhotoDetailInjector;
import com.ralnovik.android.myradar.photos.ui.fragment.PhotoGridInjector;
import com.ralnovik.android.myradar.photos.ui.fragment.PhotoRegActivateInjector;
import com.ralnovik.android.myradar.photos.ui.fragment.PhotoRegInitialInjector;
import com.ralnovik.android.myradar.photos.ui.fragment.PhotoRegIntroInjector;
import com.ralnovik.android.myradar.photos.ui.fragment.PhotoRegRequestEmailInjector;
import com.ralnovik.android.myradar.photos.ui.fragment.PhotoRegTermsInjector;
import com.ralnovik.android.myradar.photos.ui.fragment.PhotoRegUsernameInjector;
import com.ralnovik.android.myradar.photos.ui.fragment.PhotoRegistrationInjector;
import com.ralnovik.android.myradar.photos.ui.fragment.PhotoUploadInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.AlertPreferencesFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.AviationLayersPreferencesFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.BasePrefFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.ComposePrefFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.DebugPreferencesFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.DndPrefFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.FrontsPreferencesInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.HotspotAlertsPreferencesInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.MainPreferencesFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.SettingsFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.WeatherLayersFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.WeatherLayersPreferencesFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.WeatherOutlooksPreferenceFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.NotificationsPreferencesFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.PhotosAccountDeletionPrefFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.PhotosAccountPrefFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.PrivacySettingsFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.RadarPreferencesFragmentInjector;
import com.ralnovik.android.myradar.privacy.ui.fragment.PrivacyConsentFragmentInjector;
import com.ralnovik.android.myradar.radar.ui.RadarControlsFragmentInjector;
import com.ralnovik.android.myradar.roadweather.ui.fragment.RouteCastFragmentInjector;
import com.ralnovik.android.myradar.slidein.ui.fragment.MapTypesFragmentInjector;
import com.ralnovik.android.myradar.slidein.ui.fragment.SlideInTitleBarFragmentInjector;
import com.ralnovik.android.myradar.video.ui.fragment.VideoGalleryFragmentComponent;

/**
 * The class is abstract and declares no methods, so a concrete subclass must supply the abstract
 * methods of all these interfaces. A fragment whose injector interface is missing from this list
 * cannot be injected through this type; add its import and its name here together. When two
 * interfaces declare the same signature with the same return type, one implementation covers both,
 * while clashing return types for one signature stop the class from compiling. The photo
 * registration flow, the permissions screens and the preference screens each contribute several
 * entries, one per fragment.
 */
public abstract class BaseFragmentHost implements
        AirportInfoFragmentInjector,
        AirportsOnboardingDialogFragmentInjector,
        AviationPurchaseFragmentInjector,
        PurchaseFragmentInjector,
        RestorePurchasesFragmentInjector,
        HoverFragmentInjector,
        AirmetDetailsFragmentInjector,
        DetailsFragmentInjector,
        EarthquakeDetailsFragmentInjector,
        HurricaneDetailsFragmentInjector,
        PowerOutageDetailsFragmentInjector,
        TfrDetailsFragmentInjector,
        TwoDetailsFragmentInjector,
        WeatherAlertDetailsFragmentInjector,
        WildfireDetailsFragmentInjector,
        AddPhotoBottomSheetDialogFragmentInjector,
        BaseBottomSheetDialogFragmentInjector,
        BaseDialogFragmentInjector,
        LocationSearchDialogFragmentInjector,
        MapItemSelectDialogFragmentInjector,
        MotdDialogFragmentInjector,
        NoLocationDialogFragmentInjector,
        NotifOnboardingDialogFragmentInjector,
        PerStationInfoDialogFragmentInjector,
        RainNotifDialogFragmentInjector,
        RateMeDialogFragmentInjector,
        SharingCaptureDialogFragmentInjector,
        SharingIntroBottomSheetDialogFragmentInjector,
        TripItSignInDialogFragmentInjector,
        ForecastFragmentInjector,
        HistoricalMapTypesDialogInjector,
        CyclonesLayerFragmentInjector,
        SatelliteSelectFragmentInjector,
        MyDrivesAccountManagementFragmentComponent,
        MyDrivesPreferenceFragmentComponent,
        LightningNotifDialogFragmentComponent,
        NotificationDialogFragmentComponent,
        RoadWeatherNotifDialogFragmentComponent,
        ActivityRecognitionFragmentInjector,
        BackgroundLocationFragmentInjector,
        BatteryOptimizationFragmentInjector,
        LocationSettingsFragmentInjector,
        NotificationChannelPermissionFragmentInjector,
        NotificationSettingsFragmentInjector,
        PermissionFragmentInjector,
        PhotoCommentInjector,
        PhotoDetailInjector,
        PhotoGridInjector,
        PhotoRegActivateInjector,
        PhotoRegInitialInjector,
        PhotoRegIntroInjector,
        PhotoRegRequestEmailInjector,
        PhotoRegTermsInjector,
        PhotoRegUsernameInjector,
        PhotoRegistrationInjector,
        PhotoUploadInjector,
        AlertPreferencesFragmentInjector,
        AviationLayersPreferencesFragmentInjector,
        BasePrefFragmentInjector,
        ComposePrefFragmentInjector,
        DebugPreferencesFragmentInjector,
        DndPrefFragmentInjector,
        FrontsPreferencesInjector,
        HotspotAlertsPreferencesInjector,
        MainPreferencesFragmentInjector,
        NotificationsPreferencesFragmentInjector,
        PhotosAccountDeletionPrefFragmentInjector,
        PhotosAccountPrefFragmentInjector,
        PrivacySettingsFragmentInjector,
        RadarPreferencesFragmentInjector,
        SettingsFragmentInjector,
        WeatherLayersFragmentInjector,
        WeatherLayersPreferencesFragmentInjector,
        WeatherOutlooksPreferenceFragmentInjector,
        PrivacyConsentFragmentInjector,
        RadarControlsFragmentInjector,
        RouteCastFragmentInjector,
        MapTypesFragmentInjector,
        SlideInTitleBarFragmentInjector,
        VideoGalleryFragmentComponent,
        dagger.hilt.android.components.FragmentComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
