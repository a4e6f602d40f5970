/*
 * Holds one stream category decoded from the JSON keys category_id, category_name and parent_id,
 * with every field defaulted so absent keys still decode and type falls back to LIVE.
 */
package com.zenvato.streamtv.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Category(
    @SerialName("category_id") val id: String = "",
    @SerialName("category_name") val name: String = "",
    @SerialName("parent_id") val parentId: Int? = null,
    val type: StreamType = StreamType.LIVE
) {
    /** Form used by the media-center and M3U loaders. */
    constructor(categoryId: String, categoryName: String, type: StreamType) : this(id = categoryId, name = categoryName, type = type)

    /**
     * Read-only aliases of id and name, named to match the secondary constructor's parameters.
     */
    val categoryId: String get() = id
    val categoryName: String get() = name
}
