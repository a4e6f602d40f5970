/*
 * Value type of id, title, optional badge and selected flag, compared by all four.
 */
package app.ui3

data class QualityChoiceItem(
    val id: String,
    val title: String,
    val badge: String?,
    val isSelected: Boolean
)
