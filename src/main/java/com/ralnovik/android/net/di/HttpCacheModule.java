/*
 * Supplies the OkHttp response cache by delegating to CommonNetModule with the app context and
 * preference repository, throwing if it yields null.
 */
package com.ralnovik.android.net.di;

import android.content.Context;

import com.ralnovik.android.myradar.prefs.PrefRepository;

import okhttp3.Cache;

public abstract class HttpCacheModule implements dagger.internal.Factory {
    public static Cache provideHttpCache(Context context, PrefRepository prefRepository) {
        return (Cache) dagger.internal.Preconditions.checkNotNullFromProvides(CommonNetModule.INSTANCE.provideCache(context, prefRepository));
    }
}
