/*
 * Holds one selectable track entry and the callback that selects it.
 */
package app.player2

data class TrackItemModel(
    val id: String,
    val displayName: String,
    val isSelected: Boolean,
    val onSelect: () -> Unit,
)
