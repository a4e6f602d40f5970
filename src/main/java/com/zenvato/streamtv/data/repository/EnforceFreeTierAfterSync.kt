package com.zenvato.streamtv.data.repository

/** Applies the free-tier restrictions after a cloud sync. */
internal suspend fun PlaylistRepository.enforceFreeTierAfterSync() {
    // Applies the restrictions to whatever state the sync has just produced.
    enforceFreeTierRestrictions()
}
