/*
 * Holds one media entry decoded from JSON whose snake_case keys map onto the properties, with the
 * two archive fields read through custom serializers. Two computed properties turn those archive
 * fields into a day count and an availability flag.
 */
package com.zenvato.streamtv.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Modelo unificado de un elemento de medio.
 *
 * Si no se indica 'id', se deriva de 'streamIdInt' (o queda vacío).
 */
@Serializable
data class MediaItem(
    @SerialName("stream_id")
    val streamIdInt: Int? = null,

    @SerialName("num")
    val number: Int? = null,

    val name: String = "",

    @SerialName("stream_type")
    val streamTypeRaw: String? = null,

    @SerialName("stream_icon")
    val iconUrl: String? = null,

    @SerialName("epg_channel_id")
    val epgChannelId: String? = null,

    @SerialName("category_id")
    val categoryId: String? = null,

    @SerialName("container_extension")
    val containerExtension: String? = "ts",

    @SerialName("tv_archive")
    @Serializable(with = FlexibleIntSerializer::class)
    val tvArchiveInt: Int? = 0,

    @SerialName("tv_archive_duration")
    @Serializable(with = FlexibleStringSerializer::class)
    val tvArchiveDuration: String? = "0",

    val streamUrl: String = "",
    val currentProgram: String? = null,
    val nextProgram: String? = null,
    val isFavorite: Boolean = false,
    val id: String = streamIdInt?.toString() ?: ""
) {
    /**
     * Parses tvArchiveDuration as an integer, giving 0 when it is null or not a whole number, so
     * "7" gives 7 and "7.5" gives 0.
     */
    val archiveDurationDays: Int
        get() = tvArchiveDuration?.toIntOrNull() ?: 0

    /**
     * True when tvArchiveInt is exactly 1 or the parsed duration is positive, so 0 with "3" gives
     * true and 2 with "0" gives false.
     */
    val hasArchive: Boolean
        get() = tvArchiveInt == 1 || (tvArchiveDuration?.toIntOrNull() ?: 0) > 0
}
