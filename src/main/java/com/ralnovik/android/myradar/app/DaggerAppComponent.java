/*
 * Wires the app's objects into one graph. builder() returns a Builder that needs the
 * ApplicationContextModule and then creates SingletonCImpl, whose app-wide objects are DoubleCheck
 * providers over a numbered SwitchingProvider, each built on first use. The activity-retained,
 * activity, fragment, view-model and service components come from small builders that keep the
 * singleton and, further down, their parent component. They reach app-wide objects only through
 * SingletonCImpl's accessors and providers, while objects that wrap an Activity are created anew
 * at each injection. View models come from a map keyed by class name, and the car session reaches
 * app-wide objects through the autoSessionParent adapter.
 */
package com.ralnovik.android.myradar.app;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.location.Geocoder;
import android.location.LocationManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.billing.products.Product2;
import app.devices.network.DevicesApiFactory;
import app.geocode.GeocoderFactory;
import app.net.CacheDeborkifier;
import app.net.CacheStatsInterceptor;
import app.net.ConnectivityMonitor;
import app.net.DeprecationInterceptor;
import app.net.HeadersInterceptor;
import app.net.NetworkStatusInterceptor;
import app.net.RealIpInterceptor;
import app.net.ThrottleInterceptor;
import app.notifications.tags.TagsApi;
import app.photos.di.PhotoApiFactory;
import app.prefs.PrefCleanup;

import coil.ImageLoaderFactory;

import com.ralnovik.android.analytics.Analytics;
import com.ralnovik.android.analytics.SessionCounter;
import com.ralnovik.android.auto.AaEventsMediator;
import com.ralnovik.android.common.tectonic.TectonicMapInterface;
import com.ralnovik.android.common.tectonic.TectonicPlatformBridge;
import com.ralnovik.android.common.tectonic.net.FWURLLoader;
import com.ralnovik.android.common.tectonic.net.OkHttpStack;
import com.ralnovik.android.config.RemoteConfig;
import com.ralnovik.android.config.WuConfig;
import com.ralnovik.android.config.WuConfigApiFactory;
import com.ralnovik.android.di.AqiCategoryDeserializerProvider;
import com.ralnovik.android.di.MyRadarDatabaseProvider;
import com.ralnovik.android.di.CloudCoverageDeserializerProvider;
import com.ralnovik.android.di.DataStoreProvider;
import com.ralnovik.android.di.DefaultScopeProvider;
import com.ralnovik.android.di.DistanceUnitDeserializerProvider;
import com.ralnovik.android.di.FileStoreProvider;
import com.ralnovik.android.di.TemperatureUnitDeserializerProvider;
import com.ralnovik.android.di.IoScopeProvider;
import com.ralnovik.android.di.MainScopeProvider;
import com.ralnovik.android.di.MoonPhaseDeserializerProvider;
import com.ralnovik.android.di.MyRadarBillingProvider;
import com.ralnovik.android.di.NetModule;
import com.ralnovik.android.di.PrefRepositoryProvider;
import com.ralnovik.android.di.PressureUnitDeserializerProvider;
import com.ralnovik.android.di.ProductArrayProvider;
import com.ralnovik.android.di.NotificationApiProvider;
import com.ralnovik.android.di.WindDirectionDeserializerProvider;
import com.ralnovik.android.di.WindVelocityUnitDeserializerProvider;
import com.ralnovik.android.logging.DebugLogWriter;
import com.ralnovik.android.logging.LogWriterModule;
import com.ralnovik.android.myradar.app.activity.LaunchActivity;
import com.ralnovik.android.myradar.app.activity.LaunchActivityInjector;
import com.ralnovik.android.myradar.app.activity.LaunchActivity_MembersInjector;
import com.ralnovik.android.myradar.app.activity.MyRadarActivity;
import com.ralnovik.android.myradar.app.activity.MyRadarActivityInjector;
import com.ralnovik.android.myradar.app.activity.MyRadarActivity_MembersInjector;
import com.ralnovik.android.myradar.ads.InlineAdModule;
import com.ralnovik.android.myradar.aviation.AirportsModule;
import com.ralnovik.android.myradar.app.services.forecast.widget.WidgetUpdater;
import com.ralnovik.android.myradar.app.services.forecast.worker.ForecastWorker;
import com.ralnovik.android.myradar.forecast.api.ForecastApiFactory;
import com.ralnovik.android.myradar.forecast.api.ForecastDataSource;
import com.ralnovik.android.myradar.billing.MyRadarBilling;
import com.ralnovik.android.myradar.billing.PurchaseCache;
import com.ralnovik.android.myradar.billing.viewmodel.BillingViewModel;
import com.ralnovik.android.myradar.billing.viewmodel.BillingViewModelClassName;
import com.ralnovik.android.myradar.app.viewmodel.IntentHandlerViewModel;
import com.ralnovik.android.myradar.app.viewmodel.IntentHandlerViewModelResolver;
import com.ralnovik.android.myradar.app.viewmodel.TopViewConstraintsViewModel;
import com.ralnovik.android.myradar.app.viewmodel.TopViewConstraintsViewModelKey;
import com.ralnovik.android.myradar.database.MyRadarDatabase;
import com.ralnovik.android.myradar.dialog.AutomaticDialogRepository;
import com.ralnovik.android.myradar.dialog.DialogRepository;
import com.ralnovik.android.myradar.dialog.model.automatic.AutomaticDialogList;
import com.ralnovik.android.myradar.dialog.model.automatic.MyDrivesOnboardingAutomatic;
import com.ralnovik.android.myradar.dialog.model.automatic.NotifOnboardingAutomatic;
import com.ralnovik.android.myradar.dialog.model.automatic.PremiumOfferAutomatic;
import com.ralnovik.android.myradar.dialog.model.automatic.PromoBannerAutomatic;
import com.ralnovik.android.myradar.dialog.model.automatic.RateMeAutomatic;
import com.ralnovik.android.myradar.dialog.viewmodel.DialogViewModel;
import com.ralnovik.android.myradar.forecast.ForecastUiViewModel;
import com.ralnovik.android.myradar.forecast.ForecastUiViewModelName;
import com.ralnovik.android.myradar.location.viewmodel.LocationViewModel;
import com.ralnovik.android.myradar.messaging.RemoteMessageModule;
import com.ralnovik.android.myradar.messaging.viewmodel.ConnectivityAlertModule;
import com.ralnovik.android.myradar.mydrives.viewmodel.ArityViewModel;
import com.ralnovik.android.myradar.mydrives.viewmodel.ArityViewModelKey;
import com.ralnovik.android.myradar.notifications.NotificationChannels;
import com.ralnovik.android.myradar.notifications.PushNotificationRepository;
import com.ralnovik.android.myradar.notifications.viewmodel.NotificationViewModel;
import com.ralnovik.android.myradar.prefs.filestore.FileStore;
import com.ralnovik.android.myradar.promobanners.PromoBannerCriteria;
import com.ralnovik.android.myradar.radar.model.DefaultLegendPalette;
import com.ralnovik.android.myradar.radar.viewmodel.PerStationViewModel;
import com.ralnovik.android.myradar.radar.viewmodel.PerStationViewModelNames;
import com.ralnovik.android.myradar.radar.viewmodel.RadarLegendViewModel;
import com.ralnovik.android.myradar.radar.viewmodel.RadarLegendViewModelNames;
import com.ralnovik.android.myradar.roadweather.viewmodel.RouteCastViewModel;
import com.ralnovik.android.myradar.roadweather.viewmodel.RouteCastViewModelNames;
import com.ralnovik.android.myradar.savedlocations.MapCenterRepository;
// forecast part: details and saved-locations view models, details fragment injectors
import app.details.network.DetailsApiFactory;
import com.ralnovik.android.myradar.details.api.DetailScreenDataSource;
import com.ralnovik.android.myradar.details.ui.fragment.AirmetDetailsFragment;
import com.ralnovik.android.myradar.details.ui.fragment.AirmetDetailsFragmentInjector;
import com.ralnovik.android.myradar.details.ui.fragment.EarthquakeDetailsFragment;
import com.ralnovik.android.myradar.details.ui.fragment.EarthquakeDetailsFragmentInjector;
import com.ralnovik.android.myradar.details.ui.fragment.HurricaneDetailsFragment;
import com.ralnovik.android.myradar.details.ui.fragment.HurricaneDetailsFragmentInjector;
import com.ralnovik.android.myradar.details.ui.fragment.PowerOutageDetailsFragment;
import com.ralnovik.android.myradar.details.ui.fragment.PowerOutageDetailsFragmentInjector;
import com.ralnovik.android.myradar.details.ui.fragment.TfrDetailsFragment;
import com.ralnovik.android.myradar.details.ui.fragment.TfrDetailsFragmentInjector;
import com.ralnovik.android.myradar.details.ui.fragment.TwoDetailsFragment;
import com.ralnovik.android.myradar.details.ui.fragment.TwoDetailsFragmentInjector;
import com.ralnovik.android.myradar.details.ui.fragment.WeatherAlertDetailsFragment;
import com.ralnovik.android.myradar.details.ui.fragment.WeatherAlertDetailsFragmentInjector;
import com.ralnovik.android.myradar.details.ui.fragment.WildfireDetailsFragment;
import com.ralnovik.android.myradar.details.ui.fragment.WildfireDetailsFragmentInjector;
import com.ralnovik.android.myradar.details.viewmodel.DetailScreenViewModel;
import com.ralnovik.android.myradar.details.viewmodel.DetailScreenViewModelNames;
import com.ralnovik.android.myradar.savedlocations.SavedLocationsRepository;
import com.ralnovik.android.myradar.savedlocations.SavedLocationsViewModel;
import com.ralnovik.android.myradar.savedlocations.SavedLocationsViewModelNames;
import com.ralnovik.android.myradar.savedlocations.StoredLocationsManager;
import com.ralnovik.android.search.repository.RecentSearchRepository;
import com.ralnovik.android.myradar.search.viewmodel.LocationSearchViewModel;
import com.ralnovik.android.myradar.search.viewmodel.LocationSearchViewModelNames;
import com.ralnovik.android.myradar.slidein.SlideInRepository;
import com.ralnovik.android.myradar.slidein.SlideInViewModel;
import com.ralnovik.android.myradar.slidein.SlideInViewModelNames;
import com.ralnovik.android.myradar.slidein.viewmodel.MapTypesViewModel;
import com.ralnovik.android.myradar.slidein.viewmodel.MapTypesViewModelNames;
import com.ralnovik.android.myradar.tectonic.NotificationTimestampRecorder;
import com.ralnovik.android.myradar.tectonic.viewmodel.MapItemViewModel;
import com.ralnovik.android.myradar.tectonic.viewmodel.MapItemViewModelNames;
import com.ralnovik.android.myradar.tectonic.viewmodel.TectonicControlViewModel;
import com.ralnovik.android.myradar.tectonic.viewmodel.TectonicControlViewModelNames;
import com.ralnovik.android.myradar.toolbar.viewmodel.MessageBannerViewModel;
import com.ralnovik.android.myradar.toolbar.viewmodel.MessageBannerViewModelNames;
import com.ralnovik.android.myradar.toolbar.viewmodel.ToolbarViewModel;
import com.ralnovik.android.myradar.toolbar.viewmodel.ToolbarViewModelNames;
import com.ralnovik.android.myradar.video.viewmodel.VideoGalleryViewModel;
import com.ralnovik.android.myradar.video.viewmodel.VideoGalleryViewModelName;
import com.ralnovik.android.search.repository.LocationSearchRepository;
import com.ralnovik.android.myradar.car.AaEventsMediatorObserver;
import com.ralnovik.android.myradar.diagnosticreport.DiagnosticSummary;
import com.ralnovik.android.myradar.dialog.DialogModule;
import com.ralnovik.android.myradar.eclipse.EclipseModule;
import com.ralnovik.android.myradar.forecast.ui.ReticleModule;
import com.ralnovik.android.myradar.location.model.LocationUpdateClient;
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider;
import com.ralnovik.android.myradar.mydrives.MyDrivesProvider;
import com.ralnovik.android.myradar.notifications.BgLocationHandler;
import com.ralnovik.android.myradar.notifications.DeviceDetailsUploader;
import com.ralnovik.android.myradar.notifications.TagUploader;
import com.ralnovik.android.myradar.photos.PhotoLaunchModule;
// media: aviation, photos, video and TV
import com.ralnovik.android.myradarpro.R;
import com.ralnovik.android.di.AviationDatabaseProvider;
import com.ralnovik.android.myradar.aviation.api.AirportDataSource;
import com.ralnovik.android.myradar.aviation.api.AviationApiFactory;
import com.ralnovik.android.myradar.database.AviationDatabase;
import com.ralnovik.android.myradar.aviation.ui.AirportInfoFragment;
import com.ralnovik.android.myradar.aviation.ui.AirportInfoFragmentInjector;
import com.ralnovik.android.myradar.aviation.ui.AirportsOnboardingDialogFragment;
import com.ralnovik.android.myradar.aviation.ui.AirportsOnboardingDialogFragmentInjector;
import com.ralnovik.android.myradar.aviation.viewmodel.AirportsViewModel;
import com.ralnovik.android.myradar.aviation.viewmodel.AirportsViewModelClassName;
import com.ralnovik.android.myradar.aviation.viewmodel.FlightPlanViewModel;
import com.ralnovik.android.myradar.aviation.viewmodel.FlightPlanViewModelClassName;
import com.ralnovik.android.myradar.photos.ui.activity.PhotoBrowserActivity;
import com.ralnovik.android.myradar.photos.ui.activity.PhotoBrowserActivityComponent;
import com.ralnovik.android.myradar.photos.ui.activity.PhotoBrowserActivityInjector;
import com.ralnovik.android.myradar.photos.ui.activity.PhotoRegistrationActivity;
import com.ralnovik.android.myradar.photos.ui.activity.PhotoRegistrationActivityComponent;
import com.ralnovik.android.myradar.photos.ui.fragment.*;
import com.ralnovik.android.myradar.photos.viewmodel.PhotoBrowseViewModel;
import com.ralnovik.android.myradar.photos.viewmodel.PhotoBrowseViewModelKey;
import com.ralnovik.android.myradar.photos.viewmodel.PhotoRegViewModel;
import com.ralnovik.android.myradar.photos.viewmodel.PhotoRegViewModelKey;
import com.ralnovik.android.myradar.preferences.ui.fragment.PhotosAccountDeletionPrefFragment;
import com.ralnovik.android.myradar.preferences.ui.fragment.PhotosAccountDeletionPrefFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.PhotosAccountPrefFragment;
import com.ralnovik.android.myradar.preferences.ui.fragment.PhotosAccountPrefFragmentInjector;
import com.ralnovik.android.myradar.video.api.VideoApiFactory;
import com.ralnovik.android.myradar.video.api.VideoDatasource;
import com.ralnovik.android.myradar.video.ui.activity.VideoActivity;
import com.ralnovik.android.myradar.video.ui.activity.VideoActivityAnalyticsInjector;
import com.ralnovik.android.myradar.video.ui.activity.VideoActivityInjector;
import com.ralnovik.android.myradar.video.ui.activity.VideoDetailsActivity;
import com.ralnovik.android.myradar.video.ui.activity.VideoDetailsActivityInjector;
import com.ralnovik.android.myradar.video.ui.activity.VideoGalleryActivity;
import com.ralnovik.android.myradar.video.ui.activity.VideoGalleryActivityInjector;
import com.ralnovik.android.myradar.video.ui.fragment.VideoGalleryFragment;
import com.ralnovik.android.myradar.video.ui.fragment.VideoGalleryFragmentComponent;
import com.ralnovik.android.myradar.video.ui.fragment.VideoGalleryFragmentInjector;
import com.ralnovik.android.myradar.video.viewmodel.LiveStreamsViewModel;
import com.ralnovik.android.myradar.video.viewmodel.LiveStreamsViewModelName;
import com.ralnovik.android.myradar.video.viewmodel.VideoDetailsViewModel;
import com.ralnovik.android.myradar.video.viewmodel.VideoDetailsViewModelName;
import com.ralnovik.android.myradar.video.viewmodel.VideoViewModel;
import com.ralnovik.android.myradar.video.viewmodel.VideoViewModelName;
import com.ralnovik.android.myradartv.MyRadarTvActivity;
import com.ralnovik.android.myradartv.MyRadarTvActivityComponent;
import com.ralnovik.android.myradartv.MyRadarTvActivityInjector;
import com.ralnovik.android.myradartv.TvPrefsModule;
import com.ralnovik.android.myradartv.geolocation.GeolocationBindingModule;
import com.ralnovik.android.myradartv.geolocation.GeolocationDataSource;
import com.ralnovik.android.myradartv.geolocation.GeolocationProvidesModule;
import com.ralnovik.android.myradartv.geolocation.GeolocationViewModel;
import com.ralnovik.android.myradartv.geolocation.GeolocationViewModelKey;
import com.ralnovik.android.myradar.photos.api.PhotoDataSource;
import com.ralnovik.android.myradar.photos.api.UserAccountRepository;
import com.ralnovik.android.myradar.preferences.dnd.DndTagHelper;
import com.ralnovik.android.myradar.preferences.dnd.DndTagViewModel;
import com.ralnovik.android.myradar.preferences.ui.fragment.AlertPreferencesFragment;
import com.ralnovik.android.myradar.preferences.ui.fragment.AlertPreferencesFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.BasePrefFragment;
import com.ralnovik.android.myradar.preferences.ui.fragment.BasePrefFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.ComposePrefFragment;
import com.ralnovik.android.myradar.preferences.ui.fragment.ComposePrefFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.ComposePrefFragmentMembersInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.DebugPreferencesFragment;
import com.ralnovik.android.myradar.preferences.ui.fragment.DebugPreferencesFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.DebugPreferencesFragmentMembersInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.DndPrefFragment;
import com.ralnovik.android.myradar.preferences.ui.fragment.DndPrefFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.FrontsPreferencesFragment;
import com.ralnovik.android.myradar.preferences.ui.fragment.FrontsPreferencesInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.HotspotAlertsPreferencesFragment;
import com.ralnovik.android.myradar.preferences.ui.fragment.HotspotAlertsPreferencesInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.PrivacySettingsFragment;
import com.ralnovik.android.myradar.preferences.ui.fragment.PrivacySettingsFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.RadarPreferencesFragment;
import com.ralnovik.android.myradar.preferences.ui.fragment.RadarPreferencesFragmentInjector;
import com.ralnovik.android.myradar.preferences.ui.fragment.WeatherOutlooksPreferenceFragment;
import com.ralnovik.android.myradar.preferences.ui.fragment.WeatherOutlooksPreferenceFragmentInjector;
import com.ralnovik.android.myradar.prefs.PrefRepository;
import com.ralnovik.android.myradar.prefs.PrefViewModel;
import com.ralnovik.android.myradar.prefs.PrefViewModelProvider;
import com.ralnovik.android.myradar.promobanners.MainPromoBannerModule;
import com.ralnovik.android.myradar.radar.ui.PerStationModule;
import com.ralnovik.android.myradar.slidein.SlideInModule;
import com.ralnovik.android.myradar.tectonic.MyRadarTectonicPrefs;
import com.ralnovik.android.myradar.toolbar.ToolbarModule;
import com.ralnovik.android.myradartv.UpdateRecommendationsService;
import com.ralnovik.android.myradartv.UpdateRecommendationsServiceComponent;
import com.ralnovik.android.myradartv.UpdateRecommendationsServiceInjector;
import com.ralnovik.android.net.NetworkConfig;
import com.ralnovik.android.telemetry.TelemetryDataSource;
import com.ralnovik.android.telemetry.TelemetryUploader;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;

