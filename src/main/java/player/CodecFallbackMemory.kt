/*
 * Remembers which media URLs and codec labels have failed, so playback can go straight to LibVLC
 * next time. remember() derives a codec label from the MIME type, codec string and title, adds it
 * and the normalized URL to in-memory sets, and writes both to SharedPreferences.
 * shouldLaunchVlcDirectly() checks the URL set, then compares a title/URL codec guess against the
 * failed labels, then runs an AV1 hardware probe. Both public entry points call load() first,
 * which fills the sets from preferences once per process, and all of them lock on the object
 * itself.
 */
package player

import android.content.Context
import android.media.MediaCodecList
import android.media.MediaFormat
import android.util.Log
import java.util.regex.Pattern

/**
 * Trace des médias et codecs qui ont déjà échoué.
 * Permet d'utiliser LibVLC directement dès le lancement du média la prochaine fois.
 */
object CodecFallbackMemory {
    /**
     * Codec labels as produced by guessCodec, e.g. "av1", "hevc_10bit", "video/hevc" or "hvc1";
     * persisted as a string set.
     */
    private val failedCodecs = mutableSetOf<String>()

    /**
     * Set before preferences are read so that later calls skip reloading; only read under the
     * object lock.
     */
    @Volatile
    private var loaded = false
    /**
     * Normalized URLs in insertion order (mutableSetOf keeps it), oldest first; remember() caps
     * the set at 200 entries.
     */
    private val preferredMedia = mutableSetOf<String>()

    /**
     * Null until the first probe; afterwards it holds the result for the rest of the process,
     * including false when the codec query threw.
     */
    @Volatile
    private var av1HardwareCache: Boolean? = null

    /**
     * Scans all codecs for a decoder that advertises video/av01 and whose name lacks a software
     * prefix, then caches the answer.
     */
    private fun hasAv1HardwareDecoder(): Boolean {
        val cached = av1HardwareCache
        if (cached != null) return cached

        val result = runCatching {
            MediaCodecList(MediaCodecList.ALL_CODECS)
                .codecInfos
                .any { info ->
                    if (info.isEncoder) return@any false

                    val name = info.name.lowercase()
                    // Decoders whose names carry these prefixes count as software and never prove
                    // hardware AV1 support.
                    val isSoftware =
                        name.startsWith("c2.android.") ||
                                name.startsWith("omx.google.")

                    !isSoftware &&
                            info.supportedTypes.any { type ->
                                type.equals("video/av01", ignoreCase = true)
                            }
                }
        }.getOrDefault(false)

        av1HardwareCache = result
        return result
    }

    /**
     * Checks av1, then Dolby Vision, then Hi10; each regex needs a non-alphanumeric character or a
     * string edge on both sides, so "movie.av1.mkv" matches but "av10" and "dvd" do not.
     */
    private fun guessCodecFromTitle(titleOrUrl: String): String? {
        val lower = titleOrUrl.lowercase()

        val hasAv1 =
            Pattern.compile(
                "(^|[^a-z0-9])av1([^a-z0-9]|$)"
            ).matcher(lower).find()

        if (hasAv1) return "av1"

        val hasDvi =
            lower.contains("dolby vision") ||
                    Pattern.compile(
                        "(^|[^a-z0-9])(dovi|dv)([^a-z0-9]|$)"
                    ).matcher(lower).find()

        if (hasDvi) return "dolby_vision"

        val has10bit =
            Pattern.compile(
                "(^|[^a-z0-9])hi10p?([^a-z0-9]|$)"
            ).matcher(lower).find()

        if (has10bit) return "h264_10bit"

        return null
    }

    private fun guessCodec(mimeType: String?, codecs: String?, title: String): String? {
        val mime = mimeType.orEmpty().trim().lowercase()
        val codecText = codecs.orEmpty().trim().lowercase()
        val text = title.lowercase()

        // The order of the branches decides overlaps: an AV1 signal wins over Dolby Vision, which
        // wins over the 10-bit labels.
        when {
            mime.contains("av01") || mime.contains("av1") || codecText.startsWith("av01") ->
                return "av1"

            mime.contains("dolby-vision") ||
                codecText.startsWith("dvhe") ||
                codecText.startsWith("dvh1") ->
                return "dolby_vision"

            (mime.contains("avc") ||
                codecText.startsWith("avc1.6e") ||
                codecText.startsWith("avc1.7a")) &&
                (
                    codecText.startsWith("avc1.6e") ||
                        text.contains("hi10") ||
                        text.contains("10bit") ||
                        text.contains("10-bit")
                ) ->
                return "h264_10bit"

            // An HEVC MIME type counts as 10-bit when the codec string has profile 2
            // (hev1.2/hvc1.2) or the title says 10bit; the H.264 branch above needs avc1.6e or a
            // Hi10/10bit title hint, so "avc1.7a" alone falls through.
            mime.contains("hevc") &&
                (
                    codecText.contains("hev1.2") ||
                        codecText.contains("hvc1.2") ||
                        text.contains("10bit") ||
                        text.contains("10-bit")
                ) ->
                return "hevc_10bit"
        }

        // A video MIME type that hit no special case is stored as is, e.g. "video/hevc".
        if (mime.isNotBlank() && mime.startsWith("video/")) {
            return mime
        }

        // Otherwise the codec string up to its first dot becomes the label ("hvc1.1.6.L93" gives
        // "hvc1"); with no codec string the title/URL guess decides and may return null.
        return codecText
            .takeIf { it.isNotBlank() }
            ?.substringBefore('.')
            ?: guessCodecFromTitle(title)
    }

