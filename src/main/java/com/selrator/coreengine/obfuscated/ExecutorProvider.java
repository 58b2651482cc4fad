/*
 * Hands out named single-thread executors from one static map, creating each lazily on first
 * request and replacing it once it has been shut down. Each convenience getter is a fixed key into
 * getExecutor, so work submitted under one name runs on one thread in submission order, while
 * different names run concurrently.
 */
package com.selrator.coreengine.obfuscated;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorProvider {

    /**
     * Keyed by the literal names below; a getter and a direct getExecutor call with the same
     * string share one executor. The map is touched only inside the synchronized getExecutor,
     * since HashMap itself is not thread-safe.
     */
    private static final Map<String, ExecutorService> executors = new HashMap();

    public static ExecutorService getAccelerometerExecutor() {
        return getExecutor("AccelerometerExecutor");
    }

    public static ExecutorService getBarometerExecutor() {
        return getExecutor("BarometerExecuter");
    }

    public static ExecutorService getCollisionDataExecutor() {
        return getExecutor("CollisionDataInstance");
    }

    public static ExecutorService getDataExchangeExecutor() {
        return getExecutor("DataExchangeInstance");
    }

    public static ExecutorService getDevLoggerExecutor() {
        return getExecutor("DevLoggerExecutor");
    }

    public static ExecutorService getFileProcessExecutor() {
        return getExecutor("FileProcessExecutor");
    }

    public static ExecutorService getGravityExecutor() {
        return getExecutor("GravityExecutor");
    }

    public static ExecutorService getGyroExecutor() {
        return getExecutor("GyroExecutor");
    }

    public static ExecutorService getLoggerExecutor() {
        return getExecutor("LoggerExecutor");
    }

    public static ExecutorService getMockExecutor() {
        return getExecutor("MockExecutor");
    }

    public static ExecutorService getProcessedGpsRawDataExecutor() {
        return getExecutor("ProcessedGPSRawDataExecutorInstance");
    }

    public static ExecutorService getProdLoggerExecutor() {
        return getExecutor("ProdLoggerExecutor");
    }

    public static ExecutorService getRawDataExecutor() {
        return getExecutor("RawDataExecutorInstance");
    }

    public static ExecutorService getTransitionLoggerExecutor() {
        return getExecutor("TransitionLoggerExecutor");
    }

    public static synchronized ExecutorService getExecutor(String name) {
        ExecutorService executorService = executors.get(name);
        // A shut-down executor cannot accept tasks, so a new one is created and stored under the
        // same name; tasks still queued on the old one are not moved over.
        if (executorService == null || executorService.isShutdown() || executorService.isTerminated()) {
            ExecutorService newExecutor = Executors.newSingleThreadExecutor();
            executors.put(name, newExecutor);
            return newExecutor;
        }
        return executorService;
    }
}
