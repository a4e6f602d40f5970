/*
 * Defines six app sections, each constant pairing a French display label with a Material filled
 * icon.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Tv
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Both properties are fixed per constant, so a new section needs its own label and icon; `ordinal`
 * and `entries` follow declaration order.
 */
enum class AppleTvSection(val label: String, val icon: ImageVector) {
    HOME("Accueil", Icons.Filled.Home),
    LIVE("En direct", Icons.Filled.LiveTv),
    REPLAY("Replay", Icons.Filled.History),
    MOVIES("Films", Icons.Filled.Movie),
    SERIES("Séries", Icons.Filled.Tv),
    /**
     * Kotlin accepts this trailing comma, so constants can be appended without editing this line.
     */
    FAVORITES("Ma Liste", Icons.Filled.Favorite),
}
