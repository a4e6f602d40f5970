/*
 * Holds one category's user edits: an optional replacement name and a manual position.
 */
package app.playlist

data class CategoryOverride(
    val categoryId: String,
    val customName: String?,
    val sortOrder: Int?
)
