/*
 * Holds a series' optional info plus its episodes grouped under string keys, with
 * EpisodesSerializer decoding the episodes field.
 */
package com.zenvato.streamtv.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SeriesDetailsResponse(
    val info: SeriesInfoDetails? = null,
    @Serializable(with = EpisodesSerializer::class)
    val episodes: Map<String, List<SeriesEpisode>> = emptyMap()
)
