/*
 * Builds the app's shared services: the product list, databases, billing, a preferences DataStore
 * and the privacy consent objects. The product array from provideMyRadarSkus goes to both billing
 * and tracking. The DataStore goes into PrefRepository, which billing, the consent manager and
 * tracking all take. So the DataStore is built before PrefRepository, billing is built before
 * tracking, and tracking is built before the consent manager. Every call builds a new object, so a
 * single shared instance depends on the caller keeping the result.
 */
package com.ralnovik.android.di

import android.app.Application
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStoreFile
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.config.RemoteConfig
import com.ralnovik.android.myradar.billing.AlwaysConnectedBilling
import com.ralnovik.android.myradar.billing.AmazonBilling
import com.ralnovik.android.myradar.billing.GoogleBilling
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.billing.PurchaseCache
import com.ralnovik.android.myradar.database.AviationDatabase
import com.ralnovik.android.myradar.database.MyRadarDatabase
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.filestore.FileStore
import com.ralnovik.android.privacy.ConsentTracking
import com.ralnovik.android.privacy.PrivacyConsentManager
import privacy.consent.ConsentApi
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import device.info.AppInfo
import kotlinx.coroutines.CoroutineScope
import app.prefs.DefaultPrefsMigration
import app.prefs.createSharedPreferencesMigration
import app.prefs.preservedKeys
import app.billing.products.Product2
import com.ralnovik.android.myradarpro.R.string as StringRes
import tracking.RemoteTracking
import util.DimensionUtils

/**
 * Suffix added to the package name. That one name serves as both the DataStore file name and the
 * SharedPreferences file migrated into it, e.g. "com.example" becomes "com.example_preferences".
 */
private const val PREFERENCES_NAME = "_preferences"

object AppModule {
    /**
     * Returns a new array on each call: three one-time products and five subscriptions, four of
     * them premium tiers. Each gets a string resource id, not the product id text, so the billing
     * code resolves the id later.
     */
    fun provideMyRadarSkus(): Array<Product2> {
        return arrayOf(
            Product2.OneTimeProduct.AdFreeProduct(StringRes.adFreeProductId),
            Product2.OneTimeProduct.HurricanesProduct(StringRes.hurricanesProductId),
            Product2.OneTimeProduct.ProRadarProduct(StringRes.proRadarProductId),
            Product2.Subscription.AviationChartsSubscription(StringRes.aviationChartsProductId),
            Product2.Subscription.PremiumSubscription.Premium1Subscription(StringRes.premium1ProductId),
            Product2.Subscription.PremiumSubscription.Premium2MonthlySubscription(StringRes.premium2MonthlyProductId),
            Product2.Subscription.PremiumSubscription.Premium2YearlySubscription(StringRes.premium2YearlyProductId),
            Product2.Subscription.PremiumSubscription.Premium3YearlySubscription(StringRes.premium3YearlyProductId),
        )
    }

    fun provideAviationDatabase(context: Context): AviationDatabase {
        return AviationDatabase.create(context)
    }

    /**
     * Picks one billing implementation by build type. The test-build check runs first, so a build
     * that is both test and Amazon gets AlwaysConnectedBilling. Only GoogleBilling takes the
     * general coroutineScope; all three take purchaseStateCoroutineScope. The product array is
     * copied to a list for each implementation.
     */
    fun provideMyRadarBilling(
        context: Context,
        analytics: Analytics,
        purchaseCache: PurchaseCache,
        prefRepository: PrefRepository,
        coroutineScope: CoroutineScope,
        purchaseStateCoroutineScope: CoroutineScope,
        myRadarSkus: Array<Product2>,
    ): MyRadarBilling {
        return when {
            DimensionUtils.isTestBuild() -> AlwaysConnectedBilling(
                context,
                analytics,
                purchaseCache,
                prefRepository,
                purchaseStateCoroutineScope,
                myRadarSkus.toList(),
            )

            DimensionUtils.isAmazonBuild() -> AmazonBilling(
                context,
                analytics,
                purchaseCache,
                prefRepository,
                purchaseStateCoroutineScope,
                myRadarSkus.toList(),
            )

            else -> GoogleBilling(
                context,
                analytics,
                purchaseCache,
                prefRepository,
                coroutineScope,
                purchaseStateCoroutineScope,
                myRadarSkus.toList(),
            )
        }
    }

    fun provideFileStore(appContext: Context): FileStore {
        return FileStore(appContext)
    }

    fun provideMyRadarDatabase(context: Context): MyRadarDatabase {
        return MyRadarDatabase.create(context)
    }

    /**
     * The repository always gets a new DefaultPrefsMigration with the DataStore it is given.
     * Building it again on the same DataStore gives two repositories over the same preferences.
     */
    fun providePrefRepository(appContext: Context, dataStore: DataStore<Preferences>): PrefRepository {
        return PrefRepository(appContext, dataStore, DefaultPrefsMigration())
    }

    /**
     * Opens the preferences DataStore named after the package.
     */
    fun providePreferencesDataStore(appContext: Context): DataStore<Preferences> {
        val userPreferences = appContext.packageName + PREFERENCES_NAME
        // A corrupted file is replaced by empty preferences instead of raising an error, so stored
        // values are lost but reads go on. On first access the migration copies from the
        // SharedPreferences file with the same name, passing preservedKeys as its keys to keep.
        return PreferenceDataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() },
            produceFile = {
                appContext.preferencesDataStoreFile(userPreferences)
            },
            migrations = listOf(
                createSharedPreferencesMigration(
                    context = appContext,
                    sharedPreferencesName = userPreferences,
                    keysToKeep = preservedKeys,
                ),
            ),
        )
    }

    /**
     * Passes its arguments unchanged. Tracking comes from providePrivacyTracking and privacyApi
     * from ApiServiceModule.providePrivacyApi.
     */
    fun providePrivacyConsentManager(
        context: Context,
        tracking: ConsentTracking,
        privacyApi: ConsentApi,
        prefRepository: PrefRepository,
        coroutineScope: CoroutineScope,
    ): PrivacyConsentManager {
        return PrivacyConsentManager(context, tracking, privacyApi, prefRepository, coroutineScope)
    }

    /**
     * Needs billing, the cache, remote config and the product list only for the non-television
     * branch. They still have to be supplied on television devices.
     */
    fun providePrivacyTracking(
        app: Application,
        billing: MyRadarBilling,
        prefRepository: PrefRepository,
        purchaseCache: PurchaseCache,
        remoteConfig: RemoteConfig,
        coroutineScope: CoroutineScope,
        myRadarSkus: Array<Product2>,
    ): ConsentTracking {
        // Television devices get a bare ConsentTracking built with no arguments. Every other
        // device gets RemoteTracking, fed the same product list as billing.
        return if (AppInfo.isTelevision(app.applicationContext)) {
            ConsentTracking()
        } else {
            RemoteTracking(
                app,
                billing,
                purchaseCache,
                prefRepository,
                remoteConfig,
                coroutineScope,
                myRadarSkus.toList(),
            )
        }
    }
}