import network.api.ApiServiceFactory;
import network.api2.RadarApiFactory;

import location.provider.LocationProviderFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import timber.log.Timber;

import worker.AppWorkerFactory;
import com.ralnovik.android.myradar.licensesattributions.ui.LicensesAttributionsActivity;
import com.ralnovik.android.myradar.licensesattributions.ui.LicensesAttributionsActivityInjector;
import com.ralnovik.android.myradar.licensesattributions.vm.LicensesAttributionsViewModel;
import com.ralnovik.android.myradar.licensesattributions.vm.LicensesAttributionsViewModelProvider;
import com.ralnovik.android.myradar.whatsnew.WhatsNewActivity;
import com.ralnovik.android.myradar.whatsnew.WhatsNewActivityInjector;
import com.ralnovik.android.myradar.whatsnew.WhatsNewAnalyticsInjector;
import com.ralnovik.android.myradar.permissions.viewmodel.PermissionsViewModel;
import com.ralnovik.android.myradar.permissions.ui.fragment.PermissionFragment;
import com.ralnovik.android.myradar.permissions.ui.fragment.PermissionFragmentInjector;
import com.ralnovik.android.myradar.permissions.ui.fragment.ActivityRecognitionFragment;
import com.ralnovik.android.myradar.permissions.ui.fragment.ActivityRecognitionFragmentInjector;
import com.ralnovik.android.myradar.permissions.ui.fragment.BackgroundLocationFragment;
import com.ralnovik.android.myradar.permissions.ui.fragment.BackgroundLocationFragmentInjector;
import com.ralnovik.android.myradar.permissions.ui.fragment.BatteryOptimizationFragment;
import com.ralnovik.android.myradar.permissions.ui.fragment.BatteryOptimizationFragmentInjector;
import com.ralnovik.android.myradar.permissions.ui.fragment.LocationSettingsFragment;
import com.ralnovik.android.myradar.permissions.ui.fragment.LocationSettingsFragmentInjector;
import com.ralnovik.android.myradar.permissions.ui.fragment.NotificationChannelPermissionFragment;
import com.ralnovik.android.myradar.permissions.ui.fragment.NotificationChannelPermissionFragmentInjector;
import com.ralnovik.android.myradar.permissions.ui.fragment.NotificationSettingsFragment;
import com.ralnovik.android.myradar.permissions.ui.fragment.NotificationSettingsFragmentInjector;
import com.ralnovik.android.myradar.permissions.ui.fragment.ActivityRecognitionFragmentInjections;
import com.ralnovik.android.myradar.privacy.ui.fragment.PrivacyConsentFragment;
import com.ralnovik.android.myradar.privacy.ui.fragment.PrivacyConsentFragmentInjector;
import com.ralnovik.android.myradar.notifications.LocationBroadcastReceiver;
import com.ralnovik.android.myradar.notifications.LocationBroadcastReceiverComponent;
import com.ralnovik.android.myradar.notifications.LocationBroadcastReceiverInjector;

/**
 * The application's component, written by hand in the shape of Dagger's generated code. The
 * builder returns the singleton component; the Hilt managers reach the activity-retained,
 * activity, fragment, view-model and service components through the entry points that each
 * component implements. Each component implements the injector interfaces of its Base* class
 * (BaseWidgetProvider: singleton, BaseWidget: activity-retained, BaseActivity: activity,
 * BaseFragmentHost: fragment, BaseReceiverHost: view model, BaseWearService: service) and
 * extends that class.
 */
public final class DaggerAppComponent {
  /**
   * No instances exist; the component is reached only through builder().
   */
  private DaggerAppComponent() {
  }

  /**
   * Each call returns a new Builder. Two builds give two unrelated graphs, each with its own copy
   * of every scoped object.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds only the application context module; builder() is its only creator because the
   * constructor is private.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * checkNotNull throws NullPointerException at once on null; a second call replaces the module
     * set before.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public ApplicationComponent build() {
      // Throws IllegalStateException if no module was set, because context() and application()
      // read everything from it.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Returns without building anything: every scoped object waits for the first get() on its
      // provider.
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Application-wide objects: each scoped one is built once, on first use, through its module or
   * provider.
   */
  static final class SingletonCImpl extends BaseWidgetProvider implements ApplicationComponent,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      GeneratedComponent,
      // settings2
      LocationBroadcastReceiverComponent,
      di.ApplicationEntryPoint, // forecast
      di.AppServicesEntryPoint, // forecast
      di.GlobalEntryPoint, // forecast
      di.SingletonEntryPoint, // forecast
      com.ralnovik.android.myradar.app.services.forecast.widget.BaseAppWidgetProviderInjector, // forecast
      com.ralnovik.android.myradar.app.services.forecast.widget.RadarWidgetInjector, // forecast
      com.ralnovik.android.myradar.app.services.BootBroadcastReceiverInjector { // settings
    /**
     * The only constructor argument. context() and application() ask it on each call instead of
     * keeping the results.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * The number passed to scoped() is the case in SwitchingProvider.get that builds the object.
     * Each id must appear once here and match the type its case returns: a mismatch fails with
     * ClassCastException only when the value is used, and an id with no case throws AssertionError
     * on first get().
     */
    private final Provider<DataStore<Preferences>> dataStoreProvider = scoped(0);
    /**
     * Case 1 reads dataStoreProvider, so the first prefRepository() call also creates the
     * DataStore of case 0.
     */
    private final Provider<PrefRepository> prefRepositoryProvider = scoped(1);
    /**
     * Three scopes, each built once by its own provider with no arguments. The objects below
     * choose among them, e.g. Analytics takes the I/O scope and AaEventsMediator takes the main
     * scope.
     */
    private final Provider<CoroutineScope> defaultScopeProvider = scoped(2);
    private final Provider<CoroutineScope> ioScopeProvider = scoped(3);
    private final Provider<CoroutineScope> mainScopeProvider = scoped(4);
    /**
     * Built on the app PrefRepository. The same cache goes to billing in case 10, to the
     * application and to the privacy tracking object.
     */
    private final Provider<PurchaseCache> purchaseCacheProvider = scoped(5);
    /**
     * One array instance is shared by billing, the application and privacy tracking.
     */
    private final Provider<Product2[]> productsProvider = scoped(6);
    /**
     * Case 7 creates both a Google Play services provider and a LocationManager provider, then
     * lets selectProvider pick one. The boot receiver and BgLocationHandler receive the chosen
     * client directly, while MyRadarLocationProvider (case 8) wraps it for the rest of the app.
     */
    private final Provider<LocationUpdateClient> locationUpdateClientProvider = scoped(7);
    private final Provider<MyRadarLocationProvider> myRadarLocationProvider = scoped(8);
    /**
     * Analytics needs the PrefRepository and MyRadarLocationProvider, so its first use also builds
     * the DataStore and the location chain of cases 7 and 8.
     */
    private final Provider<Analytics> analyticsProvider = scoped(9);
    /**
     * Billing takes analytics, the PurchaseCache, prefs, both the I/O and main scopes and the
     * product array. Widgets, ad modules, promo criteria and many view models all take this one
     * instance.
     */
    private final Provider<MyRadarBilling> myRadarBillingProvider = scoped(10);
    /**
     * One client for the whole app. The Retrofit builders, the image loader and the map bridge's
     * URL loader all reuse it, with the same interceptors and HTTP cache.
     */
    private final Provider<OkHttpClient> okHttpClientProvider = scoped(11);
    /**
     * Building Json builds the PrefRepository first, because five of its eight deserializers take
     * it.
     */
    private final Provider<Json> jsonProvider = scoped(12);
    /**
     * RemoteConfig is built on the I/O scope and Json. Promo criteria, ad modules, the automatic
     * premium offer and push notifications read this one instance.
     */
    private final Provider<RemoteConfig> remoteConfigProvider = scoped(13);
    /**
     * NetworkConfig is built from RemoteConfig, so its first use also builds RemoteConfig and
     * Json.
     */
    private final Provider<NetworkConfig> networkConfigProvider = scoped(14);
    /**
     * MyDrivesProvider pulls in RemoteConfig, Analytics and NetworkConfig. Its first use may
     * therefore build most of the location and network chain.
     */
    private final Provider<MyDrivesProvider> myDrivesProvider = scoped(15);
    /**
     * WuConfig's API client is made through retrofitBuilder(), so WuConfig's first use also builds
     * the OkHttp client and Json.
     */
    private final Provider<WuConfig> wuConfigProvider = scoped(16);
    private final Provider<Timber.Tree> logTreeProvider = scoped(17);
    private final Provider<ImageLoaderFactory> imageLoaderFactoryProvider = scoped(18);
    /**
     * One mediator, shared by AaEventsMediatorObserver, the car session's Parent and every
     * AutoSession.
     */
    private final Provider<AaEventsMediator> aaEventsMediatorProvider = scoped(19);
    private final Provider<AaEventsMediatorObserver> aaEventsMediatorObserverProvider = scoped(20);
    /**
     * The photo data source; its first use builds seven photo API clients over one Retrofit
     * builder.
     */
    private final Provider<PhotoDataSource> photoDataSourceProvider = scoped(21);
    /**
     * The application's lifecycle observer needs the photo data source and the
     * AaEventsMediatorObserver, so injecting the application builds both.
     */
    private final Provider<ApplicationLifecycleObserver> applicationLifecycleObserverProvider = scoped(22);
    private final Provider<WidgetUpdater> widgetUpdaterProvider = scoped(23);
    /**
     * One tags API client, shared by TagUploader and DeviceDetailsUploader.
     */
    private final Provider<TagsApi> tagsApiProvider = scoped(24);
    private final Provider<TagUploader> tagUploaderProvider = scoped(25);
    private final Provider<DeviceDetailsUploader> deviceDetailsUploaderProvider = scoped(26);
    private final Provider<TelemetryUploader> telemetryUploaderProvider = scoped(27);
    private final Provider<BgLocationHandler> bgLocationHandlerProvider = scoped(28);
    /**
     * The worker factory holds only a map of creation lambdas, so holding it builds no worker or
     * forecast API yet.
     */
    private final Provider<AppWorkerFactory> appWorkerFactoryProvider = scoped(29);
    private final Provider<SessionCounter> sessionCounterProvider = scoped(30);
    private final Provider<MyRadarTectonicPrefs> myRadarTectonicPrefsProvider = scoped(31);
    /**
     * The app-wide map interface. The car session builds its own instead of using this one.
     */
    private final Provider<TectonicMapInterface> tectonicMapInterfaceProvider = scoped(32);
    private final Provider<TectonicPlatformBridge> tectonicPlatformBridgeProvider = scoped(33);
    /**
     * Has no dependencies. The OkHttp client's NetworkStatusInterceptor reports to it, and
     * ConnectivityAlertModule (case 41) receives it too; they work with one state because both get
     * this single instance.
     */
    private final Provider<ConnectivityMonitor> connectivityMonitorProvider = scoped(34);
    /**
     * Built from the context alone. The toolbar, slide-in, map types, map item, forecast UI,
     * RouteCast and other view models take this one instance.
     */
    private final Provider<SlideInRepository> slideInRepositoryProvider = scoped(35);
    /**
     * Shared by DialogViewModel, AutomaticDialogRepository, RemoteMessageModule and the map types,
     * RouteCast and notification view models.
     */
    private final Provider<DialogRepository> dialogRepositoryProvider = scoped(36);
    /**
     * The same criteria object goes to PromoBannerAutomatic and to ForecastUiViewModel.
     */
    private final Provider<PromoBannerCriteria> promoBannerCriteriaProvider = scoped(37);
    private final Provider<AutomaticDialogRepository> automaticDialogRepositoryProvider = scoped(38);
    /**
     * Shared by MapCenterRepository and by every StoredLocationsManager that the view models
     * create.
     */
    private final Provider<MyRadarDatabase> myRadarDatabaseProvider = scoped(39);
    private final Provider<MapCenterRepository> mapCenterRepositoryProvider = scoped(40);
    /**
     * Both of these modules go to MessageBannerViewModel, which is built anew for each view model
     * request while the modules stay single.
     */
    private final Provider<ConnectivityAlertModule> connectivityAlertModuleProvider = scoped(41);
    private final Provider<RemoteMessageModule> remoteMessageModuleProvider = scoped(42);
    /**
     * Shared by NotificationViewModel and FcmService.
     */
    private final Provider<PushNotificationRepository> pushNotificationRepositoryProvider = scoped(43);
    /**
     * The same FileStore goes to MyRadarTectonicPrefs, the location search repository, RouteCast
     * and the Mars and historical binding providers.
     */
    private final Provider<FileStore> fileStoreProvider = scoped(44);
    /**
     * Reached by the location search, RouteCast view models and, through autoSessionParent, by the
     * car session's presenters.
     */
    private final Provider<LocationSearchRepository> locationSearchRepositoryProvider = scoped(45);
    private final Provider<RecentSearchRepository> recentSearchRepositoryProvider = scoped(46);
    // media
    private final Provider<AviationDatabase> aviationDatabaseProvider = scoped(47);
    /**
     * Case 48 also builds the aviation database of case 47 and two Retrofit builders, one per API.
     */
    private final Provider<AirportDataSource> airportDataSourceProvider = scoped(48);
    /**
     * Shared by the video, live-stream and video details view models.
     */
    private final Provider<VideoDatasource> videoDatasourceProvider = scoped(49);

    /**
     * Runs after every field initializer above, so those initializers may only capture this. A
     * provider that read context() while the fields were being set up would find
     * applicationContextModule still null.
     */
    SingletonCImpl(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = applicationContextModule;
    }

    /**
     * Each call makes a new DoubleCheck, so passing the same id twice would give two separate
     * instances of one object; the fields call it once per id.
     */
    private <T> Provider<T> scoped(int id) {
      return DoubleCheck.provider(new SwitchingProvider<T>(this, id));
    }

    /**
     * context() and application() are not cached; each call asks the module again.
     */
    Context context() {
      return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
    }

    Application application() {
      return ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule);
    }

