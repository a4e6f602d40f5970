/*
 * Holds one viewer profile as a serializable value, with defaults for its optional settings.
 */
package com.zenvato.streamtv.data.model

import kotlinx.serialization.Serializable

/**
 * Only id and name lack defaults, so decoded input must supply both.
 */
@Serializable
data class UserProfile(
    val id: String,
    val name: String,
    val avatarColorHex: String = "#E50914",
    val assignedPlaylistId: String? = null,
    val assignedMediaServerId: String? = null,
    val isKids: Boolean = false,
    val maxPegi: Int = 10,
    val pin: String? = null,
    val language: String? = null,
    val isAdmin: Boolean = false
)
