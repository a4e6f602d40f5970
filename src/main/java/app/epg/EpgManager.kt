/*
 * EpgManager keeps the programme-guide settings as state flows backed by the "monkizz_epg_prefs"
 * shared preferences, parses XMLTV files (plain or gzip) into in-memory maps, and answers
 * per-channel queries. loadPreferences fills the flows once, and each setter updates a flow and
 * then writes the preference asynchronously with apply(). loadXmltv builds new maps in locals and
 * swaps them into the shared concurrent maps only after the whole file has parsed. getProgramsFor
 * turns a display name into a normalized key and resolves it through those maps. applyOffset and
 * formatTime then shift each programme by the user offset and label it with clock times.
 */
package app.epg

import android.content.Context
import android.text.format.DateFormat
import android.util.Xml
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FilterInputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

object EpgManager {
    private val log = y4.d_2.a()
    /**
     * Guards loadPreferences so stored values are read only once per process, and later calls
     * leave in-memory changes alone.
     */
    private var initialized = false

    // Config flows
    private val sourceMode = MutableStateFlow(EpgSourceMode.DYNAMIC_FIRST)
    /**
     * Each private MutableStateFlow is exposed through a read-only StateFlow, so only this
     * object's setters can change the value.
     */
    val sourceModeFlow: StateFlow<EpgSourceMode> = sourceMode.asStateFlow()

    private val countryOverride = MutableStateFlow("AUTO")
    val countryOverrideFlow: StateFlow<String> = countryOverride.asStateFlow()

    private val detectedCountry = MutableStateFlow("FR")
    val detectedCountryFlow: StateFlow<String> = detectedCountry.asStateFlow()

    private val customUrl = MutableStateFlow("")
    val customUrlFlow: StateFlow<String> = customUrl.asStateFlow()

    private val offsetMinutes = MutableStateFlow(0)
    val offsetMinutesFlow: StateFlow<Int> = offsetMinutes.asStateFlow()

    private val clockFormat = MutableStateFlow(ClockFormat.AUTO)
    val clockFormatFlow: StateFlow<ClockFormat> = clockFormat.asStateFlow()

    /**
     * Cleared whenever the country override or custom URL changes.
     */
    private val refreshRequested = MutableStateFlow(false)

    private val programCount = MutableStateFlow(0)
    val programCountFlow: StateFlow<Int> = programCount.asStateFlow()

    /**
     * Keyed by the lowercased XMLTV channel id; each list holds at most 40 programmes sorted by
     * start, replaced wholesale by every loadXmltv.
     */
    private val programsByChannel = ConcurrentHashMap<String, List<ChannelEpgProgram>>()
    /**
     * Maps a normalized name, taken from a channel id or one of its display-names, to the
     * lowercased channel id.
     */
    private val channelIdByName = ConcurrentHashMap<String, String>()
    private val iconsByChannel = ConcurrentHashMap<String, String>()

    /**
     * Reset to null whenever the country override or custom URL changes.
     */
    private var cacheKey: String? = null

    /**
     * Code-to-label pairs for a picker; "AUTO" makes getCountryCode fall back to the detected
     * country.
     */
    val countries = listOf(
        "AUTO" to "🌍 Automatique (Pays IP / Système)",
        "FR" to "🇫🇷 France (XMLTV.fr)",
        "BE" to "🇧🇪 Belgique",
        "CH" to "🇨🇭 Suisse",
        "CA" to "🇨🇦 Canada",
        "US" to "🇺🇸 États-Unis",
        "GB" to "🇬🇧 Royaume-Uni",
        "ES" to "🇪🇸 Espagne",
        "DE" to "🇩🇪 Allemagne",
        "IT" to "🇮🇹 Italie",
        "PT" to "🇵🇹 Portugal",
        "NL" to "🇳🇱 Pays-Bas",
        "MA" to "🇲🇦 Maroc",
        "DZ" to "🇩🇿 Algérie",
        "TN" to "🇹🇳 Tunisie",
    )

