package player

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Buffer circulaire léger (ArrayDeque de 150 entrées / événements récents) pour les logs crash lecteur.
 * Seuls les derniers événements sont conservés, le plus ancien étant évincé, puis récupérés via
 * [dump] lors d’un crash.
 */
object PlayerLog {
    /**
     * Never holds more than 150 entries, because log evicts the oldest before adding.
     */
    private val buffer = ArrayDeque<String>(150)
    /**
     * SimpleDateFormat is not thread-safe. It is only used inside the synchronized log.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)

    /** Dernier titre de média enregistré. */
    @Volatile var lastTitle: String = ""
    @Volatile var lastSource: String = ""
    @Volatile var lastError: String = ""    // résumé de la dernière erreur

    /** Restitue les 35 derniers événements du buffer pour le dump crash, suivis de l’en-tête logcat. */
    @Synchronized
    fun dump(): String {
        // An empty buffer yields an empty string, not an empty header.
        if (buffer.isEmpty()) return ""
        // Works on a copy of the last 35 entries; with a full buffer the header reads "35/150".
        val relevant = buffer.toList().takeLast(35)
        return buildString {
            append("=== PLAYER RING BUFFER (${relevant.size}/${buffer.size} recent events) ===\n")
            relevant.forEach { append(it).append('\n') }
            append("=== LOGCAT RECENT ===\n")
        }
    }

    /** Ajoute horodatage simple + étiquette courte + message ; l’ancien est évincé si nécessaire. */
    @Synchronized
    fun log(tag: String?, message: String) {
        val ts = timeFormat.format(Date())
        if (buffer.size >= 150) buffer.removeFirst()
        buffer.addLast("$ts [$tag] $message")
    }

    /** Enregistre le dernier titre puis le court résumé d’erreur, et les trace dans le buffer. */
    @Synchronized
    fun recordError(title: String, errorSummary: String) {
        // A blank title keeps the previous one, but lastError is always overwritten, even with a
        // blank summary.
        if (title.isNotBlank()) lastTitle = title.trim()
        lastError = errorSummary.trim()
        log("PLAYER_ERR", "[$lastSource] $lastTitle => $lastError")
    }
}