    /**
     * Each accessor from here on returns its provider's single instance, so repeated calls cost
     * only the DoubleCheck lookup.
     */
    PrefRepository prefRepository() {
      return prefRepositoryProvider.get();
    }

    CoroutineScope defaultScope() {
      return defaultScopeProvider.get();
    }

    CoroutineScope ioScope() {
      return ioScopeProvider.get();
    }

    CoroutineScope mainScope() {
      return mainScopeProvider.get();
    }

    Analytics analytics() {
      return analyticsProvider.get();
    }

    MyRadarBilling myRadarBilling() {
      return myRadarBillingProvider.get();
    }

    MyRadarLocationProvider myRadarLocationProvider() {
      return myRadarLocationProvider.get();
    }

    Json json() {
      return jsonProvider.get();
    }

    /**
     * Not scoped: every call runs NetModule.provideRetrofit again with the shared client and Json.
     * Call sites ask for one per API they build, except cases 21, 27 and 45, which each reuse one
     * builder for several APIs.
     */
    Retrofit.Builder retrofitBuilder() {
      return NetModule.INSTANCE.provideRetrofit(okHttpClientProvider.get(), json());
    }

    WuConfig wuConfig() {
      return wuConfigProvider.get();
    }

    /**
     * The first call builds the photo data source with its seven API clients over one Retrofit
     * builder.
     */
    PhotoDataSource photoDataSource() {
      return photoDataSourceProvider.get();
    }

    SessionCounter sessionCounter() {
      return sessionCounterProvider.get();
    }

    /**
     * The first call also builds the mediator of case 19 on the main scope.
     */
    AaEventsMediatorObserver aaEventsMediatorObserver() {
      return aaEventsMediatorObserverProvider.get();
    }

    RemoteConfig remoteConfig() {
      return remoteConfigProvider.get();
    }

    MyDrivesProvider myDrivesProvider() {
      return myDrivesProvider.get();
    }

    TectonicMapInterface tectonicMapInterface() {
      return tectonicMapInterfaceProvider.get();
    }

    SlideInRepository slideInRepository() {
      return slideInRepositoryProvider.get();
    }

    DialogRepository dialogRepository() {
      return dialogRepositoryProvider.get();
    }

    FileStore fileStore() {
      return fileStoreProvider.get();
    }

    // forecast: the widgets (RadarWidget's fields are BaseAppWidgetProvider's)
    @Override
    public void injectBaseAppWidgetProvider(
        com.ralnovik.android.myradar.app.services.forecast.widget.BaseAppWidgetProvider provider) {
      // Fills the five fields shared by every widget provider. injectHelper receives the Json
      // instance and injectIoCoroutineScope the I/O scope.
      com.ralnovik.android.myradar.app.services.forecast.widget.BaseAppWidgetProvider_MembersInjector.injectPrefRepository(
          provider, prefRepository());
      com.ralnovik.android.myradar.app.services.forecast.widget.BaseAppWidgetProvider_MembersInjector.injectLocationProvider(
          provider, myRadarLocationProvider());
      com.ralnovik.android.myradar.app.services.forecast.widget.BaseAppWidgetProvider_MembersInjector.injectAnalytics(
          provider, analytics());
      com.ralnovik.android.myradar.app.services.forecast.widget.BaseAppWidgetProvider_MembersInjector.injectHelper(
          provider, json());
      com.ralnovik.android.myradar.app.services.forecast.widget.BaseAppWidgetProvider_MembersInjector.injectIoCoroutineScope(
          provider, ioScope());
    }

    @Override
    public void injectRadarWidget(com.ralnovik.android.myradar.app.services.forecast.widget.RadarWidget radarWidget) {
      // Delegates, so a change to the base injection covers this widget as well.
      injectBaseAppWidgetProvider(radarWidget);
    }

    // settings: the boot receiver (Hilt_BootBroadcastReceiver casts the application component)
    @Override
    public void injectBootBroadcastReceiver(com.ralnovik.android.myradar.app.services.BootBroadcastReceiver instance) {
      // Fields are set directly. locationProvider receives the raw LocationUpdateClient of case 7,
      // not MyRadarLocationProvider.
      instance.prefRepository = prefRepository();
      instance.locationProvider = locationUpdateClientProvider.get();
    }

    // settings2: SingletonCImpl injections
    @Override
    public void injectLocationBroadcastReceiver(LocationBroadcastReceiver instance) {
      // Unlike the boot receiver, this receiver gets MyRadarLocationProvider, plus the two
      // uploaders that also go to the application.
      LocationBroadcastReceiverInjector.setPrefRepository(instance, prefRepository());
      LocationBroadcastReceiverInjector.setDeviceDetailsUploader(instance, deviceDetailsUploaderProvider.get());
      LocationBroadcastReceiverInjector.setTelemetryUploader(instance, telemetryUploaderProvider.get());
      LocationBroadcastReceiverInjector.setLocationProvider(instance, myRadarLocationProvider());
    }

    @Override
    public void inject(MyRadarApplication application) {
      // Several setter names differ from what they receive: setConfigStore gets a new PrefCleanup,
      // setSharedState the worker factory, setBillingManager the PurchaseCache and setProviders
      // the product array. Injecting the application builds much of the graph at once, among it
      // the OkHttp client with its ConnectivityMonitor, Json, WuConfig, the photo data source
      // through the lifecycle observer, and the uploaders.
      MyRadarApplicationInjector.setConfigStore(application, new PrefCleanup(prefRepository()));
      MyRadarApplicationInjector.setAnalytics(application, analytics());
      // The OkHttp client handed here is the same one the Retrofit builders and image loader use.
      MyRadarApplicationInjector.setHttpClient(application, okHttpClientProvider.get());
      MyRadarApplicationInjector.setLocationProvider(application, myRadarLocationProvider());
      // setSharedState receives the AppWorkerFactory of case 29, whose map names ForecastWorker
      // only.
      MyRadarApplicationInjector.setSharedState(application, appWorkerFactoryProvider.get());
      MyRadarApplicationInjector.setLogger(application, logTreeProvider.get());
      MyRadarApplicationInjector.setWuConfig(application, wuConfig());
      MyRadarApplicationInjector.setMyDrivesProvider(application, myDrivesProvider.get());
      MyRadarApplicationInjector.setImageLoader(application, imageLoaderFactoryProvider.get());
      MyRadarApplicationInjector.setLifecycleObserver(application, applicationLifecycleObserverProvider.get());
      MyRadarApplicationInjector.setPrefRepository(application, prefRepository());
      MyRadarApplicationInjector.setApplicationScope(application, defaultScope());
      MyRadarApplicationInjector.setBillingManager(application, purchaseCacheProvider.get());
      MyRadarApplicationInjector.setProviders(application, productsProvider.get());
      // DiagnosticSummary is created anew on each inject. The WidgetUpdater it gets is the scoped
      // one, the same one set a few lines below.
      MyRadarApplicationInjector.setDiagnosticReporter(application, new DiagnosticSummary(context(),
          myRadarLocationProvider(), prefRepository(), widgetUpdaterProvider.get()));
      MyRadarApplicationInjector.setTagUploader(application, tagUploaderProvider.get());
      MyRadarApplicationInjector.setDeviceDetailsUploader(application, deviceDetailsUploaderProvider.get());
      MyRadarApplicationInjector.setTelemetryUploader(application, telemetryUploaderProvider.get());
      // BgLocationHandler is built on the raw location client of case 7, like the boot receiver.
      MyRadarApplicationInjector.setBgLocationHandler(application, bgLocationHandlerProvider.get());
      MyRadarApplicationInjector.setWidgetUpdater(application, widgetUpdaterProvider.get());
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // An empty set: no binding contributes this flag, so Hilt's default applies.
      return Collections.emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new builder tied to this component, so every retained component shares
      // the singleton's objects.
      return new ActivityRetainedCBuilder(this);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Each service gets a builder of its own; the resulting ServiceCImpl holds only this
      // component and the Service.
      return new ServiceCBuilder(this);
    }

    // ---- Android Auto: what the car session's subcomponent takes from this component, and the
    // session that the car-app service returns (ServiceCImpl injects it). ----
    private final Provider<PrefRepository> autoPrefRepositoryProvider = DoubleCheck.provider(
        () -> com.ralnovik.android.common.auto.di.AutoPrefRepositoryProvider.providePrefRepository(
            new com.ralnovik.android.common.auto.di.AutoModule(), context()));

    /**
     * These Android Auto fields use DoubleCheck with a lambda instead of a SwitchingProvider id.
     * The manager's first get() builds the privacy tracking object and the consent API client
     * inline, so both exist only inside this manager. The same manager goes to the car session's
     * Parent, to every AutoSession and to ConsentViewModel.
     */
    private final Provider<com.ralnovik.android.privacy.PrivacyConsentManager> privacyConsentManagerProvider =
        DoubleCheck.provider(() -> com.ralnovik.android.di.PrivacyConsentManagerProvider.providePrivacyConsentManager(
            context(),
            com.ralnovik.android.di.PrivacyTrackingProvider.providePrivacyTracking(application(), myRadarBilling(),
                prefRepository(), purchaseCacheProvider.get(), remoteConfig(), defaultScope(), productsProvider.get()),
            com.ralnovik.android.di.PrivacyApiProvider.providePrivacyApi(context(), retrofitBuilder()),
            prefRepository(), ioScope()));

    /**
     * One adapter per singleton component, shared by every car session subcomponent. Each method
     * forwards, on each call, to a scoped provider or accessor, so all car sessions receive the
     * same instances.
     */
    private final com.ralnovik.android.common.auto.di.AutoSessionSubcomponentImpl.Parent autoSessionParent =
        new com.ralnovik.android.common.auto.di.AutoSessionSubcomponentImpl.Parent() {
          @Override public Context applicationContext() { return context(); }
          // The car prefs come from AutoModule and form a PrefRepository separate from
          // prefRepository(). autoSession() and DiagnosticReportGenerator also receive them.
          @Override public PrefRepository autoPrefRepository() { return autoPrefRepositoryProvider.get(); }
          @Override public CoroutineScope ioScope() { return SingletonCImpl.this.ioScope(); }
          @Override public CoroutineScope mainScope() { return SingletonCImpl.this.mainScope(); }
          @Override public Json json() { return SingletonCImpl.this.json(); }
          @Override public WuConfig wuConfig() { return SingletonCImpl.this.wuConfig(); }
          @Override public MyRadarBilling myRadarBilling() { return SingletonCImpl.this.myRadarBilling(); }
          // The same mediator instance that autoSession() and AaEventsMediatorObserver receive.
          @Override public AaEventsMediator aaEventsMediator() { return aaEventsMediatorProvider.get(); }
          @Override public Analytics analytics() { return SingletonCImpl.this.analytics(); }
          @Override public MyRadarLocationProvider myRadarLocationProvider() {
            return SingletonCImpl.this.myRadarLocationProvider();
          }
          @Override public LocationSearchRepository locationSearchRepository() {
            // The app-wide search repository, built on the app's Retrofit builder and FileStore,
            // not on the car prefs.
            return locationSearchRepositoryProvider.get();
          }
          @Override public com.ralnovik.android.privacy.PrivacyConsentManager privacyConsentManager() {
            return privacyConsentManagerProvider.get();
          }
        };

    /**
     * Not scoped: each call builds a new AutoSession and a new AppSessionCounter, and ServiceCImpl
     * calls it on each injection of the car-app service. The lambda returns a new subcomponent
     * Builder on each call, all over the one autoSessionParent.
     */
    com.ralnovik.android.common.auto.AutoSession autoSession() {
      return new com.ralnovik.android.common.auto.AutoSession(autoPrefRepositoryProvider.get(),
          () -> new com.ralnovik.android.common.auto.di.AutoSessionSubcomponentImpl.Builder(autoSessionParent),
          privacyConsentManagerProvider.get(), myRadarBilling(), aaEventsMediatorProvider.get(),
          new app.session2.AppSessionCounter(context(), prefRepository()), analytics());
    }
    // ---- end of Android Auto ----

