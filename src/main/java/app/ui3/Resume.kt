/*
 * Card model for a resumable entry, carrying its streamUrl and the play, restart, remove and
 * favorite callbacks.
 */
package app.ui3

data class Resume(
    val id: String,
    val title: String,
    val subtitle: String,
    val imageUrl: String?,
    val streamUrl: String,
    val isFavorite: Boolean,
    val onPlay: () -> Unit,
    val onRestart: () -> Unit,
    val onRemove: () -> Unit,
    val onToggleFavorite: () -> Unit
) : CardItem()
