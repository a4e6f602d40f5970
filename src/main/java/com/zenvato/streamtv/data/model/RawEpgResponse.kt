/*
 * Decodes the "epg_listings" JSON array into RawEpgEntry items; a missing key yields an empty
 * list.
 */
package com.zenvato.streamtv.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RawEpgResponse(
    @SerialName("epg_listings") val epgListings: List<RawEpgEntry>? = emptyList()
)
