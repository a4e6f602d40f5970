package com.zenvato.streamtv.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One entry of get_series; id is series_id as text. */
@Serializable
data class SeriesItem(
    @SerialName("series_id") @Serializable(with = FlexibleIntSerializer::class) val seriesIdInt: Int? = null,
    @SerialName("num") @Serializable(with = FlexibleIntSerializer::class) val number: Int? = null,
    @SerialName("name") val name: String = "",
    @SerialName("cover") @Serializable(with = FlexibleStringSerializer::class) val coverUrl: String? = null,
    @Serializable(with = FlexibleStringSerializer::class) val plot: String? = null,
    @Serializable(with = FlexibleStringSerializer::class) val cast: String? = null,
    @Serializable(with = FlexibleStringSerializer::class) val director: String? = null,
    @Serializable(with = FlexibleStringSerializer::class) val genre: String? = null,
    val releaseDate: String = "",
    val year: String = "",
    @SerialName("last_modified") val lastModified: String = "",
    @Serializable(with = FlexibleStringSerializer::class) val rating: String? = null,
    @SerialName("category_id") @Serializable(with = FlexibleStringSerializer::class) val categoryId: String? = null,
    @SerialName("youtube_trailer") @Serializable(with = FlexibleStringSerializer::class) val youtubeTrailer: String? = null,
    @SerialName("backdrop_path") @Serializable(with = FlexibleStringListSerializer::class) val backdropPath: List<String>? = null,
    val id: String = seriesIdInt?.toString() ?: ""
) {
    /** Last change on the panel (Unix seconds), 0 when unknown. */
    val createdAt: Long get() = lastModified.toLongOrNull() ?: 0L
}
