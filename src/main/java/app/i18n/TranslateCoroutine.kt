package app.i18n

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Translates [plot] into the language held by [appLanguage] and puts a non-blank result
 * into [textState]. French text is left as it is when the app language is French.
 */
suspend fun LanguageSupport.translateCoroutine(
    plot: String,
    appLanguage: MutableState<String>,
    textState: MutableState<String?>,
) {
    // A blank plot leaves textState as it is.
    if (plot.isBlank()) {
        return
    }
    if (appLanguage.value.equals("fr", ignoreCase = true)) {
        if (isFrenchText(plot)) {
            return
        }
    }
    val targetLang = appLanguage.value
    val trimmed = plot.trim()
    val translated = if (trimmed.isBlank() || targetLang.equals("fr", ignoreCase = true) && isFrenchText(trimmed)) {
        plot
    } else {
        // Key combines language and text hash, e.g. "en:" followed by the hash.
        val cacheKey = targetLang + ":" + trimmed.hashCode()
        // Cache hits skip the network call; misses run the request on the IO dispatcher.
        plotCache[cacheKey] ?: withContext(Dispatchers.IO) {
            translateRequest(trimmed, targetLang, plot, cacheKey)
        }
    }
    // A blank result never overwrites the text already shown.
    if (!translated.isBlank()) {
        textState.value = translated
    }
}
