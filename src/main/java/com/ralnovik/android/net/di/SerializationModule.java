/*
 * Supplies the kotlinx Json instance built by CommonNetModule from the injected SerializersModule.
 * Decoding through it can therefore use the custom deserializers registered in that module.
 */
package com.ralnovik.android.net.di;

import kotlinx.serialization.modules.SerializersModule;

public abstract class SerializationModule implements dagger.internal.Factory {
    /**
     * Delegates to CommonNetModule.provideJson, passing the result through Preconditions.checkNotNullFromProvides.
     */
    public static kotlinx.serialization.json.Json provideJson(SerializersModule serializersModule) {
        return (kotlinx.serialization.json.Json) dagger.internal.Preconditions.checkNotNullFromProvides(CommonNetModule.INSTANCE.provideJson(serializersModule));
    }
}
