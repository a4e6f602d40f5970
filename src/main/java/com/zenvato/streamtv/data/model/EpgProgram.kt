/*
 * A single programme guide entry decoded from JSON; every field has a default, so absent keys
 * still decode, and start and end are kept as raw strings.
 */
package com.zenvato.streamtv.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EpgProgram(
    val id: String = "",
    @SerialName("epg_id") val epgId: String? = null,
    val title: String = "",
    val lang: String? = null,
    @SerialName("start") val startStr: String? = null,
    @SerialName("end") val endStr: String? = null,
    val description: String? = null
)