    fun loadPreferences(context: Context) {
        if (initialized) return
        initialized = true
        val prefs = context.getSharedPreferences("monkizz_epg_prefs", 0)
        sourceMode.value = EpgSourceMode.fromValue(prefs.getString("epg_source_mode", "dynamic_first"))
        countryOverride.value = prefs.getString("epg_country_override", "AUTO") ?: "AUTO"
        customUrl.value = prefs.getString("epg_custom_url", "") ?: ""
        // Keeps the offset within ±12 hours, so a stored 900 loads as 720.
        offsetMinutes.value = prefs.getInt("epg_offset_minutes", 0).coerceIn(-720, 720)
        clockFormat.value = ClockFormat.fromValue(prefs.getString("clock_format_mode", "auto"))

        // Auto-detect country from device locale
        val systemCountry = java.util.Locale.getDefault().country.uppercase(java.util.Locale.ROOT).takeIf { it.length == 2 } ?: "FR"
        // A previously stored detected country takes precedence over the locale-derived one.
        detectedCountry.value = prefs.getString("epg_detected_country", systemCountry) ?: systemCountry
    }

    fun setSourceMode(context: Context, mode: EpgSourceMode) {
        sourceMode.value = mode
        context.getSharedPreferences("monkizz_epg_prefs", 0).edit().putString("epg_source_mode", mode.value).apply()
    }

    fun setCountryOverride(context: Context, code: String) {
        // For example " be " becomes "BE" and a blank entry becomes "AUTO"; length is not checked
        // here, but getCountryCode ignores values that are not two letters.
        val normalized = code.trim().uppercase(java.util.Locale.ROOT).let { if (it.isBlank()) "AUTO" else it }
        countryOverride.value = normalized
        cacheKey = null
        refreshRequested.value = false
        context.getSharedPreferences("monkizz_epg_prefs", 0).edit().putString("epg_country_override", normalized).apply()
    }

    fun setCustomUrl(context: Context, url: String) {
        val trimmed = url.trim()
        customUrl.value = trimmed
        cacheKey = null
        refreshRequested.value = false
        context.getSharedPreferences("monkizz_epg_prefs", 0).edit().putString("epg_custom_url", trimmed).apply()
    }

    fun setOffsetMinutes(context: Context, minutes: Int) {
        // Same ±720 clamp as loadPreferences, so the flow and the stored value always agree.
        val clamped = minutes.coerceIn(-720, 720)
        offsetMinutes.value = clamped
        context.getSharedPreferences("monkizz_epg_prefs", 0).edit().putInt("epg_offset_minutes", clamped).apply()
    }

    fun setClockFormat(context: Context, format: ClockFormat) {
        clockFormat.value = format
        context.getSharedPreferences("monkizz_epg_prefs", 0).edit().putString("clock_format_mode", format.value).apply()
    }

    fun setDetectedCountry(context: Context, countryCode: String) {
        // Only a two-letter code is accepted; anything else is ignored and changes neither the
        // flow nor preferences.
        val code = countryCode.trim().uppercase(java.util.Locale.ROOT).takeIf { it.length == 2 }
        if (code != null) {
            detectedCountry.value = code
            context.getSharedPreferences("monkizz_epg_prefs", 0).edit().putString("epg_detected_country", code).apply()
        }
    }

    /**
     * With override "AUTO" and detected "BE" this returns "BE"; an override such as "USA" also
     * falls through to the detected country.
     */
    fun getCountryCode(): String {
        val override = countryOverride.value
        if (override != "AUTO" && override.length == 2) return override
        return detectedCountry.value
    }

    // ── Data fetching ────────────────────────────────────────────────

