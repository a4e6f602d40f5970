/*
 * Picks the app's display language and resolves user-facing text against it. A single
 * MutableStateFlow holds the current code; resolveLanguage seeds it from saved preferences or the
 * system locale, and setLanguage changes it, saves it and updates the Android configuration. The
 * localize family and localizeGenreText read the flow's current value on each call, while
 * translatePlot collects it as Compose state and looks up plot text in plotCache. The many
 * one-line functions at the end only forward to these core methods.
 */
package app.i18n

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

object LanguageSupport {
    /**
     * Starts as "en" until resolveLanguage or setLanguage runs; the three fields below reference
     * this same flow, so a write through any of them is seen through all four.
     */
    @JvmField
    val languageState = MutableStateFlow("en")
    @JvmField
    val languageFlow: MutableStateFlow<String> = languageState
    @JvmField
    val currentLanguage: MutableStateFlow<String> = languageState
    @JvmField
    val language: MutableStateFlow<String> = languageState

    /**
     * Codes here are what resolveLanguage accepts from the system locale; a stored preference is
     * not checked against this list.
     */
    val supportedLanguages = listOf(
        SupportedLanguage("fr", "Français", "Français", "🇫🇷"),
        SupportedLanguage("en", "Anglais", "English", "🇬🇧"),
        SupportedLanguage("es", "Espagnol", "Español", "🇪🇸"),
        SupportedLanguage("de", "Allemand", "Deutsch", "🇩🇪"),
        SupportedLanguage("it", "Italien", "Italiano", "🇮🇹"),
        SupportedLanguage("ar", "Arabe", "العربية", "🇸🇦")
    )
    /**
     * Scheme and host of the translation endpoint used by translateRequest; tests point it at this machine.
     */
    @JvmField
    var translateBaseUrl = "https://translate.googleapis.com"
    /**
     * Keyed as "<language>:<hash of trimmed plot>"; translatePlot reads it and shows a hit in
     * place of the raw text.
     */
    internal val plotCache = ConcurrentHashMap<String, String>()

    /**
     * Entries and keys are applied in list order, and each replacement runs on the output of
     * the earlier ones.
     */
    private val genres = listOf(
        GenreEntry(listOf("science-fiction", "science fiction", "sci-fi", "scifi"), "Science-Fiction", "Sci-Fi", "Ciencia ficción", "Science-Fiction", "Fantascienza", "خيال علمي"),
        GenreEntry(listOf("horreur", "horror", "épouvante-horreur", "epouvante"), "Horreur", "Horror", "Terror", "Horror", "Horror", "رعب"),
        GenreEntry(listOf("action"), "Action", "Action", "Acción", "Action", "Azione", "أكشن"),
        GenreEntry(listOf("aventure", "adventure"), "Aventure", "Adventure", "Aventura", "Abenteuer", "Avventura", "مغامرة"),
        GenreEntry(listOf("comédie", "comedie", "comedy"), "Comédie", "Comedy", "Comedia", "Komödie", "Commedia", "كوميديا"),
        GenreEntry(listOf("drame", "drama"), "Drame", "Drama", "Drama", "Drama", "Dramma", "دراما"),
        GenreEntry(listOf("thriller", "suspense"), "Thriller", "Thriller", "Suspense", "Thriller", "Thriller", "إثارة"),
        GenreEntry(listOf("animation", "animé", "anime"), "Animation", "Animation", "Animación", "Animation", "Animazione", "رسوم متحركة"),
        GenreEntry(listOf("documentaire", "documentary"), "Documentaire", "Documentary", "Documental", "Dokumentarfilm", "Documentario", "وثائقي"),
        GenreEntry(listOf("crime", "policier"), "Policier", "Crime", "Crimen", "Krimi", "avvincente / Crime", "جريمة"),
        GenreEntry(listOf("fantastique", "fantasy"), "Fantastique", "Fantasy", "Fantasía", "Fantasy", "Fantasy", "فانتازيا"),
        GenreEntry(listOf("familial", "famille", "family", "jeunesse", "kids"), "Famille", "Family", "Familia", "Familie", "Famiglia", "عائلي"),
        GenreEntry(listOf("romance", "romantique"), "Romance", "Romance", "Romance", "Romantik", "Romantico", "رومانسي"),
        GenreEntry(listOf("guerre", "war"), "Guerre", "War", "Guerra", "Kriegsfilm", "Guerra", "حرب"),
        GenreEntry(listOf("histoire", "historique", "history"), "Histoire", "History", "Historia", "Historie", "Storia", "تاريخي"),
        GenreEntry(listOf("mystère", "mystere", "mystery"), "Mystère", "Mystery", "Misterio", "Mystery", "Mistero", "غموض"),
        GenreEntry(listOf("musique", "musical", "music"), "Musique", "Music", "Música", "Musik", "Musica", "موسيقى"),
        GenreEntry(listOf("western"), "Western", "Western", "Western", "Western", "Western", "ويسترن"),
        GenreEntry(listOf("téléfilm", "telefilm", "tv movie"), "Téléfilm", "TV Movie", "Película de TV", "TV-Film", "Film TV", "فيلم تلفزيوني"),
        GenreEntry(listOf("biopic", "biographie", "biography"), "Biographie", "Biography", "Biografía", "Biografie", "Biografia", "سيرة ذاتية"),
        GenreEntry(listOf("sélection 4k uhd", "selection 4k uhd"), "Sélection 4K UHD", "4K UHD Selection", "Selección 4K UHD", "4K UHD Auswahl", "Selezione 4K UHD", "مختارات 4K UHD"),
        GenreEntry(listOf("nouveauté cinéma", "nouveaute cinema"), "Nouveauté Cinéma", "New Release", "Estreno de Cine", "Kinoneuheit", "Novità Cinema", "أحدث الأفلام"),
        GenreEntry(listOf("cinéma", "cinema"), "Cinéma", "Cinema", "Cine", "Kino", "Cinema", "سينما"),
        GenreEntry(listOf("saisons intégrales", "saisons complètes", "saisons completes"), "Saisons Complètes", "Full Seasons", "Temporadas Completas", "Alle Staffeln", "Stagioni Complete", "مواسم كاملة"),
        GenreEntry(listOf("série", "serie"), "Série", "Series", "Serie", "Serie", "Serie TV", "مسلسل")
    )

