/*
 * Describes the three kinds of item a context menu can act on, each pairing display fields with
 * the callbacks the menu runs. The companion builds the cases from data models, while callers pass
 * in the current flags and actions. The chosen case fixes the available actions: Media toggles
 * watchlist and favorite, Resume plays, restarts or removes, and Favorite opens or removes.
 */
package com.zenvato.streamtv.ui.components

import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie

/**
 * Being sealed, a `when` over these cases can be exhaustive without an else branch.
 */
sealed class ContextMenuTarget {

    /**
     * Both flags default to false, so a target built without them shows both toggles as off.
     */
    data class Media(
        val id: String,
        val title: String,
        val subtitle: String,
        val imageUrl: String?,
        val isInWatchlist: Boolean = false,
        val isFavorite: Boolean = false,
        val onOpen: () -> Unit,
        val onToggleWatchlist: () -> Unit,
        val onToggleFavorite: () -> Unit
    ) : ContextMenuTarget()

    /**
     * Only this case carries a stream URL alongside its actions.
     */
    data class Resume(
        val id: String,
        val title: String,
        val subtitle: String,
        val imageUrl: String?,
        val streamUrl: String,
        val isFavorite: Boolean = false,
        val onPlay: () -> Unit,
        val onRestart: () -> Unit,
        val onRemove: () -> Unit,
        val onToggleFavorite: () -> Unit
    ) : ContextMenuTarget()

    /**
     * Holds no flags, because removal is its only state change.
     */
    data class Favorite(
        val id: String,
        val title: String,
        val subtitle: String,
        val imageUrl: String?,
        val onOpen: () -> Unit,
        val onRemoveFavorite: () -> Unit
    ) : ContextMenuTarget()

    /** The cases built from the models; the caller gives the actions. */
    companion object {
        /**
         * Builds a Favorite, not a Media; when currentProgram is null the subtitle becomes "Chaîne
         * en direct".
         */
        fun FromMediaItem(channel: MediaItem, onOpen: () -> Unit, onRemoveFavorite: () -> Unit) =
            Favorite(channel.id, channel.name, channel.currentProgram ?: "Chaîne en direct", channel.iconUrl, onOpen, onRemoveFavorite)

        /**
         * The subtitle is always the fixed "Film", and the image comes from posterUrl.
         */
        fun FromMovie(
            movie: VodMovie, isInWatchlist: Boolean, isFavorite: Boolean,
            onOpen: () -> Unit, onToggleWatchlist: () -> Unit, onToggleFavorite: () -> Unit,
        ) = Media(movie.id, movie.name, "Film", movie.posterUrl, isInWatchlist, isFavorite, onOpen, onToggleWatchlist, onToggleFavorite)

        /**
         * Same as FromMovie, but with the fixed subtitle "Série" and the image taken from
         * coverUrl.
         */
        fun FromSeries(
            series: SeriesItem, isInWatchlist: Boolean, isFavorite: Boolean,
            onOpen: () -> Unit, onToggleWatchlist: () -> Unit, onToggleFavorite: () -> Unit,
        ) = Media(series.id, series.name, "Série", series.coverUrl, isInWatchlist, isFavorite, onOpen, onToggleWatchlist, onToggleFavorite)

        fun FromResumeWatch(
            item: ResumeWatchItem, isFavorite: Boolean,
            onPlay: () -> Unit, onRestart: () -> Unit, onRemove: () -> Unit, onToggleFavorite: () -> Unit,
        ) = Resume(item.id, item.title, item.subtitle, item.imageUrl, item.streamUrl, isFavorite, onPlay, onRestart, onRemove, onToggleFavorite)
    }
}
