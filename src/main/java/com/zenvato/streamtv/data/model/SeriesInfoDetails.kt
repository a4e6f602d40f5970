/*
 * Holds a series' detail fields decoded by kotlinx.serialization, with every field except name
 * read through FlexibleStringSerializer or FlexibleStringListSerializer.
 */
package com.zenvato.streamtv.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys take the defaults, an empty name and null elsewhere; only cover, youtube_trailer and
 * backdrop_path are renamed, so releaseDate is read from the key "releaseDate".
 */
@Serializable
data class SeriesInfoDetails(
    val name: String = "",
    @SerialName("cover") 
    @Serializable(FlexibleStringSerializer::class)
    val coverUrl: String? = null,
    @Serializable(FlexibleStringSerializer::class)
    val plot: String? = null,
    @Serializable(FlexibleStringSerializer::class)
    val cast: String? = null,
    @Serializable(FlexibleStringSerializer::class)
    val director: String? = null,
    @Serializable(FlexibleStringSerializer::class)
    val genre: String? = null,
    @Serializable(FlexibleStringSerializer::class)
    val releaseDate: String? = null,
    @Serializable(FlexibleStringSerializer::class)
    val rating: String? = null,
    @SerialName("youtube_trailer") 
    @Serializable(FlexibleStringSerializer::class)
    val youtubeTrailer: String? = null,
    @SerialName("backdrop_path") 
    @Serializable(FlexibleStringListSerializer::class)
    val backdropPath: List<String>? = null
)