    /**
     * Needs two different markers, not two occurrences: "le chat et le chien" has " le " and " et
     * ", so true, but "le le le" scores only 1, so false.
     */
    internal fun isFrenchText(text: String): Boolean {
        // Padding with spaces lets a marker match at the very start or end of the text.
        val lower = " ${text.lowercase()} "
        val markers = listOf(" le ", " la ", " les ", " un ", " une ", " des ", " du ", " de ", " et ", " dans ", " pour ", " avec ", " qui ", " sur ", " à ", " c'est ")
        var score = 0
        for (m in markers) {
            if (lower.contains(m)) score++
            if (score >= 2) return true
        }
        return false
    }

    fun getLanguageFlow(): StateFlow<String> = languageFlow

    fun language(): StateFlow<String> = languageFlow

    /**
     * A non-blank saved choice wins; otherwise the system language is kept only if listed, so a
     * system "pt" resolves to "en".
     */
    fun resolveLanguage(ctx: Context): String {
        val prefs = ctx.getSharedPreferences("monkizz_language_prefs", Context.MODE_PRIVATE)
        val stored = prefs.getString("selected_language", null)
        if (!stored.isNullOrBlank()) {
            languageState.value = stored
            return stored
        }
        val sys = Locale.getDefault().language
        val supported = supportedLanguages.any { it.code == sys }
        val lang = if (supported) sys else "en"
        languageState.value = lang
        return lang
    }

