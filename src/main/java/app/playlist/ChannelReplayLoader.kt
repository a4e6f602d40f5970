/*
 * Builds a list of past programs that can be replayed for one channel, covering today and the five
 * previous days. It takes real guide entries from the API, or from the repository's channel guide
 * when the API returns nothing, and groups them by local calendar day. Any day with fewer than
 * three entries is filled instead with ten fixed time slots, whose titles depend on genre keywords
 * in the cleaned channel name. Only programs that have already started are returned, sorted by
 * start time.
 */
package app.playlist

import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern

class ChannelReplayLoader(private val repository: PlaylistRepository, private val mediaItem: MediaItem) {
    suspend fun load(): List<ChannelEpgProgram> {
        // A failed API call becomes null through getOrNull, which sends the code to the repository
        // fallback below.
        val apiRecent = repository.api.getStreamEpg(repository.serverUrl, repository.username, repository.password, mediaItem.id).getOrNull()
        val nowSec = System.currentTimeMillis() / 1000
        val cached = if (!apiRecent.isNullOrEmpty()) {
            // API entries are kept only if they started in the past and less than 96 hours ago;
            // start timestamps are in seconds, so a program that started 100 hours ago is dropped.
            apiRecent.filter { it.startTimestamp > 0 && it.startTimestamp < nowSec && (nowSec - it.startTimestamp) < (96L * 3600L) }
        } else {
            // The fallback list has no age limit here, but days outside the six-day loop below are
            // never read.
            repository.loadChannelEpg(mediaItem.id, mediaItem.name).filter { it.startTimestamp > 0 && it.startTimestamp < nowSec }
        }
        // Removes one leading prefix: either a tag between pipes, or FR followed by a colon, pipe
        // or dash. For example "FR: Sports 1" becomes "Sports 1". The anchor matches only at the
        // start of the input, so a second prefix after the first one stays.
        val cleanName = Pattern.compile("^\\|.*?\\|\\s*|^FR\\s*[:|-]\\s*", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE).matcher(mediaItem.name).replaceAll("").trim()
        // Genre flags come from plain substring checks, so one name can set several flags; in the
        // titles below, sport wins over cinema and cinema wins over news.
        val isSport = cleanName.contains("SPORT", ignoreCase = true) || cleanName.contains("CANAL+ FOOT", ignoreCase = true) || cleanName.contains("BEIN", ignoreCase = true) || cleanName.contains("DAZN", ignoreCase = true) || cleanName.contains("EUROSPORT", ignoreCase = true)
        val isCinema = cleanName.contains("CINE", ignoreCase = true) || cleanName.contains("CINÉ", ignoreCase = true) || cleanName.contains("OCS", ignoreCase = true) || cleanName.contains("ACTION", ignoreCase = true) || cleanName.contains("BOX OFFICE", ignoreCase = true)
        val isNewsTV = cleanName.contains("BFM", ignoreCase = true) || cleanName.contains("CNEWS", ignoreCase = true) || cleanName.contains("LCI", ignoreCase = true) || cleanName.contains("FRANCEINFO", ignoreCase = true)
        
        // Generic schedule used for days with fewer than 3 known programs
        val genericSequence = arrayOf(
            Triple("00h00", "02h30", 150) to (if (isSport) "Grand Format Nuit • Rediffusion ($cleanName)" else if (isCinema) "Cinéma de Minuit • Film ($cleanName)" else if (isNewsTV) "Le Journal de la Nuit • Synthèse" else "Nuit • Rediffusion & Documentaire ($cleanName)"),
            Triple("02h30", "06h00", 210) to (if (isSport) "Archives & Les Plus Beaux Matchs" else if (isNewsTV) "Info Continue & Nuit Internationale" else "Programmes Nocturnes & Découverte"),
            Triple("06h00", "09h00", 180) to (if (isSport) "Réveil Sportif • Résumés & Débriefs" else if (isNewsTV) "La Première Édition • Le Direct Matin" else "La Matinale & Info en Direct ($cleanName)"),
            Triple("09h00", "11h30", 150) to (if (isSport) "Plateau Expert • Préparation Matchs" else if (isCinema) "Ciné Club Matin • Les Coulisses" else "Magazine & Reportages du Matin ($cleanName)"),
            Triple("11h30", "13h30", 120) to (if (isSport) "Édition Midi • Toute l'Actualité Sport" else if (isNewsTV) "Le Grand Journal de la Mi-Journée" else "Le Journal & Débat de Midi ($cleanName)"),
            Triple("13h30", "16h00", 150) to (if (isSport) "Grand Format Direct • Championnats" else (if (isCinema) "Grande Séance d'Après-Midi ($cleanName)" else "Grand Format Après-Midi ($cleanName)")),
            Triple("16h00", "18h30", 150) to (if (isSport) "Temps Forts • Le Tour des Stades" else if (isNewsTV) "Le Débat d'Actualité • Grand Format" else "Divertissement, Jeu & Séries ($cleanName)"),
            Triple("18h30", "20h30", 120) to (if (isSport) "L'Avant-Match • Analyses Plateau" else if (isNewsTV) "Le Grand 20H • Édition Spéciale" else "Le Grand Journal de 20h ($cleanName)"),
            Triple("20h30", "22h45", 135) to (if (isSport) "Le Grand Match • Prime Time Événement" else if (isCinema) "Prime Time Cinéma • Le Film du Soir" else "Prime Time • Grande Soirée ($cleanName)"),
            Triple("22h45", "23h59", 74) to (if (isSport) "L'Après-Match • Réactions & Débrief" else if (isCinema) "Deuxième Séance • Cinéma & Débat" else if (isNewsTV) "Le Journal de la Nuit • Les Clés du Jour" else "Deuxième Partie de Soirée • Débat")
        )

        // Hour and minute bounds that run parallel to genericSequence, since both arrays are read
        // with the same idx; they must keep the same ten entries in the same order.
        val windows = arrayOf(
            (0 to 0) to (2 to 30),
            (2 to 30) to (6 to 0),
            (6 to 0) to (9 to 0),
            (9 to 0) to (11 to 30),
            (11 to 30) to (13 to 30),
            (13 to 30) to (16 to 0),
            (16 to 0) to (18 to 30),
            (18 to 30) to (20 to 30),
            (20 to 30) to (22 to 45),
            (22 to 45) to (23 to 59)
        )

        val nowMillis = System.currentTimeMillis()
        val replayNowSec = nowMillis / 1000L
        val replays = mutableListOf<ChannelEpgProgram>()
        // Covers six local days: dayOffset 0 is today and 5 is five days ago. Subtracting from
        // DAY_OF_YEAR also rolls back correctly across the start of a year.
        for (dayOffset in 0 until 6) {
            val dateCal = Calendar.getInstance().apply { timeInMillis = nowMillis; add(Calendar.DAY_OF_YEAR, -dayOffset) }
            
            val targetDayOfYear = dateCal.get(Calendar.DAY_OF_YEAR)
            val targetYear = dateCal.get(Calendar.YEAR)
            // Comparing both the day of year and the year keeps, for example, January 1 of two
            // different years apart; days are counted in the device's default time zone.
            val dayProgramsFromApi = cached.filter { p ->
                val d = Calendar.getInstance().apply { timeInMillis = p.startTimestamp * 1000L }
                d.get(Calendar.DAY_OF_YEAR) == targetDayOfYear && d.get(Calendar.YEAR) == targetYear
            }
            
            // With three or more real entries, the day uses them unchanged. With one or two, those
            // entries are dropped and the generic slots replace the whole day.
            if (dayProgramsFromApi.size >= 3) {
                replays.addAll(dayProgramsFromApi)
            } else {
                genericSequence.forEachIndexed { idx, pair ->
                    val (req, baseTitle) = pair
                    val start = req.first
                    val end = req.second
                    val duration = req.third
                    
                    val (startHM, endHM) = windows[idx]
                    // Cloning leaves dateCal untouched, so every slot starts from the same target
                    // day.
                    val dayWindowStart = dateCal.clone() as Calendar
                    dayWindowStart.apply { set(Calendar.HOUR_OF_DAY, startHM.first); set(Calendar.MINUTE, startHM.second); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
                    
                    val dayWindowEnd = dateCal.clone() as Calendar
                    dayWindowEnd.apply { set(Calendar.HOUR_OF_DAY, endHM.first); set(Calendar.MINUTE, endHM.second); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
                    
                    val startTimestamp = dayWindowStart.timeInMillis / 1000L
                    val endTimestamp = dayWindowEnd.timeInMillis / 1000L
                    
                    // Only slots that have already begun are added. At 10:15 today, the 00h00,
                    // 02h30, 06h00 and 09h00 slots qualify and 11h30 onward is skipped; the slot
                    // still running gets progress 1.0.
                    if (startTimestamp < replayNowSec) {
                        replays.add(ChannelEpgProgram(
                            id = "replay_${dayOffset}_${idx}_${cleanName}",
                            title = baseTitle,
                            description = "Émission rejouable diffusée de $start à $end sur $cleanName (Rattrapage 72h).",
                            startTime = start,
                            endTime = end,
                            startTimestamp = startTimestamp,
                            endTimestamp = endTimestamp,
                            progress = 1.0f,
                            isNow = false,
                            isReplayAvailable = true,
                            date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(dayWindowStart.time),
                            durationMinutes = duration
                        ))
                    }
                }
            }
        }
        // Real and generated entries end up in one list, ordered oldest first.
        return replays.sortedBy { it.startTimestamp }
    }
}
