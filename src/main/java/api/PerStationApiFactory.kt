package api

import android.content.Context
import com.ralnovik.android.myradarpro.R
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

object PerStationApiFactory {
    /**
     * The base URL is the per_station_base_url setting. The body is read as plain text, so the
     * String converter comes before the builder's JSON converters.
     */
    fun providePerStationApi(context: Context, builder: Retrofit.Builder): PerStationApi {
        val textConverter = object : Converter.Factory() {
            override fun responseBodyConverter(
                type: Type,
                annotations: Array<out Annotation>,
                retrofit: Retrofit
            ): Converter<ResponseBody, *>? =
                if (type == String::class.java) Converter<ResponseBody, String> { it.string() } else null
        }
        return builder
            .baseUrl(context.getString(R.string.per_station_base_url))
            .build()
            .newBuilder()
            .apply { converterFactories().add(0, textConverter) }
            .build()
            .create(PerStationApi::class.java)
    }
}