    /**
     * The flow changes first and the preference is written asynchronously by apply().
     */
    fun setLanguage(ctx: Context, langCode: String) {
        languageState.value = langCode
        val prefs = ctx.getSharedPreferences("monkizz_language_prefs", Context.MODE_PRIVATE)
        prefs.edit().putString("selected_language", langCode).apply()
        // A failure here is only printed, so the flow and the saved preference already hold the
        // new code.
        try {
            val l = Locale(langCode)
            Locale.setDefault(l)
            val resources = ctx.resources
            val config = resources.configuration
            config.setLocales(android.os.LocaleList(l))
            resources.updateConfiguration(config, resources.displayMetrics)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the flow's value once, so a caller that must follow language changes has to collect
     * the flow itself; "en" and any unknown code both return en.
     */
    @JvmStatic
    fun localize(fr: String, en: String, es: String, de: String, it: String, ar: String): String {
        return when (languageState.value) {
            "fr" -> fr
            "es" -> es
            "de" -> de
            "it" -> it
            "ar" -> ar
            else -> en
        }
    }

    /**
     * collectAsState runs before the blank check, so every non-blank path re-reads the latest
     * language.
     */
    @Composable
    fun translatePlot(rawPlot: String): String {
        val language = languageState.collectAsState()
        if (rawPlot.isBlank()) return ""
        val lang = language.value
        // Prioritize French for French locale
        if (lang.equals("fr", true) && isFrenchText(rawPlot)) return rawPlot
        val cacheKey = "${language.value}:${rawPlot.trim().hashCode()}"
        val initial = plotCache[cacheKey] ?: rawPlot
        // A new holder is made whenever the text or language changes, seeded from the cache or the
        // raw text.
        val out = remember(rawPlot, language.value) { mutableStateOf(initial) }
        val lang2 = language.value
        // Rereads the cache after composition using the same key shape as cacheKey, picking up an
        // entry that is present by the time the effect runs.
        LaunchedEffect(rawPlot, lang2) {
            val key = "${language.value}:${rawPlot.trim().hashCode()}"
            out.value = plotCache[key] ?: rawPlot
        }
        return out.value
    }

    /**
     * Unlike localize, unknown codes and "fr" fall back to the French label.
     */
    fun localizeGenreText(raw: String): String {
        if (raw.isBlank()) return raw
        var translated = raw
        val current = languageState.value
        genres.forEach { entry ->
            entry.keys.forEach { alias ->
                val regex = "(?i)\\b${Pattern.quote(alias)}\\b".toRegex()
                // Example in "es": "Comédie & Drame" becomes "Comedia & Drama" here, then the
                // separator step gives "Comedia y Drama".
                translated = translated.replace(regex, when (current) {
                    "en" -> entry.en
                    "es" -> entry.es
                    "de" -> entry.de
                    "it" -> entry.it
                    "ar" -> entry.ar
                    else -> entry.fr
                })
            }
        }
        // Only " & " with single spaces is rewritten; "fr", "de", "en" and unknown codes keep " &
        // ".
        val separator = when (current) {
            "fr" -> " & "
            "es" -> " y "
            "ar" -> " و "
            "it" -> " e "
            else -> " & "
        }
        translated = translated.replace(" & ", separator)
        return translated
    }

    /**
     * fallback is returned only for "fr"; every other code, known or not, gets target.
     * trFrEn("Bonjour", "Hello") with "de" gives "Hello".
     */
    fun localizeUniform(fallback: String, target: String): String = localize(fallback, target, target, target, target, target)

    // Other names the callers use for localize, localizeUniform, translatePlot, resolveLanguage and localizeGenreText.
    @JvmStatic
    fun localized(fr: String, en: String, es: String, de: String, it: String, ar: String): String = localize(fr, en, es, de, it, ar)
    @JvmStatic
    fun pick(fr: String, en: String, es: String, de: String, it: String, ar: String): String = localize(fr, en, es, de, it, ar)
    @JvmStatic
    fun tr(fr: String, en: String, es: String, de: String, it: String, ar: String): String = localize(fr, en, es, de, it, ar)
    @JvmStatic
    fun translate(fr: String, en: String, es: String, de: String, it: String, ar: String): String = localize(fr, en, es, de, it, ar)
    @JvmStatic
    fun localizedText(fr: String, en: String, es: String, de: String, it: String, ar: String): String = localize(fr, en, es, de, it, ar)
    @JvmStatic
    fun select(fr: String, en: String, es: String, de: String, it: String, ar: String): String = localize(fr, en, es, de, it, ar)
    @JvmStatic
    fun t(fr: String, en: String, es: String, de: String, it: String, ar: String): String = localize(fr, en, es, de, it, ar)
    @JvmStatic
    fun trFrEn(fr: String, en: String): String = localizeUniform(fr, en)
    @JvmStatic
    fun localizeFrEn(fr: String, en: String): String = localizeUniform(fr, en)
    @JvmStatic
    fun pickFrEn(fr: String, en: String): String = localizeUniform(fr, en)
    @JvmStatic
    fun localizedFrEn(fr: String, en: String): String = localizeUniform(fr, en)

    /**
     * Overloads the six-argument translate by arity; this one is composable and goes through
     * translatePlot.
     */
    @Composable
    fun translate(rawPlot: String): String = translatePlot(rawPlot)

    @Composable
    fun translated(rawPlot: String): String = translatePlot(rawPlot)

    @Composable
    fun rememberTranslation(rawPlot: String): String = translatePlot(rawPlot)

    /**
     * Also writes the resolved code into the shared flow.
     */
    fun detectLanguage(ctx: Context): String = resolveLanguage(ctx)

    fun translateGenre(raw: String): String = localizeGenreText(raw)
}