    /**
     * Only guessCodecFromTitle is consulted here, so of the stored labels only "av1",
     * "dolby_vision" and "h264_10bit" can match.
     */
    fun shouldLaunchVlcDirectly(
        context: Context,
        url: String,
        title: String,
    ): Boolean = synchronized(this) {
        load(context)

        val normalizedUrl = url
            .substringBefore('?')
            .trim()
            .lowercase()

        if (
            normalizedUrl.isNotBlank() &&
            preferredMedia.contains(normalizedUrl)
        ) {
            Log.i(
                "CodecFallbackMemory",
                "Lancement direct LibVLC (média mémorisé) : $title",
            )
            return true
        }

        val guessed = guessCodecFromTitle("$title $url")
        if (guessed != null) {
            if (guessed in failedCodecs) {
                Log.i(
                    "CodecFallbackMemory",
                    "Lancement direct LibVLC (codec '$guessed' dans l'historique des codecs en défaut) : $title",
                )
                return true
            }

            // AV1 triggers VLC even when it was never recorded as failed, as long as the probe
            // finds no hardware decoder.
            if (
                guessed == "av1" &&
                !hasAv1HardwareDecoder()
            ) {
                Log.i(
                    "CodecFallbackMemory",
                    "Lancement direct LibVLC (AV1 sans décodeur matériel sur cet appareil) : $title",
                )
                return true
            }
        }

        return false
    }

    /**
     * The preferred list is read back in its saved order, so the oldest URL stays first for
     * trimming.
     */
    @Synchronized
    private fun load(context: Context) {
        if (loaded) return
        loaded = true

        val prefs =
            context.getSharedPreferences(
                "monkizz_codec_fallback",
                Context.MODE_PRIVATE,
            )

        failedCodecs += prefs.getStringSet(
            "failed_codecs",
            emptySet(),
        ).orEmpty()

        preferredMedia += prefs.getString(
            "vlc_preferred_media",
            null,
        )
            ?.split('\n')
            ?.filter { it.isNotBlank() }
            .orEmpty()
    }

    @Synchronized
    fun remember(
        context: Context,
        rawUrl: String,
        title: String,
        mimeType: String?,
        codecs: String?,
    ) {
        load(context)

        val normalizedUrl = rawUrl
            .substringBefore('?')
            .trim()
            .lowercase()

        if (normalizedUrl.isNotBlank()) {
            // Removing before re-adding moves an existing URL to the end, so it counts as newest.
            preferredMedia.remove(normalizedUrl)
            preferredMedia += normalizedUrl

            // Evicts from the front, the oldest entries, until 200 remain.
            while (preferredMedia.size > 200) {
                preferredMedia.remove(preferredMedia.firstOrNull() ?: break)
            }
        }

        val guessed = guessCodec(mimeType, codecs, "$title $rawUrl")

        // Plain AVC labels ("video/avc", "h264", "avc") are never recorded, so a failure on
        // ordinary H.264 does not route all H.264 media to VLC.
        if (
            guessed != null &&
            guessed != MediaFormat.MIMETYPE_VIDEO_AVC &&
            guessed != "h264" &&
            guessed != "avc"
        ) {
            failedCodecs += guessed

            Log.w(
                "CodecFallbackMemory",
                "Codec ajouté à l'historique des codecs en défaut : $guessed (média=$title)",
            )
        }

        // Each call rewrites both keys in full; a copy of the set is stored and apply() commits
        // asynchronously.
        context.getSharedPreferences(
            "monkizz_codec_fallback",
            Context.MODE_PRIVATE,
        )
            .edit()
            .putStringSet(
                "failed_codecs",
                failedCodecs.toMutableSet(),
            )
            .putString(
                "vlc_preferred_media",
                preferredMedia.joinToString("\n"),
            )
            .apply()
    }
}
