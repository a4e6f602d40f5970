/*
 * Lenient serializers for fields that arrive in mixed JSON shapes: one yields a nullable string
 * from strings or numbers, the other a string list from an array or a single string. Both inspect
 * the JSON element when they can.
 */
package com.zenvato.streamtv.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/** Reads a String from a quoted string or a bare number; null, objects and arrays give null. */
object FlexibleStringSerializer : KSerializer<String?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("FlexibleString", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): String? {
        // Outside JSON there is no element tree, so the value is read as a plain string.
        val jsonDecoder = decoder as? JsonDecoder ?: return decoder.decodeString()
        val element = jsonDecoder.decodeJsonElement()
        // JsonNull is itself a JsonPrimitive, hence the extra check; 42 gives "42" and true gives
        // "true".
        return if (element is JsonPrimitive && element !is JsonNull) element.content else null
    }

    override fun serialize(encoder: Encoder, value: String?) {
        if (value != null) encoder.encodeString(value) else encoder.encodeNull()
    }
}

/** Reads a list of strings from an array or from a single string (a blank string gives an empty list). */
object FlexibleStringListSerializer : KSerializer<List<String>?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("FlexibleStringList", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): List<String>? {
        val jsonDecoder = decoder as? JsonDecoder ?: return listOf(decoder.decodeString())
        // In an array, nulls and non-primitives are dropped, so ["a", null, 3, {}] gives ["a",
        // "3"]; a single "x" gives ["x"].
        return when (val element = jsonDecoder.decodeJsonElement()) {
            is JsonArray -> element.mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p !is JsonNull }?.content }
            is JsonNull -> null
            is JsonPrimitive -> listOfNotNull(element.content.takeIf { it.isNotBlank() })
            else -> null
        }
    }

    override fun serialize(encoder: Encoder, value: List<String>?) {
        // Writes one comma-joined string, ["a","b"] as "a,b", and null as an empty string.
        encoder.encodeString(value?.joinToString(",") ?: "")
    }
}
