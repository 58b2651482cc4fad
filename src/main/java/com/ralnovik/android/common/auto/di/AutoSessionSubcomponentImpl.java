/*
 * Builds the car session's object graph on demand. The Builder takes a Parent, which supplies the
 * app-wide objects, and a Session. build() creates one component whose DoubleCheck providers cover
 * the map, the navigation engine, the search and permission presenters and the four screens.
 * Providers call each other's get(), so asking for one screen builds everything it depends on, and
 * each dependency is built once within the component. Nothing is built in the constructor; the
 * first getter call starts the chain, and that is also when the CarContext is first read from the
 * Session.
 */
package com.ralnovik.android.common.auto.di;

import android.content.Context;
import android.location.Geocoder;

import androidx.car.app.CarContext;
import androidx.car.app.Session;

import com.ralnovik.android.analytics.Analytics;
import com.ralnovik.android.auto.AaEventsMediator;
import com.ralnovik.android.common.auto.presenter.AnimationPauser;
import com.ralnovik.android.common.auto.presenter.LocationSearchPresenter;
import com.ralnovik.android.common.auto.presenter.LocationUpdatesPresenter;
import com.ralnovik.android.common.auto.presenter.NavigationPresenter;
import com.ralnovik.android.common.auto.presenter.PermissionsPresenter;
import com.ralnovik.android.common.auto.presenter.TargetBtnPresenter;
import com.ralnovik.android.common.auto.repository.NavNotifManager;
import com.ralnovik.android.common.auto.repository.NavigationEngineRepository;
import com.ralnovik.android.common.auto.screen.PermissionsScreen;
import com.ralnovik.android.common.auto.screen.PrivacyConsentScreen;
import com.ralnovik.android.common.auto.screen.PrivacyConsentScreenFactory;
import com.ralnovik.android.common.auto.screen.PrivacyConsentScreenSetters;
import com.ralnovik.android.common.auto.screen.RadarScreen;
import com.ralnovik.android.common.auto.screen.SearchPaywallScreen;
import com.ralnovik.android.common.auto.tectonic.AutoTectonicMap;
import com.ralnovik.android.common.tectonic.TectonicMapInterface;
import com.ralnovik.android.config.WuConfig;
import com.ralnovik.android.myradar.billing.MyRadarBilling;
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider;
import com.ralnovik.android.myradar.prefs.PrefRepository;
import com.ralnovik.android.myradar.prefs.filestore.FileStore;
import com.ralnovik.android.privacy.PrivacyConsentManager;
import com.ralnovik.android.search.repository.LocationSearchRepository;
import com.ralnovik.android.search.repository.RecentSearchRepository;

import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;

/**
 * The car session's component, built by hand as the rest of the app is: one per AutoSession, with
 * that Session bound. Its screens and presenters are kept for the session's life, so every lookup
 * through AutoScreenFactory returns the same instances.
 */
