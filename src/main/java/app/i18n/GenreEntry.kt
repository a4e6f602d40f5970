package app.i18n

/**
 * A genre name in several languages, together with its lookup keys.
 */
data class GenreEntry(
    val keys: List<String>,
    val fr: String,
    val en: String,
    val es: String,
    val de: String,
    val it: String,
    val ar: String
)
