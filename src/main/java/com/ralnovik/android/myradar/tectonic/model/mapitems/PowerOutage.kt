/*
 * Represents a power-outage map item that can be built either by kotlinx serialization or from an
 * FwJsonGraphic's properties, both reading the same five keys. Its content URL is chosen once, on
 * first use, from the device's default locale. The MapItem overrides supply a fixed drawable icon,
 * the title and a details fragment.
 */
package com.ralnovik.android.myradar.tectonic.model.mapitems

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.fragment.app.Fragment
import com.ralnovik.android.myradar.details.ui.fragment.PowerOutageDetailsFragment
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.tectonic.FwJsonGraphic
import com.ralnovik.android.util.getString
import java.util.Locale
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.ralnovik.android.myradar.tectonic.model.mapitems.MapItem

@Serializable
class PowerOutage(
    @SerialName("display_title") val title: String = "",
    @SerialName("display_id") private val id: String = "",
    @SerialName("display_color") private val color: String = "",
    @SerialName("content") val contentUrlForUsLocale: String = "",
    @SerialName("localized_content") private val localizedContentUrl: String = "",
) : MapItem() {
    // US locale uses the plain content URL; any other locale appends language + lowercase country
    val contentUrlByLocale by lazy {
        // Evaluated lazily only once, so a locale change after first access is not picked up.
        val locale = Locale.getDefault()
        // Only en_US takes the plain URL; for de_DE the result is localizedContentUrl followed by
        // "dede".
        if (locale.language == Locale.US.language && locale.country == Locale.US.country) {
            contentUrlForUsLocale
        } else localizedContentUrl + with(locale) { language + this.country.lowercase() }
    }

    override fun loadIcon(context: Context): Bitmap =
        BitmapFactory.decodeResource(context.resources, R.drawable.ic_poweroutage)

    override fun getTitle(context: Context): String = title

    override fun createDetailsFragment(): Fragment =
        PowerOutageDetailsFragment()

    companion object {
        // Reads the same keys as the SerialName annotations, passing an empty-string default for
        // each.
        fun fromFwJson(fwJsonGraphic: FwJsonGraphic): PowerOutage =
            with(fwJsonGraphic.properties) {
                PowerOutage(
                    title = getString("display_title", ""),
                    id = getString("display_id", ""),
                    color = getString("display_color", ""),
                    contentUrlForUsLocale = getString("content", ""),
                    localizedContentUrl = getString("localized_content", "")
                )
            }
    }
}
