package com.zenvato.streamtv.data.model

import kotlinx.serialization.Serializable

/**
 * Full-app backup: all playlists, all profiles and their per-profile data,
 * and the global settings.
 */
@Serializable
data class AppBackupData(
    /** Schema version. */
    val version: Int = 1,
    val backupDate: Long = 0L,
    // Last-update timestamps per section.
    val playlistsUpdatedAt: Long = 0L,
    val profilesUpdatedAt: Long = 0L,
    val settingsUpdatedAt: Long = 0L,

    // Profiles and playlists.
    val profiles: List<UserProfile> = emptyList(),
    val activeProfileId: String? = null,
    val playlists: List<PlaylistConfig> = emptyList(),
    val activePlaylistId: String? = null,

    val parentalPin: String = "",

    // Per-profile user data.
    val favoriteChannelsPerProfile: Map<String, List<MediaItem>> = emptyMap(),
    val favoriteMoviesPerProfile: Map<String, List<VodMovie>> = emptyMap(),
    val favoriteSeriesPerProfile: Map<String, List<SeriesItem>> = emptyMap(),
    val watchlistMoviesPerProfile: Map<String, List<VodMovie>> = emptyMap(),
    val watchlistSeriesPerProfile: Map<String, List<SeriesItem>> = emptyMap(),
    val resumeItemsPerProfile: Map<String, List<ResumeWatchItem>> = emptyMap(),
    /** Per-profile tombstones for deleted items. */
    val deletedTombstonesPerProfile: Map<String, Map<String, Long>> = emptyMap(),

    val dnsMode: String? = null,

    // Generic settings, stored by key.
    val stringSettings: Map<String, String> = emptyMap(),
    val booleanSettings: Map<String, Boolean> = emptyMap()
)
