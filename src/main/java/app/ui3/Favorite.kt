/*
 * A StatusMessage subtype holding a favorite's display fields and open/remove callbacks.
 */
package app.ui3

data class Favorite(
    val id: String, val title: String, val subtitle: String, val imageUrl: String?,
    val onOpen: () -> Unit, val onRemoveFavorite: () -> Unit
) : StatusMessage()
