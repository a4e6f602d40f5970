package com.zenvato.streamtv.ui.components

/**
 * Each subclass carries the actions its menu offers as callbacks, so a `when` over this sealed
 * type must cover Media, Resume and Favorite; adding a subclass breaks every exhaustive `when`.
 */
sealed class ContextMenuTarget {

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
     * Equality compares the lambdas too, so two Resume values with identical fields but freshly
     * created callbacks are not equal.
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
     * Favorite has no isFavorite flag, since its only toggle is removal.
     */
    data class Favorite(
        val id: String,
        val title: String,
        val subtitle: String,
        val imageUrl: String?,
        val onOpen: () -> Unit,
        val onRemoveFavorite: () -> Unit
    ) : ContextMenuTarget()
}
