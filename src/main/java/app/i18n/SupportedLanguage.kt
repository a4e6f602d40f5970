/*
 * Describes one selectable language with code, names and flag.
 */
package app.i18n

data class SupportedLanguage(val code: String, val displayName: String, val nativeName: String, val flag: String)
