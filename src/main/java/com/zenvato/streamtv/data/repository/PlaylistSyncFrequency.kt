/*
 * Sync interval choices, each pairing a French display label with an hour count.
 */
package com.zenvato.streamtv.data.repository

enum class PlaylistSyncFrequency(val label: String, val hours: Int) {
    DAILY("Tous les jours", 24),
    EVERY_2_DAYS("Tous les 2 jours", 48),
    /**
     * Uses -1 hours, unlike the positive counts of the timed choices.
     */
    MANUAL("Manuel", -1)
}
