package com.zenvato.streamtv.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ── VOD / MOVIES ─────────────────────────────────────────────────────────────
@Serializable
data class VodMovie(
    @SerialName("stream_id")           val streamIdInt: Int? = null,
    @SerialName("num")                 val number: Int? = null,
    @SerialName("name")                val name: String = "",
    @SerialName("stream_icon")         val posterUrl: String? = null,
    @SerialName("rating")              val rating: String? = null,
    @SerialName("category_id")         val categoryId: String? = null,
    @SerialName("container_extension") val containerExtension: String? = "mkv",
    @Serializable(with = FlexibleStringSerializer::class)
    @SerialName("added")               val added: String? = null,
    @SerialName("year")                val year: String = "",
    @SerialName("date_added")          val dateAdded: String? = null,
    val streamUrl: String = "",
    val id: String = streamIdInt?.toString() ?: ""
) {
    /** Time the panel added the movie (Unix seconds), 0 when unknown. */
    val createdAt: Long get() = (dateAdded ?: added)?.toLongOrNull() ?: 0L
}
