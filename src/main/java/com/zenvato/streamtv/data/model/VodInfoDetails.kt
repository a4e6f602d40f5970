package com.zenvato.streamtv.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The info object of get_vod_info. */
@Serializable
data class VodInfoDetails(
    @Serializable(with = FlexibleStringSerializer::class) val name: String? = null,
    @SerialName("o_name") @Serializable(with = FlexibleStringSerializer::class) val oName: String? = null,
    @SerialName("movie_image") @Serializable(with = FlexibleStringSerializer::class) val movieImage: String? = null,
    @SerialName("cover_big") @Serializable(with = FlexibleStringSerializer::class) val coverBig: String? = null,
    @Serializable(with = FlexibleStringSerializer::class) val plot: String? = null,
    @Serializable(with = FlexibleStringSerializer::class) val description: String? = null,
    @Serializable(with = FlexibleStringSerializer::class) val cast: String? = null,
    @Serializable(with = FlexibleStringSerializer::class) val actors: String? = null,
    @Serializable(with = FlexibleStringSerializer::class) val director: String? = null,
    @Serializable(with = FlexibleStringSerializer::class) val genre: String? = null,
    @SerialName("releasedate") @Serializable(with = FlexibleStringSerializer::class) val releaseDate: String? = null,
    @Serializable(with = FlexibleStringSerializer::class) val duration: String? = null,
    @Serializable(with = FlexibleStringSerializer::class) val rating: String? = null,
    @SerialName("youtube_trailer") @Serializable(with = FlexibleStringSerializer::class) val youtubeTrailer: String? = null,
    @SerialName("backdrop_path") @Serializable(with = FlexibleStringListSerializer::class) val backdropPath: List<String>? = null
)