public final class AutoSessionSubcomponentImpl
    implements AutoSessionSubcomponent, AutoScreenFactory, GeneratedComponent {

  /**
   * What the singleton component hands to the car session.
   */
  public interface Parent {
    /**
     * SingletonCImpl implements this interface with an anonymous class whose methods forward to
     * its own scoped providers, so every car session receives the same instances of these objects.
     */
    Context applicationContext();

    /** The car's own preferences (AutoModule.provideAutoPrefRepository), one per process. */
    PrefRepository autoPrefRepository();

    /**
     * The I/O scope goes to the recent-search repository, the target button presenter and the
     * privacy consent screen. The main scope goes to the car map, the navigation engine repository
     * and the navigation and search presenters.
     */
    CoroutineScope ioScope();

    CoroutineScope mainScope();

    Json json();

    WuConfig wuConfig();

    MyRadarBilling myRadarBilling();

    AaEventsMediator aaEventsMediator();

    Analytics analytics();

    MyRadarLocationProvider myRadarLocationProvider();

    LocationSearchRepository locationSearchRepository();

    PrivacyConsentManager privacyConsentManager();
  }

  /**
   * Takes the Parent at construction and the Session through setSession. Each build() returns a
   * separate component, so two builds never share a screen or presenter.
   */
  public static final class Builder implements AutoSessionSubcomponent.Builder {
    private final Parent parent;
    private Session session;

    public Builder(Parent parent) {
      this.parent = parent;
    }

    @Override
    public AutoSessionSubcomponent.Builder setSession(Session session) {
      this.session = session;
      return this;
    }

    @Override
    public AutoSessionSubcomponent build() {
      // Throws IllegalStateException when no Session was set, or it was set to null, so no
      // component exists without a Session.
      dagger.internal.Preconditions.checkBuilderRequirement(session, Session.class);
      return new AutoSessionSubcomponentImpl(parent, session);
    }
  }

  private final Parent parent;
  private final Session session;
  private final AutoModule autoModule = new AutoModule();
  private final AutoProvidersModule autoProvidersModule = new AutoProvidersModule();

  /**
   * Field initializers run before the constructor assigns parent and session, so each lambda may
   * read them only through parent() and session() when get() runs, never while the field is being
   * set up. This FileStore is shared by the car map and the navigation presenter.
   */
  private final Provider<FileStore> fileStoreProvider =
      DoubleCheck.provider(() -> AutoFileStoreProvider.provideFileStore(autoModule, parent().applicationContext()));
  /**
   * A TectonicMapInterface made for this component alone, separate from the app-wide one. The car
   * map, the navigation engine repository and the target button presenter all receive this
   * instance.
   */
  private final Provider<TectonicMapInterface> tectonicMapInterfaceProvider =
      DoubleCheck.provider(() -> AutoTectonicMapInterfaceProvider.provideTectonicMapInterface(autoProvidersModule, parent().json()));
  /**
   * Arguments are evaluated left to right, so carContext() is read before the FileStore and the
   * map interface are built through their providers. The car prefs, the WuConfig and the main
   * scope come from the Parent.
   */
  private final Provider<AutoTectonicMap> autoTectonicMapProvider =
      DoubleCheck.provider(() -> AutoTectonicMapProvider.provideTectonicMap(autoProvidersModule, carContext(),
          parent().autoPrefRepository(), fileStoreProvider.get(), parent().wuConfig(), parent().mainScope(),
          tectonicMapInterfaceProvider.get()));
  /**
   * AutoModule supplies a nav engine and a navigation controller, but DoubleCheck runs this lambda
   * once, so the component holds one engine. The navigation presenter and the radar screen's
   * location-updates presenter both get this repository.
   */
  private final Provider<NavigationEngineRepository> navigationEngineRepositoryProvider =
      DoubleCheck.provider(() -> new NavigationEngineRepository(parent().applicationContext(),
          AutoNavEngineProvider.provideNavEngine(autoModule),
          AutoNavigationProvider.provideNavigationController(autoModule),
          tectonicMapInterfaceProvider.get(), parent().mainScope()));
  /**
   * Built on the car prefs, not on the app's PrefRepository. One instance serves both the search
   * presenter and the navigation presenter.
   */
  private final Provider<RecentSearchRepository> recentSearchRepositoryProvider =
      DoubleCheck.provider(() -> new RecentSearchRepository(parent().autoPrefRepository(), parent().json(), parent().ioScope()));
  private final Provider<LocationSearchPresenter> locationSearchPresenterProvider =
      DoubleCheck.provider(() -> new LocationSearchPresenter(parent().applicationContext(), parent().mainScope(),
          parent().autoPrefRepository(), parent().locationSearchRepository(), recentSearchRepositoryProvider.get()));
  /**
   * Takes the Session itself as well as its CarContext. The permissions screen and the privacy
   * consent screen get this same presenter.
   */
  private final Provider<PermissionsPresenter> permissionsPresenterProvider =
      DoubleCheck.provider(() -> new PermissionsPresenter(carContext(), session()));
  /**
   * NavNotifManager and Geocoder are created inside the lambda, so each belongs to this presenter
   * only. The nav engine repository, the FileStore and the recent searches are the component's
   * shared ones.
   */
  private final Provider<NavigationPresenter> navigationPresenterProvider =
      DoubleCheck.provider(() -> new NavigationPresenter(parent().applicationContext(), parent().mainScope(),
          parent().locationSearchRepository(), parent().myRadarLocationProvider(), navigationEngineRepositoryProvider.get(),
          parent().json(), parent().autoPrefRepository(), fileStoreProvider.get(),
          new NavNotifManager(parent().applicationContext(), parent().autoPrefRepository()),
          recentSearchRepositoryProvider.get(), new Geocoder(parent().applicationContext()), parent().analytics()));
  /**
   * AnimationPauser, LocationUpdatesPresenter and TargetBtnPresenter are made here for this screen
   * alone. Building the screen first builds the map, the navigation presenter, the search
   * presenter and the nav engine repository, if they do not exist yet.
   */
  private final Provider<RadarScreen> radarScreenProvider =
      DoubleCheck.provider(() -> new RadarScreen(carContext(), autoTectonicMapProvider.get(), parent().autoPrefRepository(),
          new AnimationPauser(parent().autoPrefRepository()), navigationPresenterProvider.get(),
          new LocationUpdatesPresenter(parent().applicationContext(), parent().myRadarLocationProvider(),
              navigationEngineRepositoryProvider.get()),
          locationSearchPresenterProvider.get(),
          new TargetBtnPresenter(parent().ioScope(), tectonicMapInterfaceProvider.get()),
          parent().myRadarBilling(), parent().aaEventsMediator(), parent().analytics()));
  /**
   * Holds the radar screen, so asking for the permissions screen builds the radar screen and its
   * whole chain as well.
   */
  private final Provider<PermissionsScreen> permissionsScreenProvider =
      DoubleCheck.provider(() -> new PermissionsScreen(carContext(), permissionsPresenterProvider.get(), radarScreenProvider.get()));
  private final Provider<SearchPaywallScreen> searchPaywallScreenProvider =
      DoubleCheck.provider(() -> new SearchPaywallScreen(carContext(), parent().analytics()));
  /**
   * The consent screen shares the permissions presenter with the permissions screen. It takes the
   * Parent's consent manager and event mediator, and its two follow-on screens are attached after
   * creation.
   */
  private final Provider<PrivacyConsentScreen> privacyConsentScreenProvider =
      DoubleCheck.provider(() -> {
        PrivacyConsentScreen screen = PrivacyConsentScreenFactory.create(carContext(), parent().ioScope(),
            parent().aaEventsMediator(), permissionsPresenterProvider.get(), parent().privacyConsentManager());
        // Setting the radar screen builds it first. The permissions screen built on the next line
        // reuses that instance through radarScreenProvider, so the consent screen and the
        // permissions screen hold one RadarScreen.
        PrivacyConsentScreenSetters.setRadarScreen(screen, radarScreenProvider.get());
        PrivacyConsentScreenSetters.setPermissionsScreen(screen, permissionsScreenProvider.get());
        return screen;
      });

  private AutoSessionSubcomponentImpl(Parent parent, Session session) {
    this.parent = parent;
    this.session = session;
  }

  private Parent parent() {
    return parent;
  }

  private Session session() {
    return session;
  }

  /** Read when first needed: the Session has its CarContext only once the host has bound it. */
  private CarContext carContext() {
    // Not cached here: each call asks the provider helper again, but each provider that uses it
    // runs its lambda only once.
    return AutoCarContextProvider.provideCarContext(autoProvidersModule, session);
  }

  @Override
  public PermissionsPresenter getPermissionsPresenter() {
    return permissionsPresenterProvider.get();
  }

  @Override
  public RadarScreen getRadarScreen() {
    return radarScreenProvider.get();
  }

  @Override
  public PermissionsScreen getPermissionsScreen() {
    return permissionsScreenProvider.get();
  }

  @Override
  public SearchPaywallScreen getSearchPaywallScreen() {
    return searchPaywallScreenProvider.get();
  }

  @Override
  public NavigationPresenter getNavigationPresenter() {
    return navigationPresenterProvider.get();
  }

  @Override
  public PrivacyConsentScreen getPrivacyConsentScreen() {
    return privacyConsentScreenProvider.get();
  }
}
