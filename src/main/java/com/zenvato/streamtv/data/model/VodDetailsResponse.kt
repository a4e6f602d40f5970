/*
 * Wraps VOD detail info, which stays null when decoded input omits it.
 */
package com.zenvato.streamtv.data.model

import kotlinx.serialization.Serializable

@Serializable
data class VodDetailsResponse(
    val info: VodInfoDetails? = null
)
