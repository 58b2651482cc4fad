/*
 * Sealed base for power outage map items: each has a fixed localized title, a drawable icon and a
 * summary taken from the subclass's displayTitle. Its contentUrl is chosen once per instance from
 * the two URLs a subclass supplies, based on the default locale.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.ralnovik.android.myradarpro.R.drawable as TectonicDrawableIds
import com.ralnovik.android.myradarpro.R.string as TectonicStringIds
import java.util.Locale
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("tectonic_object_type")
sealed class PowerOutage : TectonicMapItem.ContentMapItem() {
    override fun getTitle(context: Context): String {
        return context.getString(TectonicStringIds.stringIdO)
    }

    override fun loadIcon(context: Context): Bitmap {
        // Decodes the drawable again on every call, because nothing is cached.
        return BitmapFactory.decodeResource(context.resources, TectonicDrawableIds.drawableIdM)
    }

    override fun getSummary(context: Context) = displayTitle

    abstract val usContentUrl: String
    abstract val localizedContentUrl: String

    abstract val displayTitle: String

    // US locale uses the plain content URL; any other locale appends its language and lowercase country code
    @Transient
    private val localeContentUrl = lazy {
        val usaLocale = Locale.US
        val currentLocale = Locale.getDefault()

        // With default locale fr_CA the result is localizedContentUrl plus "frca". The lazy value
        // is computed on first access, so a later locale change does not alter it.
        if (currentLocale.language == usaLocale.language && currentLocale.country == usaLocale.country)
            usContentUrl
        else localizedContentUrl + (currentLocale.language + currentLocale.country.lowercase(Locale.ROOT))
    }

    val contentUrl get() = localeContentUrl.value
}
