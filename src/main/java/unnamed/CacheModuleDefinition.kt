package unnamed

import android.content.Context
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.registration.networking.CacheInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind

/**
 * Registers two singleton interceptors, each under its own name and both also bound as
 * CacheInterceptor.
 */
class CacheModuleDefinition(
    private val context: Context?,
    private val config: ArityConfig?
) : Function1<Module, Unit> {

    override fun invoke(module: Module) {
        // A null config is looked up in the container when the singleton is first built, not at
        // registration. Both named interceptors share CacheInterceptor as a secondary type, so
        // the qualifier tells them apart.
        module.single(named("CacheInterceptorOnline")) {
            OnlineCacheInterceptor((config ?: get<ArityConfig>()).httpCache)
        } bind CacheInterceptor::class

        // Without a passed context, the container's Android context is used.
        module.single(named("CacheInterceptorOffline")) {
            OfflineCacheInterceptor(context ?: androidContext(), (config ?: get<ArityConfig>()).httpCache)
        } bind CacheInterceptor::class
    }
}
