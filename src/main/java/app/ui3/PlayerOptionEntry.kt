/*
 * Immutable description of one player option row, with an optional badge and a click callback.
 */
package app.ui3

data class PlayerOptionEntry @JvmOverloads constructor(
    val id: String,
    val group: String,
    val title: String,
    val subtitle: String,
    val badge: String? = null,
    val onClick: () -> Unit
)
