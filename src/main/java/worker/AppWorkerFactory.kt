package worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

/**
 * WorkManager's factory for the app's workers: the component hands it one builder per worker class
 * name, so each worker gets its dependencies from the component. A class name it holds no builder
 * for returns null, and WorkManager then builds that worker through its default constructor.
 */
class AppWorkerFactory(
    private val workerBuilders: Map<String, (Context, WorkerParameters) -> ListenableWorker>
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = workerBuilders[workerClassName]?.invoke(appContext, workerParameters)
}
