package com.zenvato.streamtv.data.model

/**
 * Types are plain strings, so an unrecognized value matches neither check below.
 */
object PlaylistSourceType {
    const val XTREAM = "XTREAM"
    const val M3U = "M3U"
    const val PLEX = "PLEX"
    const val JELLYFIN = "JELLYFIN"
    const val SMB_NAS = "SMB_NAS"
    const val LOCAL_USB = "LOCAL_USB" // Local device storage
    /**
     * Equals LOCAL_USB, so either constant matches the same stored value.
     */
    const val LOCAL = LOCAL_USB // alias

    /** Returns true for classic IPTV sources (Xtream Codes / M3U) */
    fun isIptvSource(type: String) = type == XTREAM || type == M3U

    /** Returns true for media server / local sources */
    fun isMediaServerSource(type: String) =
        type == PLEX || type == JELLYFIN || type == SMB_NAS || type == LOCAL_USB ||
        type == "WEBDAV"
}
