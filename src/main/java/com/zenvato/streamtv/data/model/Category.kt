package com.zenvato.streamtv.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent JSON fields decode to these defaults, with type falling back to LIVE.
 */
@Serializable
data class Category(
    @SerialName("category_id") val id: String = "",
    @SerialName("category_name") val name: String = "",
    @SerialName("parent_id") val parentId: Int? = null,
    val type: StreamType = StreamType.LIVE
)
