package unnamed

import android.content.Context
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.registration.networking.CacheInterceptor
import app.koin.ext.KoinExtensions
import koindefinition.BeanDefinitionBinder
import koinmodule.KoinModule
import koinqualifier.named
import koinregistry.QualifierFactory
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definition
import org.koin.core.definition.Kind

/**
 * Registers two singleton interceptors, each under its own name and both also bound as
 * CacheInterceptor.
 */
class CacheModuleDefinition(
    private val context: Context?,
    private val config: ArityConfig?
) : Function1<KoinModule, Unit> {

    override fun invoke(module: KoinModule) {
        // A null config is looked up in the container when the singleton is first built, not at
        // registration.
        val onlineDefinition: Definition<OnlineCacheInterceptor> = {
            OnlineCacheInterceptor((config ?: get<ArityConfig>()).httpCache)
        }
        val onlineBeanDefinition: BeanDefinition<OnlineCacheInterceptor> = BeanDefinition(
            QualifierFactory.rootScopeQualifier,
            OnlineCacheInterceptor::class,
            named("CacheInterceptorOnline"),
            onlineDefinition,
            Kind.Singleton,
            emptyList()
        )
        val definition = InstanceFactoryBuilder.create(onlineBeanDefinition, module)
        // Only created-at-start modules queue an eager factory; otherwise the interceptor is built
        // on first lookup.
        if (module.isCreatedAtStart) {
            module.addEagerFactory(definition)
        }
        val binder = BeanDefinitionBinder(module, definition)
        // Both named interceptors share CacheInterceptor as a secondary type, so the qualifier
        // tells them apart.
        KoinExtensions.bindSecondaryType(binder, CacheInterceptor::class)

        // Without a passed context, the container's Android context is used.
        val offlineDefinition: Definition<OfflineCacheInterceptor> = {
            OfflineCacheInterceptor(context ?: androidContext(), (config ?: get<ArityConfig>()).httpCache)
        }

        val offlineBeanDefinition: BeanDefinition<OfflineCacheInterceptor> = BeanDefinition(
            QualifierFactory.rootScopeQualifier,
            OfflineCacheInterceptor::class,
            named("CacheInterceptorOffline"),
            offlineDefinition,
            Kind.Singleton,
            emptyList()
        )

        val offlineRegistryFactory = InstanceFactoryBuilder.create(offlineBeanDefinition, module)
        if (module.isCreatedAtStart) {
            module.addEagerFactory(offlineRegistryFactory)
        }
        val offlineBinder = BeanDefinitionBinder(module, offlineRegistryFactory)
        KoinExtensions.bindSecondaryType(offlineBinder, CacheInterceptor::class)
    }
}
