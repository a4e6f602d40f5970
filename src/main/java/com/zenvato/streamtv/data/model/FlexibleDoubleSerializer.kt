/*
 * Reads a nullable double from JSON that may arrive as a number, as a quoted string or with a
 * decimal comma. Anything it cannot parse becomes null instead of an error. Encoding writes the
 * number, or a JSON null.
 */
package com.zenvato.streamtv.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull

object FlexibleDoubleSerializer : KSerializer<Double?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("FlexibleDouble", PrimitiveKind.DOUBLE)

    override fun deserialize(decoder: Decoder): Double? {
        // Outside JSON a plain double is read, and any decode failure becomes null.
        val jsonDecoder = decoder as? kotlinx.serialization.json.JsonDecoder ?: return try { decoder.decodeDouble() } catch (e: Exception) { null }
        val element = jsonDecoder.decodeJsonElement()
        return when {
            element is kotlinx.serialization.json.JsonNull -> null
            element is kotlinx.serialization.json.JsonPrimitive -> {
                // This parses the primitive's text, so a quoted "3.5" works as well; "3,5" fails
                // here and reaches the replacement below, giving 3.5, and "1,234" likewise becomes
                // 1.234.
                val double = element.doubleOrNull
                // Accept a decimal comma as well as a decimal point
                double ?: element.content.replace(',', '.').toDoubleOrNull()
            }
            else -> null
        }
    }

    override fun serialize(encoder: Encoder, value: Double?) {
        if (value != null) encoder.encodeDouble(value) else encoder.encodeNull()
    }
}
