package com.zenvato.streamtv.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One listing of get_short_epg / get_simple_data_table; title and description come Base64. */
@Serializable
data class RawEpgEntry(
    @Serializable(with = FlexibleStringSerializer::class) val id: String? = null,
    @SerialName("epg_id") @Serializable(with = FlexibleStringSerializer::class) val epgId: String? = null,
    val title: String? = null,
    val description: String? = null,
    val start: String? = null,
    val end: String? = null,
    @SerialName("start_timestamp") @Serializable(with = FlexibleStringSerializer::class) val startTimestamp: String? = null,
    @SerialName("stop_timestamp") @Serializable(with = FlexibleStringSerializer::class) val stopTimestamp: String? = null,
    @SerialName("has_archive") @Serializable(with = FlexibleIntSerializer::class) val hasArchiveInt: Int? = 0
)
