package serializers

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.tectonic.ColorParser
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * Map item colors as the renderer reports them: a hex string ("#RRGGBB", "#AARRGGBB" or the same
 * with a "0x" prefix, read by [ColorParser]) or an already parsed ARGB number. Written back as
 * "#AARRGGBB".
 */
object ColorSerializer : KSerializer<Color> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("serializers.Color", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Color {
        val primitive = (decoder as? JsonDecoder)?.decodeJsonElement()?.jsonPrimitive
            ?: return Color(parse(decoder.decodeString()))
        val argb = if (primitive.isString) parse(primitive.content) else primitive.longOrNull?.toInt()
            ?: throw SerializationException("Not a color: $primitive")
        return Color(argb)
    }

    override fun serialize(encoder: Encoder, value: Color) {
        encoder.encodeString("#%08X".format(value.toArgb()))
    }

    private fun parse(text: String): Int = try {
        ColorParser.parseColor(text)
    } catch (e: IllegalArgumentException) {
        throw SerializationException("Not a color: $text")
    }
}

/** The fill color of an area item. */
object FillColorSerializer : KSerializer<Color> by ColorSerializer

/** The color a glyph icon is tinted with. */
object IconColorSerializer : KSerializer<Color> by ColorSerializer

/** A color the renderer has parsed already ("tectonic_parsed_..."). */
object ParsedColorSerializer : KSerializer<Color> by ColorSerializer
