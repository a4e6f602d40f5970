/*
 * Holds one playlist source's connection settings as a serializable value; only id, name, server
 * URL and credentials are required, and sourceType defaults to XTREAM.
 */
package com.zenvato.streamtv.data.model

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates the serializer, so input missing any defaulted field still
 * decodes and takes that default.
 */
@Serializable
data class PlaylistConfig(
    val id: String,
    val name: String,
    val serverUrl: String,
    val username: String,
    val password: String,
    val m3uUrl: String = "",
    val isM3u: Boolean = false,
    val isActive: Boolean = false,
    val expiryDate: String? = null,
    val maxConnections: String? = null,
    val sourceType: String = PlaylistSourceType.XTREAM,
    val apiToken: String = "",
    val localPath: String = "" // Local directory path for LOCAL_USB files
)
