/*
 * Reads a nullable int from JSON given as a number or a numeric string. It yields null for JSON
 * null, objects, arrays, or text that is not a whole number. Encoding writes the int, or a JSON
 * null.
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
import kotlinx.serialization.json.intOrNull

object FlexibleIntSerializer : KSerializer<Int?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("FlexibleInt", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): Int? {
        // Outside JSON a plain int is read, and any decode failure becomes null.
        val jsonDecoder = decoder as? kotlinx.serialization.json.JsonDecoder ?: return try { decoder.decodeInt() } catch (e: Exception) { null }
        val element = jsonDecoder.decodeJsonElement()
        return when {
            element is kotlinx.serialization.json.JsonNull -> null
            element is kotlinx.serialization.json.JsonPrimitive -> {
                // Both 12 and "12" give 12, while "12.0" or "abc" gives null because neither parse
                // accepts a fraction or letters.
                element.intOrNull ?: element.content.toIntOrNull()
            }
            else -> null
        }
    }

    override fun serialize(encoder: Encoder, value: Int?) {
        if (value != null) encoder.encodeInt(value) else encoder.encodeNull()
    }
}
