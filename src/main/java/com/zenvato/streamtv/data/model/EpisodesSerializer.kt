/*
 * Decodes a JSON object whose keys are seasons and whose values are arrays of episodes into a map
 * of episode lists. Each episode is decoded on its own, so a malformed entry is logged and dropped
 * rather than failing the whole map. A non-JSON decoder or a top-level value that is not an object
 * yields an empty map, and seasons whose value is not an array are left out. Encoding writes the
 * map back as a plain string-keyed map of episode lists.
 */
package com.zenvato.streamtv.data.model

import android.util.Log
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

object EpisodesSerializer : KSerializer<Map<String, List<SeriesEpisode>>> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("EpisodesMap", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Map<String, List<SeriesEpisode>> {
        // Only JSON input is handled; any other decoder format gets an empty map.
        val jsonDecoder = decoder as? JsonDecoder ?: return emptyMap()
        val element = jsonDecoder.decodeJsonElement()
        if (element is JsonObject) {
            val resultMap = mutableMapOf<String, List<SeriesEpisode>>()
            for ((season, value) in element) {
                if (value is JsonArray) {
                    val episodes = mutableListOf<SeriesEpisode>()
                    for (epElement in value) {
                        try {
                            // Decoding through the decoder's own Json instance applies its
                            // configuration to every episode.
                            val ep = jsonDecoder.json.decodeFromJsonElement(SeriesEpisode.serializer(), epElement)
                            episodes.add(ep)
                        } catch (e: Exception) {
                            Log.w("EpisodesSerializer", "Failed to decode episode in season $season: ${e.message}")
                        }
                    }
                    // A season whose entries all fail still appears with an empty list, so {"1":
                    // [bad]} gives "1" mapped to an empty list.
                    resultMap[season] = episodes
                }
            }
            return resultMap
        }
        // A top-level null, primitive or array ends here.
        return emptyMap()
    }

    override fun serialize(encoder: Encoder, value: Map<String, List<SeriesEpisode>>) {
        encoder.encodeSerializableValue(MapSerializer(String.serializer(), kotlinx.serialization.builtins.ListSerializer(SeriesEpisode.serializer())), value)
    }
}