    /**
     * Builds the scoped object with the given id; DoubleCheck keeps the first result.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl c;
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.c = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Reached only through the DoubleCheck made in scoped(), so each case runs once per
        // component. A case reads its dependencies through c, so building one object may build
        // others first. For example, the first analytics() call runs case 9, which needs
        // prefRepository (cases 1 and 0), MyRadarLocationProvider (cases 8 and 7) and the I/O
        // scope (case 3). The cases must not form a dependency loop, since each get() would start
        // the case again.
        switch (id) {
          // The preferences DataStore over the application context; only case 1 reads it.
          case 0: return (T) DataStoreProvider.provideDataStore(c.context());
          case 1: return (T) PrefRepositoryProvider.providePrefRepository(c.context(), c.dataStoreProvider.get());
          case 2: return (T) DefaultScopeProvider.provideDefaultScope();
          case 3: return (T) IoScopeProvider.provideIoScope();
          case 4: return (T) MainScopeProvider.provideMainScope();
          // The purchase cache takes only the app prefs, so it can be built before billing and
          // analytics.
          case 5: return (T) new PurchaseCache(c.prefRepository());
          case 6: return (T) ProductArrayProvider.provideProducts();
          // Both candidate providers are created before selectProvider chooses, and both get the
          // one LocationManager fetched just below. The candidate not chosen is not kept by this
          // component.
          case 7: {
            LocationManager locationManager = LocationProviderFactory.INSTANCE.getLocationManager(c.context());
            return (T) LocationProviderFactory.INSTANCE.selectProvider(c.context(),
                LocationProviderFactory.INSTANCE.createGooglePlayServicesProvider(c.context(), locationManager),
                LocationProviderFactory.INSTANCE.createLocationManagerProvider(locationManager));
          }
          // Wraps the client chosen in case 7 and asks LocationProviderFactory for the
          // LocationManager once more.
          case 8: return (T) new MyRadarLocationProvider(c.context(), c.prefRepository(),
              c.locationUpdateClientProvider.get(), LocationProviderFactory.INSTANCE.getLocationManager(c.context()));
          case 9: return (T) new Analytics(c.context(), c.prefRepository(), c.myRadarLocationProvider(), c.ioScope());
          // Billing needs analytics, the PurchaseCache and the products, so its first use builds
          // cases 9, 5 and 6 and both the I/O and main scopes.
          case 10: return (T) MyRadarBillingProvider.provideMyRadarBilling(c.context(), c.analytics(),
              c.purchaseCacheProvider.get(), c.prefRepository(), c.ioScope(), c.mainScope(), c.productsProvider.get());
          // Each interceptor is created once, when the client is built, and lives as long as it.
          // Only NetworkStatusInterceptor takes a shared object, the ConnectivityMonitor of case
          // 34. The HTTP cache comes last among the arguments.
          case 11: return (T) NetModule.INSTANCE.provideOkHttpClient(new ThrottleInterceptor(),
              new NetworkStatusInterceptor(c.connectivityMonitorProvider.get()),
              new HeadersInterceptor(c.context()), new CacheStatsInterceptor(),
              new DeprecationInterceptor(), new CacheDeborkifier(), new RealIpInterceptor(),
              NetModule.INSTANCE.provideCache(c.context()));
          // The deserializers are built once, together with the Json. Seven of the eight take the
          // context, five take the PrefRepository, and the temperature one takes only the
          // PrefRepository.
          case 12: return (T) NetModule.INSTANCE.provideJson(NetModule.INSTANCE.provideSerializersModule(
              DistanceUnitDeserializerProvider.provideDistanceUnitDeserializer(c.context(), c.prefRepository()),
              PressureUnitDeserializerProvider.providePressureUnitDeserializer(c.context(), c.prefRepository()),
              TemperatureUnitDeserializerProvider.provideTemperatureUnitDeserializer(c.prefRepository()),
              WindVelocityUnitDeserializerProvider.provideWindVelocityUnitDeserializer(c.context(), c.prefRepository()),
              MoonPhaseDeserializerProvider.provideMoonPhaseDeserializer(c.context()),
              WindDirectionDeserializerProvider.provideWindDirectionDeserializer(c.context(), c.prefRepository()),
              AqiCategoryDeserializerProvider.provideAqiCategoryDeserializer(c.context()),
              CloudCoverageDeserializerProvider.provideCloudCoverageDeserializer(c.context())));
          // RemoteConfig depends on Json, so the first RemoteConfig use also builds the
          // PrefRepository and the OkHttp-free deserializer chain of case 12.
          case 13: return (T) new RemoteConfig(c.ioScope(), c.json());
          case 14: return (T) new NetworkConfig(c.remoteConfigProvider.get());
          // MyDrivesProvider pulls in RemoteConfig, NetworkConfig, Json and Analytics, with the
          // location chain behind Analytics.
          case 15: return (T) new MyDrivesProvider(c.remoteConfigProvider.get(), c.analytics(),
              c.networkConfigProvider.get());
          // WuConfig's API client comes through retrofitBuilder(), so the first use of WuConfig
          // also builds the OkHttp client and Json.
          case 16: return (T) new WuConfig(c.prefRepository(),
              WuConfigApiFactory.INSTANCE.provideWuConfigApi(c.context(), c.retrofitBuilder()), c.ioScope());
          // The log tree gets a DebugLogWriter made here alone, on the app prefs and the I/O
          // scope.
          case 17: return (T) LogWriterModule.provideLogger(c.context(),
              new DebugLogWriter(c.context(), c.prefRepository(), c.ioScope()));
          // The image loader reuses the app's one OkHttp client, so image downloads pass the same
          // interceptors and cache.
          case 18: return (T) NetModule.INSTANCE.provideImageLoaderFactory(c.context(), c.okHttpClientProvider.get());
          case 19: return (T) new AaEventsMediator(c.mainScope());
          // The observer gets the scoped mediator of case 19. The lifecycle observer (case 22) and
          // LaunchActivity receive this observer.
          case 20: return (T) new AaEventsMediatorObserver(c.context(), c.aaEventsMediatorProvider.get(), c.mainScope());
          // One Retrofit builder and one base URL serve all seven photo APIs. Five of them go to
          // UserAccountRepository, the other two to PhotoDataSource itself.
          case 21: {
            Retrofit.Builder builder = c.retrofitBuilder();
            String photosBase = c.context().getString(R.string.photos_base_url);
            return (T) new PhotoDataSource(c.context(), c.prefRepository(),
                PhotoApiFactory.INSTANCE.createPhotosApi(builder, photosBase),
                new UserAccountRepository(PhotoApiFactory.INSTANCE.createRegistrationApi(builder, photosBase),
                    PhotoApiFactory.INSTANCE.createAccountsApi(builder, photosBase),
                    PhotoApiFactory.INSTANCE.createAuthcApi(builder, photosBase),
                    PhotoApiFactory.INSTANCE.createProfilesApi(builder, photosBase),
                    PhotoApiFactory.INSTANCE.createAuthzApi(builder, photosBase), c.prefRepository()),
                PhotoApiFactory.INSTANCE.createPhotoTilesApi(builder, photosBase), c.ioScope());
          }
          // Building the lifecycle observer also builds the photo data source of case 21 and,
          // through it, its seven API clients.
          case 22: return (T) new ApplicationLifecycleObserver(c.prefRepository(), c.defaultScope(), c.mainScope(),
              c.photoDataSource(), c.aaEventsMediatorObserver());
          // The WidgetUpdater takes the context, the main scope and billing. The same instance
          // goes to the application, to DiagnosticSummary, to ForecastWorker and to
          // DiagnosticReportGenerator.
          case 23: return (T) new WidgetUpdater(c.context(), c.mainScope(), c.myRadarBilling());
          // The tags API is shared by TagUploader and DeviceDetailsUploader; TagUploader also gets
          // a DndTagHelper of its own.
          case 24: return (T) NotificationApiProvider.provideNotificationApi(c.context(), c.retrofitBuilder());
          case 25: return (T) new TagUploader(c.context(), c.prefRepository(), c.tagsApiProvider.get(),
              c.ioScope(), new DndTagHelper(c.prefRepository()));
          // The device details uploader reads MyRadarLocationProvider, so its first use builds the
          // location chain.
          case 26: return (T) new DeviceDetailsUploader(c.prefRepository(), c.myRadarLocationProvider(),
              c.tagsApiProvider.get(), c.ioScope());
          // The devices and example APIs come from one Retrofit builder, wrapped in a
          // TelemetryDataSource together with the NetworkConfig.
          case 27: {
            Retrofit.Builder builder = c.retrofitBuilder();
            return (T) new TelemetryUploader(c.context(), c.prefRepository(), c.myRadarLocationProvider(),
                new TelemetryDataSource(DevicesApiFactory.INSTANCE.provideDevicesApi(c.context(), builder),
                    DevicesApiFactory.INSTANCE.provideExampleApi(c.context(), builder), c.networkConfigProvider.get()));
          }
          // Like the boot receiver, BgLocationHandler receives the raw client of case 7.
          case 28: return (T) new BgLocationHandler(c.context(), c.prefRepository(), c.locationUpdateClientProvider.get());
          case 29: {
            // Keyed by the worker's full class name, the name a WorkManager worker factory is
            // given; ForecastWorker is the only entry. The map holds lambdas, so each worker
            // creation builds a new ForecastDataSource and forecast API, while the location
            // provider, prefs, Json and WidgetUpdater are the scoped ones.
            Map<String, Function2<Context, WorkerParameters, ListenableWorker>> workers = new HashMap<>();
            workers.put(ForecastWorker.class.getName(), (context, params) -> new ForecastWorker(context, params,
                new ForecastDataSource(ForecastApiFactory.INSTANCE.provideForecastApi(c.retrofitBuilder(), c.prefRepository()),
                    c.prefRepository()),
                c.myRadarLocationProvider(), c.prefRepository(), c.json(), c.widgetUpdaterProvider.get()));
            return (T) new AppWorkerFactory(workers);
          }
          // The session counter is shared by promo criteria, the automatic dialogs,
          // BillingViewModel, LaunchActivity and the widget configuration screen.
          case 30: return (T) new SessionCounter(c.context(), c.prefRepository());
          // The map prefs pull in the FileStore, billing and WuConfig. MyRadarActivity and the TV
          // activity receive this one instance.
          case 31: return (T) new MyRadarTectonicPrefs(c.context(), c.prefRepository(),
              c.fileStore(), c.myRadarBilling(), c.wuConfig(), c.mainScope());
          // The app's one map interface, given to the activities, fragments and view models; the
          // car session builds its own.
          case 32: return (T) new TectonicMapInterface(c.json());
          // The bridge's URL loader runs over an OkHttpStack on the shared client, with the
          // NetworkConfig. The phone activities and the car-app service get this same bridge.
          case 33: return (T) new TectonicPlatformBridge(new FWURLLoader(c.context(),
              new OkHttpStack(c.okHttpClientProvider.get()), c.networkConfigProvider.get()));
          // Has no arguments; it is usually first built through case 11, since the OkHttp client
          // needs it.
          case 34: return (T) new ConnectivityMonitor();
          case 35: return (T) new SlideInRepository(c.context());
          // The dialog repository takes the app prefs and the main scope.
          case 36: return (T) new DialogRepository(c.prefRepository(), c.mainScope());
          // Promo criteria pull in RemoteConfig, the session counter and billing.
          case 37: return (T) new PromoBannerCriteria(c.context(), c.remoteConfig(), c.prefRepository(),
              c.sessionCounter(), c.myRadarBilling());
          // Five automatic dialogs, listed in this order. PromoBannerAutomatic gets the scoped
          // PromoBannerCriteria of case 37, the one ForecastUiViewModel also receives.
          case 38: return (T) new AutomaticDialogRepository(c.context(), c.dialogRepository(), c.mainScope(),
              new AutomaticDialogList(new MyDrivesOnboardingAutomatic(c.sessionCounter(), c.prefRepository()),
                  new NotifOnboardingAutomatic(c.context()),
                  new RateMeAutomatic(c.prefRepository(), c.sessionCounter()),
                  new PremiumOfferAutomatic(c.remoteConfig(), c.sessionCounter(), c.myRadarBilling(), c.prefRepository()),
                  new PromoBannerAutomatic(c.promoBannerCriteriaProvider.get(), c.analytics())),
              c.prefRepository());
          case 39: return (T) MyRadarDatabaseProvider.provideMyRadarDatabase(c.context());
          // MapCenterRepository is shared by MapTypesViewModel, the two historical radar view
          // models and DiagnosticReportGenerator.
          case 40: return (T) new MapCenterRepository(c.context(), c.myRadarDatabaseProvider.get(), c.ioScope());
          // Takes the same ConnectivityMonitor instance that the OkHttp client's
          // NetworkStatusInterceptor reports to.
          case 41: return (T) new ConnectivityAlertModule(c.mainScope(), c.connectivityMonitorProvider.get());
          // The radar API is built here for RemoteMessageModule alone, on a separate call to
          // retrofitBuilder().
          case 42: return (T) new RemoteMessageModule(c.context(), RadarApiFactory.INSTANCE.createRadarApi(c.context(), c.retrofitBuilder()),
              c.myRadarBilling(), c.prefRepository(), c.dialogRepository(), c.mainScope());
          // NotificationChannels and NotificationTimestampRecorder are made for this repository
          // only. NotificationViewModel and FcmService share the repository.
          case 43: return (T) new PushNotificationRepository(c.context(), c.prefRepository(), c.analytics(),
              c.myRadarLocationProvider(), new NotificationChannels(c.context()),
              new NotificationTimestampRecorder(c.prefRepository()), c.remoteConfig());
          case 44: return (T) FileStoreProvider.provideFileStore(c.context());
          // The geocode and routecast APIs share one Retrofit builder; the car session reaches
          // this repository through its Parent.
          case 45: {
            Retrofit.Builder builder = c.retrofitBuilder();
            return (T) new LocationSearchRepository(GeocoderFactory.INSTANCE.createGeocodeApi(c.context(), builder),
                GeocoderFactory.INSTANCE.createRoutecastApi(c.context(), builder), c.myRadarLocationProvider(), c.fileStore(),
                c.networkConfigProvider.get());
          }
          // Built on the app prefs; the car session has its own RecentSearchRepository over the
          // car prefs.
          case 46: return (T) new RecentSearchRepository(c.prefRepository(), c.json(), c.ioScope());
          // media: the stand-in servers' base URLs are app settings (media_settings.xml)
          case 47: return (T) AviationDatabaseProvider.provideAviationDatabase(c.context());
          // retrofitBuilder() is called once per API, each with its own base URL string resource.
          case 48: return (T) new AirportDataSource(
              AviationApiFactory.INSTANCE.createFlightwiseApi(c.retrofitBuilder(), c.context().getString(R.string.flightwise_base_url)),
              AviationApiFactory.INSTANCE.createFlightSearchApi(c.retrofitBuilder(), c.context().getString(R.string.flight_search_base_url)),
              c.aviationDatabaseProvider.get(), c.networkConfigProvider.get());
          // Same pattern as case 48: two builders and two base URL strings, one for live streams
          // and one for videos.
          case 49: return (T) new VideoDatasource(
              VideoApiFactory.INSTANCE.createLiveStreamsApi(c.retrofitBuilder(), c.context().getString(R.string.live_streams_base_url)),
              VideoApiFactory.INSTANCE.createVideoApi(c.retrofitBuilder(), c.context().getString(R.string.video_base_url)));
          // An id with no case reaches here on its first get().
          default: throw new AssertionError(id);
        }
      }
    }
  }

  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final SingletonCImpl singletonCImpl;
    private SavedStateHandleHolder savedStateHandleHolder;

    ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      // Rejects null at once; build() then insists the holder was set.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ActivityRetainedComponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  /**
   * Lives as long as the activity's retained view model: across configuration changes.
   */
  static final class ActivityRetainedCImpl extends BaseWidget {
    private final SingletonCImpl singletonCImpl;
    /**
     * One lifecycle object per retained component; getActivityRetainedLifecycle returns this same
     * object every time.
     */
    private final RetainedLifecycleImpl activityRetainedLifecycle = new RetainedLifecycleImpl();

    ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each activity instance gets a new ActivityCImpl, but all of those built here share this
      // retained component.
      return new ActivityCBuilder(singletonCImpl, this);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return activityRetainedLifecycle;
    }
  }

  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final SingletonCImpl singletonCImpl;
    private final ActivityRetainedCImpl activityRetainedCImpl;
    private Activity activity;

    ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      // Rejects null at once; build() refuses to run until an activity is set.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // Each build makes a new component, so activity-scoped objects such as the PhotoLaunchModule
      // exist once per activity instance.
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * One per activity instance; builds the activity's own controllers around it.
   */
  static final class ActivityCImpl extends BaseActivity implements LaunchActivityInjector,
      MyRadarActivityInjector,
      com.ralnovik.android.myradar.billing.ui.SubscriptionActivityInjector,
      com.ralnovik.android.myradar.mars.MarsActivityInjector,
      com.ralnovik.android.myradar.historicalradar.HistoricalRadarActivityInjector, // map
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      GeneratedComponent,
      // settings2
      LicensesAttributionsActivityInjector,
      WhatsNewActivityInjector,
      // settings
      com.ralnovik.android.myradar.permissions.ui.PermissionsActivityInjector,
      com.ralnovik.android.myradar.mydrives.ui.activity.MyDrivesAccountActivityInjector, // forecast
      com.ralnovik.android.myradar.diagnosticreport.ui.activity.DiagnosticReportActivityInjector, // forecast
      com.ralnovik.android.myradar.app.services.WidgetConfigActivityInjector, // widgets
      // media
      PhotoBrowserActivityComponent,
      // media
      PhotoRegistrationActivityComponent,
      // media
      VideoActivityInjector,
      // media
      VideoGalleryActivityInjector,
      // media
      VideoDetailsActivityInjector,
      // media
      MyRadarTvActivityComponent {
    private final SingletonCImpl singletonCImpl;
    private final ActivityRetainedCImpl activityRetainedCImpl;
    private final Activity activity;

    ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        Activity activity) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activity = activity;
    }

    /**
     * A plain cast: it throws ClassCastException if the activity is not an AppCompatActivity, so
     * only injections for AppCompat activities may call it.
     */
    AppCompatActivity appCompatActivity() {
      return (AppCompatActivity) activity;
    }

    // media: photos, video and TV. One PhotoLaunchModule per activity (activity scope): it registers
    // its result launchers in the activity's onCreate, so PhotoUploadFragment must get the same instance.
    private PhotoLaunchModule photoLaunchModule;

    /**
     * The field makes later calls return the first module. Building it the first time also builds
     * the singleton photo data source and its seven API clients, and casts the activity.
     */
    PhotoLaunchModule photoLaunchModule() {
      if (photoLaunchModule == null) {
        photoLaunchModule = new PhotoLaunchModule(appCompatActivity(), singletonCImpl.photoDataSource());
      }
      return photoLaunchModule;
    }

    @Override
    public void injectPhotoBrowserActivity(PhotoBrowserActivity photoBrowserActivity) {
      PhotoBrowserActivityInjector.injectPhotoLaunchModule(photoBrowserActivity, photoLaunchModule());
      // A new DialogModule per injection, over the cast activity.
      PhotoBrowserActivityInjector.injectDialogModule(photoBrowserActivity, new DialogModule(appCompatActivity()));
    }

    @Override
    public void injectPhotoRegistrationActivity(PhotoRegistrationActivity photoRegistrationActivity) {
    }

    @Override
    public void inject(VideoActivity videoActivity) {
      // Only analytics is set; the gallery and details activities below take nothing.
      VideoActivityAnalyticsInjector.injectAnalytics(videoActivity, singletonCImpl.analytics());
    }

    @Override
    public void inject(VideoGalleryActivity videoGalleryActivity) {
    }

    @Override
    public void inject(VideoDetailsActivity videoDetailsActivity) {
    }

    @Override
    public void inject(MyRadarTvActivity myRadarTvActivity) {
      // Four singletons and a TvPrefsModule made for this activity. The map prefs, bridge and map
      // interface are the same ones the phone's main activity gets.
      MyRadarTvActivityInjector.setWuConfig(myRadarTvActivity, singletonCImpl.wuConfig());
      MyRadarTvActivityInjector.setMyRadarTectonicPrefs(myRadarTvActivity,
          singletonCImpl.myRadarTectonicPrefsProvider.get());
      MyRadarTvActivityInjector.setTectonicBridge(myRadarTvActivity, singletonCImpl.tectonicPlatformBridgeProvider.get());
      MyRadarTvActivityInjector.setTectonicMapInterface(myRadarTvActivity, singletonCImpl.tectonicMapInterface());
      MyRadarTvActivityInjector.setTvPrefsModule(myRadarTvActivity, new TvPrefsModule(appCompatActivity()));
    }

    // settings2: ActivityCImpl injections
    @Override
    public void injectLicensesAttributionsActivity(LicensesAttributionsActivity licensesAttributionsActivity) {
    }

    @Override
    public void inject(WhatsNewActivity whatsNewActivity) {
      WhatsNewAnalyticsInjector.injectAnalytics(whatsNewActivity, singletonCImpl.analytics());
    }

    // forecast: My Drives account and the diagnostic report (its view model comes from the map)
    @Override
    public void injectMyDrivesAccountActivity(
        com.ralnovik.android.myradar.mydrives.ui.activity.MyDrivesAccountActivity myDrivesAccountActivity) {
      com.ralnovik.android.myradar.mydrives.ui.activity.MyDrivesAccountAnalyticsInjector.injectAnalytics(
          myDrivesAccountActivity, singletonCImpl.analytics());
    }

    @Override
    public void injectDiagnosticReportActivity(
        com.ralnovik.android.myradar.diagnosticreport.ui.activity.DiagnosticReportActivity diagnosticReportActivity) {
    }

    // widgets: the widget configuration screen
    @Override
    public void injectWidgetConfigActivity(
        com.ralnovik.android.myradar.app.services.WidgetConfigActivity widgetConfigActivity) {
      // Set through the activity's own setters rather than an injector class; all three are
      // singletons.
      widgetConfigActivity.setMyRadarLocationProvider(singletonCImpl.myRadarLocationProvider());
      widgetConfigActivity.setSessionCounter(singletonCImpl.sessionCounter());
      widgetConfigActivity.setPrefRepository(singletonCImpl.prefRepository());
    }

    // settings
    @Override
    public void inject(com.ralnovik.android.myradar.permissions.ui.PermissionsActivity permissionsActivity) {
      // The permissions activity needs only the app prefs; its view model comes from the factory's
      // map.
      com.ralnovik.android.myradar.permissions.ui.PermissionsActivityInjections.injectPrefRepository(permissionsActivity,
          singletonCImpl.prefRepository());
    }

    @Override
    public void injectLaunchActivity(LaunchActivity launchActivity) {
      // LaunchActivity receives the AaEventsMediatorObserver, whose first use builds the mediator
      // of case 19.
      LaunchActivity_MembersInjector.injectAnalytics(launchActivity, singletonCImpl.analytics());
      LaunchActivity_MembersInjector.injectSessionCounter(launchActivity, singletonCImpl.sessionCounter());
      LaunchActivity_MembersInjector.injectAaEventsMediatorObserver(launchActivity,
          singletonCImpl.aaEventsMediatorObserver());
    }

    // The subscription store injects no fields; its view models come from the map below.
    @Override
    public void injectSubscriptionActivity(
        com.ralnovik.android.myradar.billing.ui.SubscriptionActivity subscriptionActivity) {
    }

    // Mars: its own ad module, and a binding provider that gives its map view the Mars bindings.
    @Override
    public void injectMarsActivity(com.ralnovik.android.myradar.mars.MarsActivity marsActivity) {
      // The ad module is given the raw Activity, not the cast one, and a new module is made on
      // each injection.
      com.ralnovik.android.myradar.mars.MarsActivityFieldInjector.injectAdModule(marsActivity,
          new com.ralnovik.android.myradar.ads.AdPlacementModule(activity, singletonCImpl.remoteConfig(),
              singletonCImpl.analytics(), singletonCImpl.myRadarBilling(), singletonCImpl.myDrivesProvider(),
              singletonCImpl.tectonicMapInterface()));
      // A TectonicBindingProvider made for this activity with the Mars bindings. The historical
      // radar activity gets one with its own bindings and otherwise the same arguments.
      com.ralnovik.android.myradar.mars.MarsActivityFieldInjector.injectTectonicBindingProvider(marsActivity,
          new com.ralnovik.android.common.tectonic.binding.TectonicBindingProvider(activity,
              com.ralnovik.android.myradar.mars.tectonic.MarsBindingsKt.getMarsBindings(),
              singletonCImpl.prefRepository(), singletonCImpl.fileStoreProvider.get(), singletonCImpl.wuConfig(),
              singletonCImpl.mainScope()));
      // Mars gets the singleton bridge as its global delegate, the same object the main activity
      // receives as its tectonic helper.
      com.ralnovik.android.myradar.mars.MarsActivityFieldInjector.injectGlobalDelegate(marsActivity,
          singletonCImpl.tectonicPlatformBridgeProvider.get());
      com.ralnovik.android.myradar.mars.MarsActivityFieldInjector.injectTectonicMapInterface(marsActivity,
          singletonCImpl.tectonicMapInterface());
    }

    // map: the historical radar screen, with a binding provider that gives its map view the historical bindings.
    @Override
    public void injectActivity(com.ralnovik.android.myradar.historicalradar.HistoricalRadarActivity historicalRadarActivity) {
      // Same map setup as Mars: the singleton bridge and map interface, plus a binding provider
      // built here with the historical bindings.
      com.ralnovik.android.myradar.historicalradar.HistoricalRadarActivityInjection.injectTectonicBridge(historicalRadarActivity,
          singletonCImpl.tectonicPlatformBridgeProvider.get());
      com.ralnovik.android.myradar.historicalradar.HistoricalRadarActivityInjection.injectMapInterface(historicalRadarActivity,
          singletonCImpl.tectonicMapInterface());
      com.ralnovik.android.myradar.historicalradar.HistoricalRadarActivityInjection.injectAnalytics(historicalRadarActivity,
          singletonCImpl.analytics());
      com.ralnovik.android.myradar.historicalradar.HistoricalRadarActivityInjection.injectBindingProvider(historicalRadarActivity,
          new com.ralnovik.android.common.tectonic.binding.TectonicBindingProvider(activity,
              com.ralnovik.android.myradar.historicalradar.tectonic.HistoricalRadarBindingsKt.getHistoricalRadarBindings(),
              singletonCImpl.prefRepository(), singletonCImpl.fileStoreProvider.get(), singletonCImpl.wuConfig(),
              singletonCImpl.mainScope()));
      // The dialog and bottom-sheet modules use the cast activity, so this activity has to be an
      // AppCompatActivity.
      com.ralnovik.android.myradar.historicalradar.HistoricalRadarActivityInjection.injectDialogModule(historicalRadarActivity,
          new DialogModule(appCompatActivity()));
      com.ralnovik.android.myradar.historicalradar.HistoricalRadarActivityInjection.injectBottomSheetModule(historicalRadarActivity,
          new com.ralnovik.android.myradar.historicalradar.ui.HistoricalBottomSheetModule(appCompatActivity()));
    }

    @Override
    public void injectMyRadarActivity(MyRadarActivity myRadarActivity) {
      // Sixteen values in all: nine modules made new here, the activity's cached
      // PhotoLaunchModule, and six singletons (analytics, bridge, map interface, map prefs,
      // PrefRepository, WuConfig). The ad module takes the raw Activity; every other module here
      // that takes an activity takes the cast one.
      MyRadarActivity_MembersInjector.injectAds(myRadarActivity, new InlineAdModule(activity,
          singletonCImpl.remoteConfig(), singletonCImpl.analytics(), singletonCImpl.myRadarBilling(),
          singletonCImpl.myDrivesProvider(), singletonCImpl.tectonicMapInterface()));
      MyRadarActivity_MembersInjector.injectAirportsModule(myRadarActivity, new AirportsModule(appCompatActivity()));
      MyRadarActivity_MembersInjector.injectAnalytics(myRadarActivity, singletonCImpl.analytics());
      MyRadarActivity_MembersInjector.injectDialogModule(myRadarActivity, new DialogModule(appCompatActivity()));
      MyRadarActivity_MembersInjector.injectEclipseModule(myRadarActivity,
          new EclipseModule(appCompatActivity(), singletonCImpl.prefRepository()));
      MyRadarActivity_MembersInjector.injectMainPromoBannerModule(myRadarActivity,
          new MainPromoBannerModule(appCompatActivity()));
      MyRadarActivity_MembersInjector.injectTectonicHelper(myRadarActivity,
          singletonCImpl.tectonicPlatformBridgeProvider.get());
      MyRadarActivity_MembersInjector.injectTectonicMap(myRadarActivity, singletonCImpl.tectonicMapInterface());
      MyRadarActivity_MembersInjector.injectTectonicPrefs(myRadarActivity,
          singletonCImpl.myRadarTectonicPrefsProvider.get());
      MyRadarActivity_MembersInjector.injectPerStationModule(myRadarActivity, new PerStationModule(appCompatActivity()));
      // The cached module, so any later PhotoUploadFragment of this activity gets this same
      // object.
      MyRadarActivity_MembersInjector.injectPhotoLaunchModule(myRadarActivity, photoLaunchModule());
      MyRadarActivity_MembersInjector.injectPrefRepository(myRadarActivity, singletonCImpl.prefRepository());
      MyRadarActivity_MembersInjector.injectReticleModule(myRadarActivity, new ReticleModule(appCompatActivity()));
      MyRadarActivity_MembersInjector.injectSlideInModule(myRadarActivity, new SlideInModule(appCompatActivity()));
      MyRadarActivity_MembersInjector.injectToolbarModule(myRadarActivity, new ToolbarModule(appCompatActivity()));
      MyRadarActivity_MembersInjector.injectWuConfig(myRadarActivity, singletonCImpl.wuConfig());
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call builds the key map and a new ViewModelCBuilder. Fragments return this same
      // factory through their own getHiltInternalFactoryFactory.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
          new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * The view models that the Hilt factory builds, by class name.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Sized to the key count, 47, with every key mapped to true. LazyClassKeyMap keeps the class
      // names as strings and matches a Class by its name, so no view model class has to be loaded
      // to build it.
      MapBuilder<String, Boolean> keys = MapBuilder.newMapBuilder(ViewModelCImpl.VIEW_MODEL_KEYS.length);
      for (String key : ViewModelCImpl.VIEW_MODEL_KEYS) {
        keys.put(key, true);
      }
      return LazyClassKeyMap.of(keys.build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Another fresh builder, bound to the singleton and to this activity's retained component.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each fragment component keeps this activity component, which is how fragments reach its
      // PhotoLaunchModule and Activity.
      return new FragmentCBuilder(singletonCImpl, this);
    }
  }

  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final SingletonCImpl singletonCImpl;
    private final ActivityCImpl activityCImpl;
    private Fragment fragment;

    FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      // Rejects null at once; build() refuses to run until a fragment is set.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityCImpl, fragment);
    }
  }

  /**
   * One per fragment instance.
   */
  static final class FragmentCImpl extends BaseFragmentHost implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      com.ralnovik.android.myradar.billing.ui.fragment.PurchaseFragmentInjector,
      com.ralnovik.android.myradar.billing.ui.fragment.RestorePurchasesFragmentInjector,
      com.ralnovik.android.myradar.billing.ui.fragment.AviationPurchaseFragmentInjector,
      // forecast part: the details fragments (they inject no fields)
      AirmetDetailsFragmentInjector, EarthquakeDetailsFragmentInjector, HurricaneDetailsFragmentInjector,
      PowerOutageDetailsFragmentInjector, TfrDetailsFragmentInjector, TwoDetailsFragmentInjector,
      WeatherAlertDetailsFragmentInjector, WildfireDetailsFragmentInjector,
      // forecast part: the forecast panel, the details host, the hover list and RouteCast
      com.ralnovik.android.myradar.forecast.ui.ForecastFragmentInjector,
      com.ralnovik.android.myradar.details.ui.fragment.DetailsFragmentInjector,
      com.ralnovik.android.myradar.details.hover.HoverFragmentInjector,
      com.ralnovik.android.myradar.roadweather.ui.fragment.RouteCastFragmentInjector,
      GeneratedComponent,
      // settings2: the dialogs
      com.ralnovik.android.myradar.dialog.ui.fragment.BaseDialogFragmentInjector,
      com.ralnovik.android.myradar.dialog.ui.fragment.BaseBottomSheetDialogFragmentInjector,
      com.ralnovik.android.myradar.dialog.ui.fragment.MotdDialogFragmentInjector,
      com.ralnovik.android.myradar.dialog.ui.fragment.NoLocationDialogFragmentInjector,
      com.ralnovik.android.myradar.dialog.ui.fragment.RainNotifDialogFragmentInjector,
      com.ralnovik.android.myradar.dialog.ui.fragment.RateMeDialogFragmentInjector,
      com.ralnovik.android.myradar.dialog.ui.fragment.TripItSignInDialogFragmentInjector,
      com.ralnovik.android.myradar.dialog.ui.fragment.PerStationInfoDialogFragmentInjector,
      com.ralnovik.android.myradar.dialog.ui.fragment.NotifOnboardingDialogFragmentInjector,
      com.ralnovik.android.myradar.dialog.ui.fragment.MapItemSelectDialogFragmentInjector,
      com.ralnovik.android.myradar.dialog.ui.fragment.LocationSearchDialogFragmentInjector,
      com.ralnovik.android.myradar.dialog.ui.fragment.SharingCaptureDialogFragmentInjector,
      com.ralnovik.android.myradar.dialog.ui.fragment.SharingIntroBottomSheetDialogFragmentInjector,
      com.ralnovik.android.myradar.dialog.ui.fragment.AddPhotoBottomSheetDialogFragmentInjector,
      com.ralnovik.android.myradar.notifications.ui.fragment.NotificationDialogFragmentComponent,
      com.ralnovik.android.myradar.notifications.ui.fragment.LightningNotifDialogFragmentComponent,
      com.ralnovik.android.myradar.notifications.ui.fragment.RoadWeatherNotifDialogFragmentComponent,
      // settings2
      PermissionFragmentInjector,
      ActivityRecognitionFragmentInjector,
      BackgroundLocationFragmentInjector,
      BatteryOptimizationFragmentInjector,
      LocationSettingsFragmentInjector,
      NotificationChannelPermissionFragmentInjector,
      NotificationSettingsFragmentInjector,
      PrivacyConsentFragmentInjector,
      // settings: the preference screens
      BasePrefFragmentInjector, AlertPreferencesFragmentInjector, DebugPreferencesFragmentInjector,
      DndPrefFragmentInjector, RadarPreferencesFragmentInjector, PrivacySettingsFragmentInjector,
      ComposePrefFragmentInjector, FrontsPreferencesInjector, HotspotAlertsPreferencesInjector,
      WeatherOutlooksPreferenceFragmentInjector,
      com.ralnovik.android.myradar.preferences.ui.fragment.SettingsFragmentInjector,
      com.ralnovik.android.myradar.preferences.ui.fragment.MainPreferencesFragmentInjector,
      com.ralnovik.android.myradar.preferences.ui.fragment.NotificationsPreferencesFragmentInjector,
      com.ralnovik.android.myradar.preferences.ui.fragment.WeatherLayersFragmentInjector,
      com.ralnovik.android.myradar.preferences.ui.fragment.WeatherLayersPreferencesFragmentInjector,
      com.ralnovik.android.myradar.preferences.ui.fragment.AviationLayersPreferencesFragmentInjector,
      com.ralnovik.android.myradar.mydrives.ui.fragment.MyDrivesPreferenceFragmentComponent,
      com.ralnovik.android.myradar.mydrives.ui.fragment.MyDrivesAccountManagementFragmentComponent, // forecast
      com.ralnovik.android.myradar.historicalradar.ui.HistoricalMapTypesDialogInjector, // map
      com.ralnovik.android.myradar.layers.satellite.SatelliteSelectFragmentInjector, // map
      com.ralnovik.android.myradar.layers.cyclones.ui.fragment.CyclonesLayerFragmentInjector, // map
      com.ralnovik.android.myradar.radar.ui.RadarControlsFragmentInjector, // map
      com.ralnovik.android.myradar.slidein.ui.fragment.MapTypesFragmentInjector, // map
      com.ralnovik.android.myradar.slidein.ui.fragment.SlideInTitleBarFragmentInjector, // map
      // media
      AirportInfoFragmentInjector,
      // media
      AirportsOnboardingDialogFragmentInjector,
      // media
      PhotoGridInjector,
      // media
      PhotoDetailInjector,
      // media
      PhotoCommentInjector,
      // media
      PhotoUploadInjector,
      // media
      PhotoRegistrationInjector,
      // media
      PhotoRegIntroInjector,
      // media
      PhotoRegInitialInjector,
      // media
      PhotoRegTermsInjector,
      // media
      PhotoRegUsernameInjector,
      // media
      PhotoRegRequestEmailInjector,
      // media
      PhotoRegActivateInjector,
      // media
      PhotosAccountPrefFragmentInjector,
      // media
      PhotosAccountDeletionPrefFragmentInjector,
      // media
      VideoGalleryFragmentComponent {
    // media: aviation, photos and video fragments (only PhotoUploadFragment and VideoGalleryFragment have fields)
    @Override public void injectAirportInfoFragment(AirportInfoFragment fragment) { }
    @Override public void injectAirportsOnboardingDialogFragment(AirportsOnboardingDialogFragment fragment) { }
    @Override public void inject(PhotoGridFragment fragment) { }
    @Override public void inject(PhotoDetailFragment fragment) { }
    @Override public void inject(PhotoCommentFragment fragment) { }
    @Override public void inject(PhotoUploadFragment fragment) {
      // Reads the host activity component's cached module. If the host never built it, this call
      // builds it now with the cast activity.
      PhotoUploadFragmentInjections.injectLaunchModule(fragment, activityCImpl.photoLaunchModule());
    }
    @Override public void inject(PhotoRegistrationFragment fragment) { }
    @Override public void inject(PhotoRegIntroFragment fragment) { }
    @Override public void inject(PhotoRegInitialFragment fragment) { }
    @Override public void inject(PhotoRegTermsFragment fragment) { }
    @Override public void inject(PhotoRegUsernameFragment fragment) { }
    @Override public void inject(PhotoRegRequestEmailFragment fragment) { }
    @Override public void inject(PhotoRegActivateFragment fragment) { }
    @Override public void inject(PhotosAccountPrefFragment fragment) { }
    @Override public void inject(PhotosAccountDeletionPrefFragment fragment) { }
    @Override public void inject(VideoGalleryFragment fragment) {
      VideoGalleryFragmentInjector.injectAnalytics(fragment, singletonCImpl.analytics());
    }

    private final SingletonCImpl singletonCImpl;
    private final ActivityCImpl activityCImpl;
    private final Fragment fragment;

    FragmentCImpl(SingletonCImpl singletonCImpl, ActivityCImpl activityCImpl, Fragment fragment) {
      this.singletonCImpl = singletonCImpl;
      this.activityCImpl = activityCImpl;
      this.fragment = fragment;
    }

    // forecast: the My Drives opt-in/opt-out steps
    @Override
    public void injectAccountManagementFragment(
        com.ralnovik.android.myradar.mydrives.ui.fragment.MyDrivesAccountManagementFragment instance) {
      com.ralnovik.android.myradar.mydrives.ui.fragment.MyDrivesAccountManagementFragmentInjector.setAnalytics(instance,
          singletonCImpl.analytics());
    }

    // settings2: the dialogs. Only RateMe, the notification dialogs and the two ad-carrying
    // dialogs hold injected fields; the others share the activity's view models.
    @Override public void inject(com.ralnovik.android.myradar.dialog.ui.fragment.BaseDialogFragment fragment) { }
    @Override public void inject(com.ralnovik.android.myradar.dialog.ui.fragment.BaseBottomSheetDialogFragment fragment) { }
    @Override public void inject(com.ralnovik.android.myradar.dialog.ui.fragment.MotdDialogFragment fragment) { }
    @Override public void inject(com.ralnovik.android.myradar.dialog.ui.fragment.NoLocationDialogFragment fragment) { }
    @Override public void inject(com.ralnovik.android.myradar.dialog.ui.fragment.RainNotifDialogFragment fragment) { }
    @Override public void inject(com.ralnovik.android.myradar.dialog.ui.fragment.TripItSignInDialogFragment fragment) { }
    @Override public void inject(com.ralnovik.android.myradar.dialog.ui.fragment.PerStationInfoDialogFragment fragment) { }
    @Override public void inject(com.ralnovik.android.myradar.dialog.ui.fragment.NotifOnboardingDialogFragment fragment) { }
    @Override public void inject(com.ralnovik.android.myradar.dialog.ui.fragment.SharingCaptureDialogFragment fragment) { }
    @Override public void inject(com.ralnovik.android.myradar.dialog.ui.fragment.SharingIntroBottomSheetDialogFragment fragment) { }
    @Override public void inject(com.ralnovik.android.myradar.dialog.ui.fragment.AddPhotoBottomSheetDialogFragment fragment) { }

    @Override
    public void inject(com.ralnovik.android.myradar.dialog.ui.fragment.RateMeDialogFragment fragment) {
      com.ralnovik.android.myradar.dialog.ui.fragment.RateMeDialogFragmentAnalyticsInjector.injectAnalytics(fragment, singletonCImpl.analytics());
    }

    @Override
    public void inject(com.ralnovik.android.myradar.dialog.ui.fragment.MapItemSelectDialogFragment fragment) {
      // Gets a new AdPlacementModule over the host activity; the location search dialog, the
      // forecast and the details fragments each get their own in the same way.
      com.ralnovik.android.myradar.dialog.ui.fragment.MapItemSelectDialogFragmentAdsInjector.injectAds(fragment, adPlacementModule());
    }

    @Override
    public void inject(com.ralnovik.android.myradar.dialog.ui.fragment.LocationSearchDialogFragment fragment) {
      com.ralnovik.android.myradar.dialog.ui.fragment.LocationSearchDialogFragmentAdsInjector.injectAds(fragment, adPlacementModule());
    }

    @Override
    public void injectNotificationDialogFragment(
        com.ralnovik.android.myradar.notifications.ui.fragment.NotificationDialogFragment fragment) {
    }

    @Override
    public void injectLightningNotifDialogFragment(
        com.ralnovik.android.myradar.notifications.ui.fragment.LightningNotifDialogFragment fragment) {
      // The lightning dialog gets analytics and the app prefs; the road-weather dialog below gets
      // analytics alone, and the general notification dialog nothing.
      com.ralnovik.android.myradar.notifications.ui.fragment.LightningNotifDialogFragmentInjector.setAnalytics(fragment, singletonCImpl.analytics());
      com.ralnovik.android.myradar.notifications.ui.fragment.LightningNotifDialogFragmentInjector.setPrefRepository(fragment, singletonCImpl.prefRepository());
    }

    @Override
    public void injectRoadWeatherNotifDialogFragment(
        com.ralnovik.android.myradar.notifications.ui.fragment.RoadWeatherNotifDialogFragment fragment) {
      com.ralnovik.android.myradar.notifications.ui.fragment.RoadWeatherNotifDialogFragmentInjector.setAnalytics(fragment, singletonCImpl.analytics());
    }

    // forecast part
    @Override
    public void injectForecastFragment(com.ralnovik.android.myradar.forecast.ui.ForecastFragment fragment) {
      com.ralnovik.android.myradar.forecast.ui.ForecastFragmentAdsInjector.injectAds(fragment, adPlacementModule());
    }

    @Override
    public void inject(com.ralnovik.android.myradar.details.ui.fragment.DetailsFragment fragment) {
      // DetailsFragment receives its module through a setter named setAdsController.
      com.ralnovik.android.myradar.details.ui.fragment.DetailsFragmentAdsBinder.setAdsController(fragment, adPlacementModule());
    }

    @Override
    public void injectHoverFragment(com.ralnovik.android.myradar.details.ui.fragment.HoverFragment fragment) {
    }

    @Override
    public void inject(com.ralnovik.android.myradar.roadweather.ui.fragment.RouteCastFragment fragment) {
      com.ralnovik.android.myradar.roadweather.ui.fragment.RouteCastAnalyticsInjector.injectAnalytics(fragment, singletonCImpl.analytics());
    }

    // Not cached: each call builds a new module over the host's raw Activity, so it works whatever
    // the activity's class. Its other five arguments are singletons.
    private com.ralnovik.android.myradar.ads.AdPlacementModule adPlacementModule() {
      return new com.ralnovik.android.myradar.ads.AdPlacementModule(activityCImpl.activity,
          singletonCImpl.remoteConfig(), singletonCImpl.analytics(), singletonCImpl.myRadarBilling(),
          singletonCImpl.myDrivesProvider(), singletonCImpl.tectonicMapInterface());
    }

    // settings2: FragmentCImpl injections
    @Override
    public void inject(PermissionFragment fragment) {
    }

    @Override
    public void inject(ActivityRecognitionFragment fragment) {
      // Of the permission fragments, only this one gets a field, analytics.
      ActivityRecognitionFragmentInjections.injectAnalytics(fragment, singletonCImpl.analytics());
    }

    @Override
    public void inject(BackgroundLocationFragment fragment) {
    }

    @Override
    public void inject(BatteryOptimizationFragment fragment) {
    }

    @Override
    public void inject(LocationSettingsFragment fragment) {
    }

    @Override
    public void inject(NotificationChannelPermissionFragment fragment) {
    }

    @Override
    public void inject(NotificationSettingsFragment fragment) {
    }

    @Override
    public void inject(PrivacyConsentFragment fragment) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the host activity, so a fragment's view models come from the same key list
      // and the same singleton.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    // The subscription store's fragments inject no fields; they share the activity's view models.
    @Override
    public void injectPurchaseFragment(com.ralnovik.android.myradar.billing.ui.fragment.PurchaseFragment fragment) {
    }

    @Override
    public void injectRestorePurchasesFragment(
        com.ralnovik.android.myradar.billing.ui.fragment.RestorePurchasesFragment fragment) {
    }

    @Override
    public void injectAviationPurchaseFragment(
        com.ralnovik.android.myradar.billing.ui.fragment.AviationPurchaseFragment fragment) {
    }
    // forecast part: the details fragments
    @Override public void injectAirmetDetailsFragment(AirmetDetailsFragment fragment) { }
    @Override public void injectEarthquakeDetailsFragment(EarthquakeDetailsFragment fragment) { }
    @Override public void injectHurricaneDetailsFragment(HurricaneDetailsFragment fragment) { }
    @Override public void injectPowerOutageDetailsFragment(PowerOutageDetailsFragment fragment) { }
    @Override public void injectTfrDetailsFragment(TfrDetailsFragment fragment) { }
    @Override public void injectTwoDetails(TwoDetailsFragment fragment) { }
    @Override public void injectWeatherAlertDetails(WeatherAlertDetailsFragment fragment) { }
    @Override public void injectWildfireDetails(WildfireDetailsFragment fragment) { }

    // settings: the screens below read and write prefs through the activity's PrefViewModel; only
    // the debug screen and the Compose screens hold the PrefRepository themselves.
    @Override
    public void inject(BasePrefFragment prefFragment) {
    }

    @Override
    public void inject(AlertPreferencesFragment alertPreferencesFragment) {
    }

    @Override
    public void inject(DebugPreferencesFragment debugPreferencesFragment) {
      DebugPreferencesFragmentMembersInjector.injectPrefRepository(debugPreferencesFragment, singletonCImpl.prefRepository());
    }

    @Override
    public void inject(DndPrefFragment dndPrefFragment) {
    }

    @Override
    public void inject(RadarPreferencesFragment radarPreferencesFragment) {
    }

    @Override
    public void inject(PrivacySettingsFragment privacySettingsFragment) {
    }

    @Override
    public void inject(ComposePrefFragment composePrefFragment) {
      ComposePrefFragmentMembersInjector.injectPrefRepository(composePrefFragment, singletonCImpl.prefRepository());
    }

    @Override
    public void inject(FrontsPreferencesFragment fragment) {
      // Fronts, hotspot alerts and weather outlooks go through the ComposePrefFragment injector,
      // so these and ComposePrefFragment get the same PrefRepository in the same way.
      ComposePrefFragmentMembersInjector.injectPrefRepository(fragment, singletonCImpl.prefRepository());
    }

    @Override
    public void inject(HotspotAlertsPreferencesFragment fragment) {
      ComposePrefFragmentMembersInjector.injectPrefRepository(fragment, singletonCImpl.prefRepository());
    }

    @Override
    public void inject(WeatherOutlooksPreferenceFragment weatherOutlooksPreferenceFragment) {
      ComposePrefFragmentMembersInjector.injectPrefRepository(weatherOutlooksPreferenceFragment, singletonCImpl.prefRepository());
    }

    @Override
    public void inject(com.ralnovik.android.myradar.preferences.ui.fragment.SettingsFragment settingsFragment) {
    }

    @Override
    public void inject(com.ralnovik.android.myradar.preferences.ui.fragment.MainPreferencesFragment mainPreferencesFragment) {
      // Four singletons; the billing object is the one the whole app shares.
      com.ralnovik.android.myradar.preferences.ui.fragment.MainPreferencesFragmentMembersInjector.injectAnalytics(mainPreferencesFragment, singletonCImpl.analytics());
      com.ralnovik.android.myradar.preferences.ui.fragment.MainPreferencesFragmentMembersInjector.injectBilling(mainPreferencesFragment, singletonCImpl.myRadarBilling());
      com.ralnovik.android.myradar.preferences.ui.fragment.MainPreferencesFragmentMembersInjector.injectPrefRepository(mainPreferencesFragment, singletonCImpl.prefRepository());
      com.ralnovik.android.myradar.preferences.ui.fragment.MainPreferencesFragmentMembersInjector.injectTectonicMap(mainPreferencesFragment, singletonCImpl.tectonicMapInterface());
    }

    @Override
    public void inject(com.ralnovik.android.myradar.preferences.ui.fragment.NotificationsPreferencesFragment notificationsPreferencesFragment) {
      com.ralnovik.android.myradar.preferences.ui.fragment.NotificationsPreferencesFragmentMembersInjector.injectLocationProvider(notificationsPreferencesFragment,
          singletonCImpl.myRadarLocationProvider());
      com.ralnovik.android.myradar.preferences.ui.fragment.NotificationsPreferencesFragmentMembersInjector.injectPrefRepository(notificationsPreferencesFragment,
          singletonCImpl.prefRepository());
    }

    @Override
    public void inject(com.ralnovik.android.myradar.preferences.ui.fragment.WeatherLayersFragment weatherLayersFragment) {
      // Builds its ad module inline with the same arguments adPlacementModule() uses, so it too
      // gets a new one on each inject.
      com.ralnovik.android.myradar.preferences.ui.fragment.WeatherLayersFragmentMembersInjector.injectAds(weatherLayersFragment,
          new com.ralnovik.android.myradar.ads.AdPlacementModule(activityCImpl.activity, singletonCImpl.remoteConfig(),
              singletonCImpl.analytics(), singletonCImpl.myRadarBilling(), singletonCImpl.myDrivesProvider(),
              singletonCImpl.tectonicMapInterface()));
      com.ralnovik.android.myradar.preferences.ui.fragment.WeatherLayersFragmentMembersInjector.injectAnalytics(weatherLayersFragment, singletonCImpl.analytics());
    }

    @Override
    public void inject(com.ralnovik.android.myradar.preferences.ui.fragment.WeatherLayersPreferencesFragment weatherLayersPreferencesFragment) {
      // A new EclipseModule over the cast activity, so this fragment's host has to be an
      // AppCompatActivity.
      com.ralnovik.android.myradar.preferences.ui.fragment.WeatherLayersPreferencesFragmentMembersInjector.injectEclipseModule(weatherLayersPreferencesFragment,
          new EclipseModule(activityCImpl.appCompatActivity(), singletonCImpl.prefRepository()));
    }

    @Override
    public void inject(com.ralnovik.android.myradar.preferences.ui.fragment.AviationLayersPreferencesFragment aviationLayersPreferencesFragment) {
    }

    @Override
    public void injectPreferenceFragment(
        com.ralnovik.android.myradar.mydrives.ui.fragment.MyDrivesPreferenceFragment myDrivesPreferenceFragment) {
    }

    // map: the map-types pane and its title bar, the historical map types, the layer panes and the radar controls;
    // only the two map-types screens hold injected fields, the others share the activity's view models.
    @Override
    public void inject(com.ralnovik.android.myradar.slidein.ui.fragment.MapTypesFragment mapTypesFragment) {
      com.ralnovik.android.myradar.slidein.ui.fragment.MapTypesFragmentAnalyticsInjector.injectAnalytics(mapTypesFragment,
          singletonCImpl.analytics());
    }

    @Override
    public void inject(com.ralnovik.android.myradar.slidein.ui.fragment.SlideInTitleBarFragment slideInTitleBarFragment) {
    }

    @Override
    public void injectDialog(com.ralnovik.android.myradar.historicalradar.ui.HistoricalMapTypesDialog dialog) {
      com.ralnovik.android.myradar.historicalradar.ui.HistoricalMapTypesDialogInjection.injectAnalytics(dialog,
          singletonCImpl.analytics());
    }

    @Override
    public void injectSatelliteSelectFragment(
        com.ralnovik.android.myradar.layers.satellite.SatelliteSelectFragment satelliteSelectFragment) {
    }

    @Override
    public void injectCyclonesLayerFragment(
        com.ralnovik.android.myradar.layers.cyclones.ui.fragment.CyclonesLayerFragment cyclonesLayerFragment) {
    }

    @Override
    public void inject(com.ralnovik.android.myradar.radar.ui.RadarControlsFragment radarControlsFragment) {
    }
  }

  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final SingletonCImpl singletonCImpl;
    private final ActivityRetainedCImpl activityRetainedCImpl;
    private SavedStateHandle savedStateHandle;
    private ViewModelLifecycle viewModelLifecycle;

    ViewModelCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ViewModelComponent build() {
      // Both values must be set or build() throws IllegalStateException. The resulting component
      // is tied to the singleton and keeps the SavedStateHandle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, savedStateHandle);
    }
  }

  /**
   * One per view model request; its map holds a provider for each view model key of the activity
   * component.
   */
  static final class ViewModelCImpl extends BaseReceiverHost {
    private final SingletonCImpl singletonCImpl;
    private final SavedStateHandle savedStateHandle;

    ViewModelCImpl(SingletonCImpl singletonCImpl, SavedStateHandle savedStateHandle) {
      this.singletonCImpl = singletonCImpl;
      this.savedStateHandle = savedStateHandle;
    }

    /**
     * The class names of the view models that this component builds, in the order of the map
     * below; the activity component hands the same list to the Hilt factory.
     */
    static final String[] VIEW_MODEL_KEYS = {
        PrefViewModelProvider.getPrefViewModelKey(),
        BillingViewModelClassName.getClassName(),
        LocationViewModel.class.getName(),
        ArityViewModelKey.provide(),
        ToolbarViewModelNames.getClassName(),
        MessageBannerViewModelNames.getClassName(),
        SlideInViewModelNames.getClassName(),
        RadarLegendViewModelNames.getRadarLegendViewModelName(),
        DialogViewModel.class.getName(),
        MapTypesViewModelNames.getClassName(),
        MapItemViewModelNames.getClassName(),
        TectonicControlViewModelNames.getClassName(),
        ForecastUiViewModelName.getClassName(),
        IntentHandlerViewModelResolver.getViewModelClassName(),
        VideoGalleryViewModelName.className(),
        RouteCastViewModelNames.getClassName(),
        TopViewConstraintsViewModelKey.getClassName(),
        NotificationViewModel.class.getName(),
        PerStationViewModelNames.getPerStationViewModelName(),
        LocationSearchViewModelNames.getClassName(),
        com.ralnovik.android.myradar.billing.viewmodel.SubscriptionNavViewModelClassName.getClassName(),
        // settings2
        LicensesAttributionsViewModelProvider.getViewModel(),
        PermissionsViewModel.class.getName(),
        // forecast part
        DetailScreenViewModelNames.getClassName(),
        SavedLocationsViewModelNames.getClassName(),
        com.ralnovik.android.myradar.details.hover.HoverViewModelName.viewModelName(),
        com.ralnovik.android.myradar.mydrives.viewmodel.MyDrivesAccountViewModelKey.provide(),
        com.ralnovik.android.myradar.diagnosticreport.viewmodel.DiagnosticReportViewModelNames.getClassName(),
        com.ralnovik.android.myradar.forecast.viewmodel.ForecastViewModelName.getClassName(),
        // settings
        DndTagViewModel.class.getName(),
        com.ralnovik.android.myradar.privacy.viewmodel.ConsentViewModelProvider.getConsentViewModelKey(),
        com.ralnovik.android.myradar.photos.viewmodel.PhotosUserAccountViewModel.class.getName(),
        // Mars
        com.ralnovik.android.myradar.mars.viewmodel.MarsViewModelProvider.getViewModel(),
        com.ralnovik.android.myradar.sharing.viewmodel.SharingViewModel.class.getName(),
        // Per-station radar: the station info dialog
        com.ralnovik.android.myradar.radar.viewmodel.PerStationDetailsViewModelProvider.getPerStationDetailsViewModelKey(),
        // media: aviation, photos, video, TV
        AirportsViewModelClassName.getClassName(),
        FlightPlanViewModelClassName.getClassName(),
        PhotoBrowseViewModelKey.className(),
        PhotoRegViewModelKey.className(),
        VideoViewModelName.className(),
        LiveStreamsViewModelName.className(),
        VideoDetailsViewModelName.className(),
        GeolocationViewModelKey.className(),
        // map: historical radar, its map types, the satellite and historical cyclone panes
        com.ralnovik.android.myradar.historicalradar.HistoricalRadarViewModelName.getClassName(),
        com.ralnovik.android.myradar.historicalradar.HistoricalMapTypesViewModelName.getClassName(),
        com.ralnovik.android.myradar.layers.satellite.SatelliteViewModelName.getViewModelClassName(),
        com.ralnovik.android.myradar.layers.cyclones.HistoricalCyclonesViewModelName.getViewModelClassName(),
    };

    /**
     * Builds the whole map on each call, sized for the 47 keys. Each value is a provider lambda,
     * so a view model is created only when the factory asks for it, and a new one each time;
     * keeping it across configuration changes is the ViewModelStore's job. The first 21 entries
     * are keyed by index into VIEW_MODEL_KEYS, so the first 21 names of that array must keep their
     * order; the rest call the same name functions again, so their place in the array does not
     * matter.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // c is the same object as singletonCImpl. Several entries build API clients on each creation
      // rather than sharing one: PerStationDetailsViewModel its PerStationApi, FlightPlanViewModel
      // a flightwise API apart from AirportDataSource's, SatelliteViewModel its satellite API, and
      // the historical cyclones view model its cyclone history API.
      SingletonCImpl c = singletonCImpl;
      // Some entries build helpers of their own on each creation. DetailScreenViewModel calls
      // retrofitBuilder() five times, once per details API. SavedLocationsViewModel and
      // DiagnosticReportGenerator each make a separate SavedLocationsRepository and
      // StoredLocationsManager over the shared database, and ForecastViewModel makes its own
      // ForecastDataSource and geocoder. DiagnosticReportGenerator is the only view model
      // dependency here given the car prefs, and ConsentViewModel gets the same
      // PrivacyConsentManager as the car session.
      return LazyClassKeyMap.of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(VIEW_MODEL_KEYS.length)
          .put(VIEW_MODEL_KEYS[0], () -> new PrefViewModel(c.prefRepository()))
          .put(VIEW_MODEL_KEYS[1], () -> new BillingViewModel(c.myRadarBilling(), c.analytics(), c.sessionCounter(),
              c.prefRepository()))
          .put(VIEW_MODEL_KEYS[2], () -> new LocationViewModel(c.myRadarLocationProvider()))
          .put(VIEW_MODEL_KEYS[3], () -> new ArityViewModel(c.myDrivesProvider(), c.prefRepository(), c.json()))
          .put(VIEW_MODEL_KEYS[4], () -> new ToolbarViewModel(c.context(), c.analytics(),
              ApiServiceFactory.INSTANCE.createBroadcastApi(c.context(), c.retrofitBuilder()), c.slideInRepository()))
          .put(VIEW_MODEL_KEYS[5], () -> new MessageBannerViewModel(c.remoteMessageModuleProvider.get(),
              c.connectivityAlertModuleProvider.get(), c.prefRepository()))
          .put(VIEW_MODEL_KEYS[6], () -> new SlideInViewModel(c.slideInRepository()))
          .put(VIEW_MODEL_KEYS[7], () -> new RadarLegendViewModel(c.context(), c.tectonicMapInterface(),
              c.prefRepository(), new DefaultLegendPalette(c.context(), c.json())))
          .put(VIEW_MODEL_KEYS[8], () -> new DialogViewModel(c.dialogRepository(),
              c.automaticDialogRepositoryProvider.get()))
          .put(VIEW_MODEL_KEYS[9], () -> new MapTypesViewModel(c.myRadarBilling(), c.prefRepository(),
              c.tectonicMapInterface(), c.dialogRepository(), c.slideInRepository(), c.mapCenterRepositoryProvider.get()))
          .put(VIEW_MODEL_KEYS[10], () -> new MapItemViewModel(c.tectonicMapInterface(), c.slideInRepository(),
              GeocoderFactory.INSTANCE.createGeocoder(c.context())))
          .put(VIEW_MODEL_KEYS[11], () -> new TectonicControlViewModel(c.prefRepository(), c.tectonicMapInterface()))
          .put(VIEW_MODEL_KEYS[12], () -> new ForecastUiViewModel(c.prefRepository(), c.slideInRepository(),
              c.myRadarBilling(), c.analytics(), c.promoBannerCriteriaProvider.get()))
          .put(VIEW_MODEL_KEYS[13], () -> new IntentHandlerViewModel(c.prefRepository(), c.tectonicMapInterface(),
              c.slideInRepository(), c.myRadarBilling(), c.analytics()))
          .put(VIEW_MODEL_KEYS[14], () -> new VideoGalleryViewModel(c.context(), c.prefRepository(),
              c.slideInRepository(), c.myRadarLocationProvider(), c.myRadarBilling()))
          .put(VIEW_MODEL_KEYS[15], () -> new RouteCastViewModel(c.context(), c.dialogRepository(), c.prefRepository(),
              c.fileStore(), c.slideInRepository(), c.myRadarLocationProvider(), c.locationSearchRepositoryProvider.get(),
              c.tectonicMapInterface(), c.json(), c.analytics()))
          .put(VIEW_MODEL_KEYS[16], () -> new TopViewConstraintsViewModel(c.slideInRepository()))
          .put(VIEW_MODEL_KEYS[17], () -> new NotificationViewModel(c.context(), c.pushNotificationRepositoryProvider.get(),
              c.prefRepository(), c.myRadarLocationProvider(), c.dialogRepository()))
          .put(VIEW_MODEL_KEYS[18], () -> new PerStationViewModel(c.prefRepository()))
          .put(VIEW_MODEL_KEYS[19], () -> new LocationSearchViewModel(c.context(), c.prefRepository(),
              c.locationSearchRepositoryProvider.get(), c.recentSearchRepositoryProvider.get(), c.tectonicMapInterface(),
              c.analytics()))
          .put(VIEW_MODEL_KEYS[20], () -> new com.ralnovik.android.myradar.billing.viewmodel.SubscriptionNavViewModel(
              c.context(), c.myRadarBilling(), c.analytics()))
          // settings2
          .put(LicensesAttributionsViewModelProvider.getViewModel(),
              () -> new LicensesAttributionsViewModel(singletonCImpl.context(), singletonCImpl.json()))
          .put(PermissionsViewModel.class.getName(),
              () -> new PermissionsViewModel(singletonCImpl.context(), singletonCImpl.myRadarLocationProvider()))
          // forecast part: map-item details and the saved places of the forecast panel
          .put(DetailScreenViewModelNames.getClassName(), () -> new DetailScreenViewModel(c.context(), new DetailScreenDataSource(
              DetailsApiFactory.INSTANCE.provideEarthquakeApi(c.retrofitBuilder()),
              DetailsApiFactory.INSTANCE.provideCycloneApi(c.retrofitBuilder()),
              DetailsApiFactory.INSTANCE.provideTropicalWeatherOutlookApi(c.retrofitBuilder()),
              DetailsApiFactory.INSTANCE.provideWeatherAlertApi(c.retrofitBuilder()),
              DetailsApiFactory.INSTANCE.provideWildfireApi(c.retrofitBuilder()))))
          .put(SavedLocationsViewModelNames.getClassName(), () -> new SavedLocationsViewModel(new SavedLocationsRepository(c.ioScope(),
              c.prefRepository(), new StoredLocationsManager(c.prefRepository(), c.myRadarDatabaseProvider.get(), c.json()),
              c.json()), c.tectonicMapInterface()))
          .put(com.ralnovik.android.myradar.details.hover.HoverViewModelName.viewModelName(),
              () -> new com.ralnovik.android.myradar.details.hover.HoverViewModel(c.context(), c.tectonicMapInterface()))
          .put(com.ralnovik.android.myradar.mydrives.viewmodel.MyDrivesAccountViewModelKey.provide(),
              () -> new com.ralnovik.android.myradar.mydrives.viewmodel.MyDrivesAccountViewModel(c.context(),
              c.myDrivesProvider()))
          .put(com.ralnovik.android.myradar.diagnosticreport.viewmodel.DiagnosticReportViewModelNames.getClassName(),
              () -> new com.ralnovik.android.myradar.diagnosticreport.viewmodel.DiagnosticReportViewModel(c.context(),
              new com.ralnovik.android.myradar.diagnosticreport.DiagnosticReportGenerator(c.context(),
                  c.slideInRepository(), c.mapCenterRepositoryProvider.get(), c.myRadarBilling(),
                  c.myRadarLocationProvider(), c.myDrivesProvider(), new SavedLocationsRepository(c.ioScope(),
                  c.prefRepository(), new StoredLocationsManager(c.prefRepository(), c.myRadarDatabaseProvider.get(),
                  c.json()), c.json()), c.prefRepository(), c.autoPrefRepositoryProvider.get(),
                  c.deviceDetailsUploaderProvider.get(), c.widgetUpdaterProvider.get())))
          // forecast part: the forecast panel's forecast and place name
          .put(com.ralnovik.android.myradar.forecast.viewmodel.ForecastViewModelName.getClassName(),
              () -> new com.ralnovik.android.myradar.forecast.viewmodel.ForecastViewModel(new ForecastDataSource(
              ForecastApiFactory.INSTANCE.provideForecastApi(c.retrofitBuilder(), c.prefRepository()), c.prefRepository()),
              GeocoderFactory.INSTANCE.createGeocoder(c.context())))
          // settings
          .put(DndTagViewModel.class.getName(), () -> new DndTagViewModel(new DndTagHelper(c.prefRepository())))
          .put(com.ralnovik.android.myradar.privacy.viewmodel.ConsentViewModelProvider.getConsentViewModelKey(),
              () -> new com.ralnovik.android.myradar.privacy.viewmodel.ConsentViewModel(c.context(), c.prefRepository(),
              c.privacyConsentManagerProvider.get(), c.myRadarBilling(), c.analytics()))
          .put(com.ralnovik.android.myradar.photos.viewmodel.PhotosUserAccountViewModel.class.getName(),
              () -> new com.ralnovik.android.myradar.photos.viewmodel.PhotosUserAccountViewModel(c.photoDataSource()))
          // Mars, sharing, per-station radar
          .put(com.ralnovik.android.myradar.mars.viewmodel.MarsViewModelProvider.getViewModel(),
              () -> new com.ralnovik.android.myradar.mars.viewmodel.MarsViewModel(c.analytics(),
              c.tectonicMapInterface()))
          .put(com.ralnovik.android.myradar.sharing.viewmodel.SharingViewModel.class.getName(),
              () -> new com.ralnovik.android.myradar.sharing.viewmodel.SharingViewModel(
              c.prefRepository(), c.tectonicMapInterface(),
              new com.ralnovik.android.myradar.sharing.ShareHelper(c.context(), c.prefRepository(), c.ioScope())))
          .put(com.ralnovik.android.myradar.radar.viewmodel.PerStationDetailsViewModelProvider.getPerStationDetailsViewModelKey(),
              () -> new com.ralnovik.android.myradar.radar.viewmodel.PerStationDetailsViewModel(
              api.PerStationApiFactory.INSTANCE.providePerStationApi(c.context(), c.retrofitBuilder())))
          // media: aviation, photos, video, TV
          .put(AirportsViewModelClassName.getClassName(), () -> new AirportsViewModel(c.context(),
              c.airportDataSourceProvider.get(), c.prefRepository(), c.myRadarLocationProvider(), c.slideInRepository()))
          .put(FlightPlanViewModelClassName.getClassName(), () -> new FlightPlanViewModel(c.prefRepository(),
              AviationApiFactory.INSTANCE.createFlightwiseApi(c.retrofitBuilder(), c.context().getString(R.string.flightwise_base_url)),
              c.networkConfigProvider.get()))
          .put(PhotoBrowseViewModelKey.className(), () -> new PhotoBrowseViewModel(c.context(), c.prefRepository(),
              c.photoDataSource(), c.json()))
          .put(PhotoRegViewModelKey.className(), () -> new PhotoRegViewModel(c.photoDataSource()))
          .put(VideoViewModelName.className(), () -> new VideoViewModel(c.context(), c.videoDatasourceProvider.get()))
          .put(LiveStreamsViewModelName.className(), () -> new LiveStreamsViewModel(c.videoDatasourceProvider.get()))
          .put(VideoDetailsViewModelName.className(), () -> new VideoDetailsViewModel(c.context(),
              c.videoDatasourceProvider.get(), c.myRadarBilling(), c.myRadarLocationProvider(), c.analytics()))
          .put(GeolocationViewModelKey.className(), () -> new GeolocationViewModel(new GeolocationDataSource(
              GeolocationBindingModule.bindGeolocationHost(c.context(), c.retrofitBuilder(), c.prefRepository()),
              GeolocationProvidesModule.provideGeolocationServiceHost(c.context(), c.retrofitBuilder(), c.prefRepository()),
              c.networkConfigProvider.get())))
          // map
          .put(com.ralnovik.android.myradar.historicalradar.HistoricalRadarViewModelName.getClassName(),
              () -> new com.ralnovik.android.myradar.historicalradar.HistoricalRadarViewModel(c.context(),
              c.prefRepository(), c.tectonicMapInterface(), c.mapCenterRepositoryProvider.get(), c.analytics()))
          .put(com.ralnovik.android.myradar.historicalradar.HistoricalMapTypesViewModelName.getClassName(),
              () -> new com.ralnovik.android.myradar.historicalradar.HistoricalMapTypesViewModel(c.prefRepository(),
              c.tectonicMapInterface(), c.mapCenterRepositoryProvider.get()))
          .put(com.ralnovik.android.myradar.layers.satellite.SatelliteViewModelName.getViewModelClassName(),
              () -> new com.ralnovik.android.myradar.layers.satellite.SatelliteViewModel(
              com.ralnovik.android.di.SatelliteApiProvider.provideSatelliteApi(c.context(), c.retrofitBuilder()),
              c.prefRepository()))
          .put(com.ralnovik.android.myradar.layers.cyclones.HistoricalCyclonesViewModelName.getViewModelClassName(),
              () -> new com.ralnovik.android.myradar.layers.cyclones.HistoricalCyclonesViewModel(
              new com.ralnovik.android.myradar.layers.cyclones.api.HistoricalCycloneDataSource(
              DetailsApiFactory.INSTANCE.provideCycloneHistoricApi(c.retrofitBuilder())), c.prefRepository()))
          .build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // No entry here takes assisted arguments, so this map is empty.
      return Collections.emptyMap();
    }
  }

  private static final class ServiceCBuilder implements ServiceComponentBuilder {
    private final SingletonCImpl singletonCImpl;
    private Service service;

    ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      // Rejects null at once; build() refuses to run until a service is set.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceComponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * One per service instance.
   */
  static final class ServiceCImpl extends BaseWearService implements UpdateRecommendationsServiceComponent,
      ServiceComponent,
      GeneratedComponent,
      com.ralnovik.android.common.auto.ServiceInjector,
      com.ralnovik.android.myradar.app.services.forecast.wear.WearListenerInjector, // forecast
      app.push.FcmServiceInjector { // forecast
    private final SingletonCImpl singletonCImpl;
    private final Service service;

    ServiceCImpl(SingletonCImpl singletonCImpl, Service service) {
      this.singletonCImpl = singletonCImpl;
      this.service = service;
    }

    @Override
    public void inject(UpdateRecommendationsService updateRecommendationsService) {
      // A new ForecastDataSource and forecast API on each inject; the scope and prefs are the
      // singleton ones.
      UpdateRecommendationsServiceInjector.setForecastDataSource(updateRecommendationsService,
          new ForecastDataSource(ForecastApiFactory.INSTANCE.provideForecastApi(singletonCImpl.retrofitBuilder(),
              singletonCImpl.prefRepository()), singletonCImpl.prefRepository()));
      UpdateRecommendationsServiceInjector.setIntentServiceScope(updateRecommendationsService, singletonCImpl.ioScope());
      UpdateRecommendationsServiceInjector.setPrefRepository(updateRecommendationsService, singletonCImpl.prefRepository());
    }

    // forecast: the watch listener and the push service
    @Override
    public void injectWearListener(com.ralnovik.android.myradar.app.services.forecast.wear.WearListener wearListener) {
      com.ralnovik.android.myradar.app.services.forecast.wear.WearListener_MembersInjector.injectIoCoroutineScope(
          wearListener, singletonCImpl.ioScope());
      com.ralnovik.android.myradar.app.services.forecast.wear.WearListener_MembersInjector.injectAnalytics(
          wearListener, singletonCImpl.analytics());
    }

    @Override
    public void inject(com.ralnovik.android.myradar.notifications.service.FcmService fcmService) {
      // The push service shares the DeviceDetailsUploader with the application, and the
      // PushNotificationRepository with NotificationViewModel.
      app.push.FcmServiceInjection.injectDeviceDetailsUploader(fcmService,
          singletonCImpl.deviceDetailsUploaderProvider.get());
      app.push.FcmServiceInjection.injectPrefRepository(fcmService, singletonCImpl.prefRepository());
      app.push.FcmServiceInjection.injectPushNotificationRepository(fcmService,
          singletonCImpl.pushNotificationRepositoryProvider.get());
    }

    // Android Auto: the car-app service's session and the map renderer's request delegate.
    @Override
    public void inject(com.ralnovik.android.common.auto.MyRadarCarAppService car) {
      // autoSession() is not scoped, so each injection of the car-app service gets a new
      // AutoSession. The bridge is the app-wide one the phone activities get.
      com.ralnovik.android.common.auto.ServiceFieldSetters.setAutoSession(car, singletonCImpl.autoSession());
      com.ralnovik.android.common.auto.ServiceFieldSetters.setTectonicGlobalDelegate(car,
          singletonCImpl.tectonicPlatformBridgeProvider.get());
    }
  }
}
