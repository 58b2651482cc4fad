/*
 * Map item for a storm, created either by kotlinx.serialization from snake-case keys or by hand
 * from a graphic's properties map. The glyph name selects a drawable resource, and the colour
 * string is parsed with a white fallback. The icon itself is drawn by IconGraphics. Equality and
 * hashing cover all seven fields, so two instances with the same data compare equal and hash
 * alike.
 */
package com.ralnovik.android.myradar.tectonic.model.mapitems

import android.content.Context
import android.graphics.Color
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.ralnovik.android.myradar.details.ui.fragment.HurricaneDetailsFragment
import com.ralnovik.android.myradar.tectonic.graphics.IconGraphics
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.tectonic.FwJsonGraphic
import com.ralnovik.android.util.optInt
import com.ralnovik.android.util.optString
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The constructor defaults fill in any key missing from the serialized input, and the desc key is
 * stored as location.
 */
@Serializable
class Hurricane(
    @SerialName("id")
    private val id: String = "",

    @SerialName("name")
    private val name: String = "",

    @SerialName("desc")
    private val location: String = "",

    @SerialName("course")
    private val course: Int = -1,

    @SerialName("display_icon_glyph")
    private val displayGlyph: String = "",

    @SerialName("display_icon_text")
    private val displayIconText: String = "",

    @SerialName("display_icon_color")
    private val displayIconColor: String = "#FFFFFF"

) : MapItem.Base() {

    override fun createIcon(context: Context) = IconGraphics.createIcon(context, this, true)

    override fun getTitle(context: Context): String = name

    override fun getDetailsFragment(): Fragment = HurricaneDetailsFragment()

    fun getId() = id

    fun getDisplayIconText() = displayIconText

    fun getDisplayColor() =
        try {
            Color.parseColor(displayIconColor)
        } catch (e: IllegalArgumentException) {
            Color.WHITE
        }

    @DrawableRes
    fun getDisplayIconResId(): Int = getIconResForGlyph(displayGlyph)

    /**
     * Compares the same seven fields that hashCode combines, keeping the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Hurricane) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (location != other.location) return false
        if (course != other.course) return false
        if (displayGlyph != other.displayGlyph) return false
        if (displayIconText != other.displayIconText) return false
        if (displayIconColor != other.displayIconColor) return false
        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash; course is already an Int, so
        // it is added as is.
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + location.hashCode()
        result = 31 * result + course
        result = 31 * result + displayGlyph.hashCode()
        result = 31 * result + displayIconText.hashCode()
        result = 31 * result + displayIconColor.hashCode()
        return result
    }

    override fun toString(): String {
        return "Hurricane(id=$id, name=$name, location=$location, course=$course, displayGlyph=$displayGlyph, displayIconText=$displayIconText, displayIconColor=$displayIconColor)"
    }

    companion object {
        fun fromGraphic(fwJsonGraphic: FwJsonGraphic): Hurricane {
            // if the value is missing or not a map, use an empty map instead of failing on the cast
            val properties = fwJsonGraphic.json["properties"] as? Map<*, *> ?: emptyMap<String, Any>()

            return Hurricane(
                properties.optString("id", ""),
                properties.optString("name", ""),
                properties.optString("desc", "N/A"),
                properties.optInt("course", -1),
                properties.optString("display_icon_glyph", ""),
                properties.optString("display_icon_text", ""),
                properties.optString("display_icon_color", "#FFFFFF")
            )
        }

        /**
         * Matching is exact and case-sensitive, so "hurricane", an empty string or any unlisted
         * name falls back to the tropical depression drawable.
         */
        fun getIconResForGlyph(displayGlyph: String) =
            when (displayGlyph) {
                "Hurricane" -> R.drawable.hurricane_icon
                "TropicalStorm" -> R.drawable.tropical_storm_icon
                "Remnants" -> R.drawable.exit_x
                "PostTropicalCyclone" -> R.drawable.post_tropical_cyclone_icon
                else -> R.drawable.tropical_depression_icon
            }
    }
}
