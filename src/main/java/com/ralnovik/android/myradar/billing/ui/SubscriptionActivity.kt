package com.ralnovik.android.myradar.billing.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.ralnovik.android.myradar.R
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.billing.viewmodel.SubscriptionNavViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

class SubscriptionActivity : BaseSubscriptionActivity() {

    private val viewModel by viewModels<SubscriptionNavViewModel>()

    private lateinit var toolbar: Toolbar
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The check runs before setContentView so a subscriber never sees the layout, and
        // returning early keeps the lateinit fields unset.
        if (viewModel.hasSubscription()) {
            Timber.d("No need to show the subscription flow, user already has premium")
            finish()
            return
        }

        setContentView(R.layout.subscription_layout)

        val isStoreLink =
            intent.data?.scheme == "myradar" && intent.data?.host == "store"

        val showPlayServicesMissing = intent.getBooleanExtra(RESTORE_KEY, false)

        // A missing extra also yields -1, so startRestore and startWithoutEntitlement both land
        // here; startRestore is caught earlier by showPlayServicesMissing.
        val isFromPreferences =
            intent.getIntExtra(ENTITLEMENT_KEY, -1) == -1

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        navController = navHostFragment.navController
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.subscription_graph)

        // Start at the restore screen, the general subscription screen (no entitlement or store link),
        // or the screen of the requested entitlement
        graph.setStartDestination(when {
            showPlayServicesMissing -> R.id.play_services_missing_fragment
            isFromPreferences || isStoreLink -> R.id.subscription_fragment
            else -> when (Entitlement.findValueOf(intent.getIntExtra(ENTITLEMENT_KEY, -1))) {
                Entitlement.NO_ADS -> R.id.no_ads_subscription_fragment
                Entitlement.HURRICANES -> R.id.hurricane_subscription_fragment
                Entitlement.PRO_RADAR -> R.id.pro_radar_subscription_fragment
                Entitlement.AVIATION_CHARTS -> R.id.aviation_chart_subscription_fragment
                Entitlement.HISTORICAL_RADAR -> R.id.historical_radar_subscription_fragment
                Entitlement.ROAD_WEATHER -> R.id.road_weather_subscription_fragment
                Entitlement.ROUTECAST -> R.id.routecast_subscription_fragment
            }
        })

        // Assigning the graph after setStartDestination makes the controller open the chosen start
        // screen.
        navController.graph = graph

        // No up arrow is shown on these destinations, and when navigate-up has nothing to pop, the
        // fallback closes the activity.
        val appBarConfiguration = AppBarConfiguration(
            topLevelDestinationIds = setOf(
                R.id.subscription_start_fragment,
                R.id.restore_start_fragment
            ),
            fallbackOnNavigateUpListener = {
                finish()
                true
            }
        )

        toolbar = findViewById(R.id.toolbar)
        toolbar.setupWithNavController(navController, appBarConfiguration)

        viewModel.getTitle().observe(this) { toolbar.title = it }

        // repeatOnLifecycle cancels collection on stop and restarts it on start, so no browser
        // launch happens while the activity is in the background.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getUrlFlow().collect {
                    startActivity(Intent(Intent.ACTION_VIEW, it))
                }
            }
        }
    }

    companion object {
        private const val RESTORE_KEY = "RESTORE_KEY"
        private const val ENTITLEMENT_KEY = "ENTITLEMENT_KEY"

        fun startRestore(context: Context) {
            val intent = Intent(context, SubscriptionActivity::class.java)
                .apply { putExtra(RESTORE_KEY, true) }
            context.startActivity(intent)
        }

        fun start(context: Context, entitlement: Entitlement, flags: Int? = null) {
            val intent = Intent(context, SubscriptionActivity::class.java)
                .apply {
                    putExtra(ENTITLEMENT_KEY, entitlement.ordinal)
                    // A null flags argument leaves the intent's default flags unchanged.
                    flags?.let { this.flags = it }
                }
            context.startActivity(intent)
        }

        fun startWithoutEntitlement(context: Context) {
            val intent = Intent(context, SubscriptionActivity::class.java)
                .apply {
                    // An explicit -1 is read exactly like an absent extra, which opens the general
                    // subscription screen.
                    putExtra(ENTITLEMENT_KEY, -1)
                }
            context.startActivity(intent)
        }
    }
}
