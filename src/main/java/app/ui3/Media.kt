/*
 * Card model for a media entry, holding its display fields, its watchlist and favorite flags and
 * its callbacks. Resume removal and download are optional.
 */
package app.ui3

data class Media(
    val id: String,
    val title: String,
    val subtitle: String,
    val imageUrl: String?,
    val isInWatchlist: Boolean,
    val isFavorite: Boolean,
    val onOpen: () -> Unit,
    val onToggleWatchlist: () -> Unit,
    val onToggleFavorite: () -> Unit,
    val onRemoveResume: (() -> Unit)?,
    val onDownload: (() -> Unit)?
) : CardItem()