    suspend fun refreshEpg(context: Context, force: Boolean = false) = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher and makes sure preferences are loaded first.
        loadPreferences(context)
    }

    @Throws(IOException::class, XmlPullParserException::class)
    internal fun loadXmltv(file: File, wantedChannelIds: Set<String>?) {
        val nowMs = System.currentTimeMillis()
        // Keeps programmes that end after two hours ago and start before 48 hours from now.
        val cutoffPast = nowMs - 2 * 3_600_000L
        val cutoffFuture = nowMs + 48 * 3_600_000L

        val programsMap = HashMap<String, MutableList<ChannelEpgProgram>>()
        val channelNameToId = HashMap<String, String>()
        val channelIdToIcon = HashMap<String, String>()
        var totalCount = 0

        // Channel ids of the file that match the wanted names or ids
        val wantedSet = if (wantedChannelIds.isNullOrEmpty()) null else HashSet<String>()

        val rawIn = BufferedInputStream(FileInputStream(file), 32768)
        var stream: FilterInputStream = rawIn
        // Detect gzip by its magic bytes
        rawIn.mark(4)
        val b1 = rawIn.read(); val b2 = rawIn.read()
        // Rewinding after peeking two bytes means the parser, or the gzip stream, still sees the
        // file from its first byte.
        rawIn.reset()
        if (b1 == 0x1f && b2 == 0x8b) stream = GZIPInputStream(stream, 32768)

        // use closes the outermost stream, which also closes the underlying file stream.
        stream.use { input ->
            val parser = Xml.newPullParser()
            // Namespace processing is off, so tag names are matched as plain local names.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.setInput(input, "UTF-8")

            var eventType = parser.eventType
            var insideProgramme = false
            var currentChannelId = ""
            var currentStartMs = 0L
            var currentStopMs = 0L
            var currentTitle = ""
            var currentDesc = ""
            var currentIconSrc = ""
            // Non-null only between a channel start and end tag, so display-names and icons there
            // attach to the right channel.
            var currentChannelElemId: String? = null

            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> when (parser.name) {
                        "channel" -> {
                            // Lowercased so it matches programme channel attributes, which are
                            // lowercased the same way.
                            val id = parser.getAttributeValue(null, "id")?.trim()?.lowercase()
                            currentChannelElemId = id
                            if (id != null) {
                                val normalized = normalizeChannelName(id)
                                if (normalized.isNotEmpty()) {
                                    channelNameToId[normalized] = id
                                    // Both the normalized form and the raw id are checked; for
                                    // example id "tf1.fr" normalizes to "tf1", so wanting either
                                    // "tf1" or "tf1.fr" selects it.
                                    if (wantedSet != null && wantedChannelIds!!.contains(normalized)) wantedSet.add(id)
                                }
                                if (wantedSet != null && wantedChannelIds!!.contains(id)) wantedSet.add(id)
                            }
                        }
                        "display-name" -> {
                            if (currentChannelElemId != null) {
                                val dispName = parser.nextText().trim()
                                val normalized = normalizeChannelName(dispName)
                                if (normalized.isNotEmpty()) {
                                    // putIfAbsent keeps the first mapping for a name, so a
                                    // display-name never replaces a mapping from an id or an
                                    // earlier display-name.
                                    channelNameToId.putIfAbsent(normalized, currentChannelElemId)
                                    if (wantedSet != null && wantedChannelIds!!.contains(normalized)) wantedSet.add(currentChannelElemId)
                                }
                            }
                        }
                        "programme" -> {
                            val channelAttr = parser.getAttributeValue(null, "channel")?.trim()?.lowercase() ?: ""
                            // An empty wantedSet, as when no channel has matched yet, keeps every
                            // programme rather than none.
                            if (wantedSet == null || wantedSet.isEmpty() || channelAttr in wantedSet) {
                                val startMs = parseXmltvDate(parser.getAttributeValue(null, "start"))
                                var stopMs = parseXmltvDate(parser.getAttributeValue(null, "stop"))

                                // A start of 0 means the date failed to parse; a missing stop also
                                // parses to 0 and fails the cutoffPast test, so that programme is
                                // dropped.
                                if (startMs > 0 && stopMs > cutoffPast && startMs < cutoffFuture) {
                                    // A stop at or before the start gets a one-hour duration
                                    // instead of a zero or negative one.
                                    if (stopMs <= startMs) {
                                        stopMs = startMs + 3600_000L
                                    }
                                    currentChannelId = channelAttr
                                    currentStartMs = startMs
                                    currentStopMs = stopMs
                                    insideProgramme = true
                                    currentTitle = ""
                                    currentDesc = ""
                                    currentIconSrc = ""
                                }
                            }
                        }
                        "title" -> if (insideProgramme && currentTitle.isEmpty()) {
                            currentTitle = parser.nextText().trim()
                        }
                        "desc" -> if (insideProgramme && currentDesc.isEmpty()) {
                            // The description is capped at 240 characters.
                            currentDesc = parser.nextText().trim().take(240)
                        }
                        "icon" -> {
                            val src = parser.getAttributeValue(null, "src")?.trim()
                            // Only absolute http or https URLs are kept.
                            if (src != null && src.isNotBlank() && src.startsWith("http")) {
                                // Inside a programme the icon belongs to that programme; inside a
                                // channel the first icon becomes the channel's.
                                if (insideProgramme) {
                                    if (currentIconSrc.isEmpty()) currentIconSrc = src
                                } else if (currentChannelElemId != null) {
                                    channelIdToIcon.putIfAbsent(currentChannelElemId, src)
                                }
                            }
                        }
                    }

                    XmlPullParser.END_TAG -> when (parser.name) {
                        "programme" -> {
                            // Programmes with no title, or ones skipped by the filter or time
                            // window, are never stored.
                            if (insideProgramme && currentChannelId.isNotEmpty() && currentTitle.isNotEmpty()) {
                                val list = programsMap.getOrPut(currentChannelId) { ArrayList(16) }
                                // The cap applies in file order before sorting, so an unsorted
                                // file may keep programmes that are not the earliest.
                                if (list.size < 40) {
                                    // Stored in seconds; a 90-minute slot gives 5400 s, so
                                    // durationMins is 90, and anything under a minute becomes 1.
                                    val startSec = currentStartMs / 1000L
                                    val stopSec = currentStopMs / 1000L
                                    list.add(
                                        ChannelEpgProgram(
                                            programKey = "${currentChannelId}_${startSec}",
                                            title = currentTitle,
                                            description = currentDesc,
                                            startTimestamp = startSec,
                                            stopTimestamp = stopSec,
                                            durationMins = maxOf(1, ((stopSec - startSec) / 60).toInt()),
                                            iconUrl = currentIconSrc.takeIf { it.isNotBlank() },
                                        ),
                                    )
                                    totalCount++
                                }
                            }
                            // Reset at every programme end, including skipped ones, so title, desc
                            // and icon tags that follow are not misattributed.
                            insideProgramme = false
                        }
                        "channel" -> currentChannelElemId = null
                    }
                }
                // After nextText the parser sits on that element's end tag, so next() continues
                // from there without skipping siblings.
                eventType = parser.next()
            }

            // Reached only if the whole parse succeeded; on an exception the previous data stays
            // in place.
            programsByChannel.clear()
            programsMap.forEach { (id, programs) ->
                programs.sortBy { it.startTimestamp }
                programsByChannel[id] = programs
            }

            channelIdByName.clear()
            channelIdByName.putAll(channelNameToId)

            iconsByChannel.clear()
            iconsByChannel.putAll(channelIdToIcon)

            // Counts stored programmes, not every programme in the file.
            programCount.value = totalCount
        }
    }

    // ── Query ────────────────────────────────────────────────────────

    fun getProgramsFor(context: Context?, channelName: String): List<ChannelEpgProgram> {
        // The name-to-id map is tried first, then the normalized name is used directly as a
        // channel id, which matches files whose ids are already in normalized form.
        val nowSec = System.currentTimeMillis() / 1000L

        val normalized = normalizeChannelName(channelName)
        if (normalized.isNotEmpty()) {
            val channelId = channelIdByName[normalized]
            if (channelId != null) {
                val programs = programsByChannel[channelId]
                if (!programs.isNullOrEmpty()) {
                    // Filtering happens after the offset, so a programme that has ended in shifted
                    // time is hidden; at most 12 are returned.
                    return applyOffset(context, programs)
                        .filter { it.stopTimestamp > nowSec }
                        .take(12)
                }
            }
            val programs = programsByChannel[normalized]
            if (!programs.isNullOrEmpty()) {
                return applyOffset(context, programs)
                    .filter { it.stopTimestamp > nowSec }
                    .take(12)
            }
        }
        return emptyList()
    }

    /**
     * Returns shifted copies; with offset -60 every timestamp moves back 3600 s, and start 1000,
     * stop 4600, now 1900 gives progress 900/3600 = 0.25.
     */
    fun applyOffset(context: Context?, programs: List<ChannelEpgProgram>): List<ChannelEpgProgram> {
        if (programs.isEmpty()) return programs
        val offsetSec = offsetMinutes.value * 60L
        val nowSec = System.currentTimeMillis() / 1000L

        return programs.map { p ->
            val startShifted = p.startTimestamp + offsetSec
            val stopShifted = p.stopTimestamp + offsetSec
            val isNow = nowSec in startShifted until stopShifted
            // At least 1 so the progress division never divides by zero.
            val total = (stopShifted - startShifted).coerceAtLeast(1L)
            p.copy(
                progressFraction = when {
                    isNow -> ((nowSec - startShifted).toFloat() / total.toFloat()).coerceIn(0f, 1f)
                    // A programme that has already ended shows full progress; one not yet started
                    // shows zero.
                    nowSec >= stopShifted -> 1f
                    else -> 0f
                },
                isNow = isNow,
                startTime = formatTime(context, startShifted * 1000L),
                endTime = formatTime(context, stopShifted * 1000L),
                startTimestamp = startShifted,
                stopTimestamp = stopShifted,
                durationMins = maxOf(1, ((stopShifted - startShifted) / 60).toInt()),
            )
        }
    }

    /**
     * In AUTO mode the device's 24-hour setting decides, defaulting to 24-hour when there is no
     * context.
     */
    fun formatTime(context: Context?, epochMs: Long): String {
        val use24h = when (clockFormat.value) {
            ClockFormat.H24 -> true
            ClockFormat.H12 -> false
            ClockFormat.AUTO -> context?.let { DateFormat.is24HourFormat(it) } ?: true
        }
        // SimpleDateFormat is not thread-safe, so a fresh instance per call avoids sharing one
        // across threads; output uses the default time zone, for example "21:05" or "9:05 PM".
        val fmt = SimpleDateFormat(if (use24h) "HH:mm" else "h:mm a", Locale.getDefault())
        return fmt.format(Date(epochMs))
    }

    // ── Helpers ───────────────────────────────────────────────────────

    private fun normalizeChannelName(name: String?): String {
        // For example "FR: TF1 HD" lowercases, loses the "fr: " prefix and the "hd" token, and
        // ends as "tf1"; "Canal+" becomes "canalplus".
        if (name.isNullOrBlank()) return ""
        var r = name.lowercase()
        // Strips one or more leading tags of 2–4 letters, optionally bracketed, followed by ":",
        // "|", "-" or a bullet.
        r = Pattern.compile("^(\\s*(\\[?[a-z]{2,4}\\]?\\s*[:|\\-\u2022]\\s*))+").matcher(r).replaceAll("")
        // Quality and region tokens are removed only as whole words, so "hd" inside "hdtv"
        // survives.
        r = Pattern.compile("\\b(4k|uhd|fhd|hd|sd|hevc|h265|h264|50fps|60fps|hdr|vip|raw|backup|secours|low|multi|vf|vo|vostfr|fr|be|ch|uk|us|es|de|it)\\b").matcher(r).replaceAll(" ")
        r = r.replace("+", "plus")
        // Only ASCII letters and digits remain; a name made only of stripped tokens becomes "",
        // which callers treat as no match.
        r = Pattern.compile("[^a-z0-9]").matcher(r).replaceAll("")
        return r
    }

    /**
     * Returns epoch milliseconds, or 0 on any failure, which loadXmltv treats as invalid.
     */
    private fun parseXmltvDate(raw: String?): Long {
        if (raw.isNullOrBlank()) return 0L
        val clean = raw.trim()
        val parts = clean.split(" ")
        val digits = parts[0].take(14)
        // At least 12 digits are required; exactly 12 or 13 are read with minute precision, and 14
        // include seconds.
        if (digits.length < 12) return 0L

        val fmtStr = if (digits.length >= 14) "yyyyMMddHHmmss" else "yyyyMMddHHmm"
        return try {
            val sdf = SimpleDateFormat(fmtStr, java.util.Locale.US)
            if (parts.size >= 2 && (parts[1].startsWith("+") || parts[1].startsWith("-"))) {
                var tz = parts[1].trim()
                // An offset like "+0100" is rewritten as "+01:00" so the "GMT+01:00" zone ID is
                // accepted.
                if (tz.length == 5 && !tz.contains(":")) {
                    tz = "${tz.substring(0, 3)}:${tz.substring(3, 5)}"
                }
                sdf.timeZone = TimeZone.getTimeZone("GMT$tz")
            } else sdf.timeZone = TimeZone.getTimeZone("UTC")
            sdf.parse(digits)?.time ?: 0L
        } catch (_: Exception) { 0L }
    }
}
