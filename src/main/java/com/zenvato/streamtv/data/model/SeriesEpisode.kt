/*
 * Describes one series episode, decoding id, episode number and season through custom serializers,
 * then exposing non-null getters that supply defaults.
 */
package com.zenvato.streamtv.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SeriesEpisode(
    @SerialName("id") @Serializable(with = FlexibleStringSerializer::class) val episodeIdStr: String? = null,
    @SerialName("episode_num") @Serializable(with = FlexibleIntSerializer::class) val episodeNumInt: Int? = 1,
    @SerialName("title") val title: String = "",
    @SerialName("container_extension") val containerExtension: String = "mp4",
    @SerialName("season") @Serializable(with = FlexibleIntSerializer::class) val seasonInt: Int? = 1,
    @SerialName("info") val info: SeriesEpisodeInfo? = null
) {
    /**
     * An explicit null in the data leaves episodeNumInt null, so this still yields 1.
     */
    val episodeNum: Int get() = episodeNumInt ?: 1
    /**
     * A missing or null id becomes an empty string.
     */
    val id: String get() = episodeIdStr ?: ""
    val season: Int get() = seasonInt ?: 1
}
