package com.ralnovik.android.net.di;

import android.content.Context;

import com.ralnovik.android.myradar.prefs.PrefRepository;

import okhttp3.Cache;

public abstract class HttpCacheModule implements lk.a_2 {
    /**
     * Cache creation is delegated to CommonNetModule, which also receives the preference
     * repository.
     */
    public static Cache provideHttpCache(Context context, PrefRepository prefRepository) {
        return (Cache) jk.b_2.d(CommonNetModule.INSTANCE.provideCache(context, prefRepository));
    }
}
