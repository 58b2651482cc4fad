package com.ralnovik.android.net.di;

import kotlinx.serialization.modules.SerializersModule;

public abstract class SerializationModule implements lk.a_2 {
    /**
     * Delegates to CommonNetModule.provideJson, passing the result through jk.b_2.d.
     */
    public static sm.a_2 provideJson(SerializersModule serializersModule) {
        return (sm.a_2) jk.b_2.d(CommonNetModule.INSTANCE.provideJson(serializersModule));
    }
}
