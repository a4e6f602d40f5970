/*
 * EpgUtils turns raw guide fields into values the app can show: text that may be Base64 or plain,
 * times given as Unix seconds or as "yyyy-MM-dd HH:mm:ss" strings, "HH'h'mm" hour labels, and
 * progress fractions. When real guide data is missing, it also builds placeholder programme lists.
 * It keeps no state of its own. Each call reads the system clock and the default time zone again,
 * so results depend on when and where it runs. The two fallback builders share the same
 * channel-name stripping and keyword classification to pick titles. buildFallbackEpgForChannel
 * fills its progress through computeProgress. The string timestamps it writes use the same pattern
 * that parseTimestampSeconds and formatHour read.
 */
package com.zenvato.streamtv.util

import android.util.Base64
import java.util.Calendar

object EpgUtils {

    /**
     * Returns "" for null or blank input. Otherwise it returns either the decoded text or the
     * trimmed input, and any failure while decoding falls back to the trimmed input. For example,
     * "Le Journal" contains a space and does not end with '=', so it skips the decode attempt and
     * comes back unchanged.
     */
    fun decodeBase64OrPlain(raw: String?): String {
        if (raw.isNullOrBlank()) return ""
        val trimmed = raw.trim()
        // Base64 encodes in groups of four characters, so anything shorter than four is returned
        // trimmed without a decode attempt.
        if (trimmed.length < 4) return trimmed

        // Tentative de décodage Base64 uniquement si la chaîne se termine par '=' (bourrage Base64)
        // ou ne contient aucun espace (les vraies phrases contiennent des espaces).
        if (trimmed.endsWith("=") || !trimmed.contains(" ")) {
            try {
                val decodedBytes = Base64.decode(trimmed, Base64.DEFAULT)
                // The decoded bytes are read as UTF-8 and trimmed before the letter check below.
                val decodedStr = String(decodedBytes, Charsets.UTF_8).trim()
                if (decodedStr.isNotEmpty() && decodedStr.any { it.isLetter() }) {
                    // Le texte décodé contient au moins une lettre : on le considère comme du Base64 valide.
                    return decodedStr
                }
            } catch (e: Exception) {
                // Pas du base64, retourner tel quel
            }
        }
        return trimmed
    }

    /**
     * Prefers the numeric field and uses it only if it parses and is positive. It then tries the
     * date string, read in the default locale and time zone. For example, "0" or "abc" falls
     * through to dateString, and if both are unusable the result is 0L. computeProgress and
     * isCurrentlyLive treat a 0L start as unknown bounds.
     */
    fun parseTimestampSeconds(timestampStr: String?, dateString: String?): Long {
        if (!timestampStr.isNullOrBlank()) {
            val t = timestampStr.toLongOrNull()
            if (t != null && t > 0) return t
        }
        if (!dateString.isNullOrBlank()) {
            try {
                val formatter = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
                val d = formatter.parse(dateString.trim())
                // Converts milliseconds to whole seconds, dropping the remainder.
                if (d != null) return d.time / 1000L
            } catch (_: Exception) {}
        }
        return 0L
    }

    /**
     * Tries the "yyyy-MM-dd HH:mm:ss" form first and renders it as a label such as "20h30". A
     * parse failure lands in the catch, which reads the input as Unix seconds instead. Input that
     * is neither form is returned unchanged.
     */
    fun formatHour(dateString: String?): String {
        if (dateString.isNullOrBlank()) return ""
        return try {
            // Check if it's a database timestamp
            val formatter = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
            val d = formatter.parse(dateString) ?: return dateString
            val displayFormat = java.text.SimpleDateFormat("HH'h'mm", java.util.Locale.FRENCH)
            displayFormat.format(d)
        } catch (_: Exception) {
            try {
                // Only a pure integer string reaches the epoch-seconds branch. It is scaled by
                // 1000 because Date takes milliseconds.
                val rawTs = dateString.toLongOrNull()
                if (rawTs != null) {
                    val d = java.util.Date(rawTs * 1000L)
                    val displayFormat = java.text.SimpleDateFormat("HH'h'mm", java.util.Locale.FRENCH)
                    displayFormat.format(d)
                } else {
                    dateString
                }
            } catch (_: Exception) {
                dateString
            }
        }
    }

    /**
     * For invalid bounds (a start of 0 or less, or a stop not after the start), it returns a fixed
     * 0.35f rather than 0. Otherwise it returns elapsed time divided by length. For example, start
     * 1000, stop 4600 and now 1900 give 900 / 3600 = 0.25. Before the start it returns 0, and
     * after the stop it returns 1.
     */
    fun computeProgress(startSec: Long, stopSec: Long): Float {
        if (startSec <= 0 || stopSec <= startSec) return 0.35f
        val nowSec = System.currentTimeMillis() / 1000L
        if (nowSec < startSec) return 0f
        if (nowSec > stopSec) return 1f
        return ((nowSec - startSec).toFloat() / (stopSec - startSec).toFloat()).coerceIn(0f, 1f)
    }

    /**
     * Uses the same invalid-bounds guard as computeProgress, but returns false for it. Both ends
     * of the range count as live.
     */
    fun isCurrentlyLive(startSec: Long, stopSec: Long): Boolean {
        if (startSec <= 0 || stopSec <= startSec) return false
        val nowSec = System.currentTimeMillis() / 1000L
        return nowSec in startSec..stopSec
    }

    /**
     * Builds exactly two entries. The first is a 60-minute programme starting at the current
     * half-hour boundary, and the second is a 90-minute one that follows it. For example, at 14:47
     * the labels are "14h30"–"15h30" and "15h30"–"17h00". The first entry's progress is then 17 /
     * 60, about 0.28.
     */
    fun buildFallbackEpgForChannel(channelName: String): List<com.zenvato.streamtv.data.model.ChannelEpgProgram> {
        // Find current half-hour slot
        val cal = Calendar.getInstance()
        val minute = cal.get(Calendar.MINUTE)

        val startCal = cal.clone() as Calendar
        // Rounds down to :00 or :30. Because of this, the current moment always falls inside the
        // first 60-minute slot, which matches isLiveNow = true on the first entry.
        startCal.set(Calendar.MINUTE, if (minute < 30) 0 else 30)
        startCal.set(Calendar.SECOND, 0)
        startCal.set(Calendar.MILLISECOND, 0)

        val nextCal = startCal.clone() as Calendar
        nextCal.add(Calendar.MINUTE, 60) // 60 min slot

        val afterNextCal = nextCal.clone() as Calendar
        afterNextCal.add(Calendar.MINUTE, 90) // 90 min slot

        val formatter = java.text.SimpleDateFormat("HH'h'mm", java.util.Locale.FRENCH)
        val nowStartStr = formatter.format(startCal.time)
        val nowStopStr = formatter.format(nextCal.time)
        val nextStopStr = formatter.format(afterNextCal.time)

        val nowStartSec = startCal.timeInMillis / 1000L
        val nowStopSec = nextCal.timeInMillis / 1000L
        val nextStopSec = afterNextCal.timeInMillis / 1000L

        // The value depends on the clock at build time and is not updated afterwards.
        val computedProgress = computeProgress(nowStartSec, nowStopSec)

        // Pick current title & next title based on channel type
        val plainChannelName = channelName.replace(Regex("^\\|.*?\\|\\s*|^FR\\s*[:|-]\\s*", RegexOption.IGNORE_CASE), "").trim()
        // Each check is a case-insensitive substring test, so any name containing a keyword, even
        // inside a longer word, joins that group.
        val isSport = plainChannelName.contains("SPORT", ignoreCase = true) || 
                      plainChannelName.contains("CANAL+ FOOT", ignoreCase = true) || 
                      plainChannelName.contains("BEIN", ignoreCase = true) || 
                      plainChannelName.contains("DAZN", ignoreCase = true) || 
                      plainChannelName.contains("EUROSPORT", ignoreCase = true)
                      
        val isCinema = plainChannelName.contains("CINE", ignoreCase = true) || 
                       plainChannelName.contains("CINÉ", ignoreCase = true) || 
                       plainChannelName.contains("OCS", ignoreCase = true) || 
                       plainChannelName.contains("ACTION", ignoreCase = true) || 
                       plainChannelName.contains("BOX OFFICE", ignoreCase = true)

        val isNews = plainChannelName.contains("BFM", ignoreCase = true) || 
                     plainChannelName.contains("CNEWS", ignoreCase = true) || 
                     plainChannelName.contains("LCI", ignoreCase = true) || 
                     plainChannelName.contains("FRANCEINFO", ignoreCase = true)

        // When a name matches several groups, the order of the branches decides the result: sport
        // beats cinema, which beats news. A name matching none falls to the generic titles.
        val (nowTitle, nowDesc, nextTitle) = when {
            isSport -> {
                Triple(
                    "Direct Sport • Grand Format ($plainChannelName)",
                    "Suivez la diffusion en direct haute définition avec commentaires et analyses plateau.",
                    "Magazine & Temps Forts Sport"
                )
            }
            isCinema -> {
                Triple(
                    "Grand Cinéma • Sélection Prime ($plainChannelName)",
                    "Long-métrage diffusé en haute définition avec son multicanal VO/VF.",
                    "Séance Suivante • Cinéma"
                )
            }
            isNews -> {
                Triple(
                    "Édition Spéciale • Le Direct Info",
                    "Toute l'actualité nationale et internationale en continu, débats et envoyés spéciaux.",
                    "Le Grand Décryptage de l'Info"
                )
            }
            else -> {
                Triple(
                    "Programme en direct • $plainChannelName",
                    "Diffusion en direct sur $plainChannelName en qualité optimale.",
                    "À suivre sur $plainChannelName"
                )
            }
        }

        // Both ids embed the stripped name, so the two entries of one channel differ and entries
        // of different channels usually do too. rawStartStr uses the same pattern that
        // parseTimestampSeconds reads back.
        return listOf(
            com.zenvato.streamtv.data.model.ChannelEpgProgram(
                id = "fallback_now_$plainChannelName",
                title = nowTitle,
                description = nowDesc,
                startFormatted = nowStartStr,
                endFormatted = nowStopStr,
                startTimestamp = nowStartSec,
                stopTimestamp = nowStopSec,
                progress = computedProgress,
                isLiveNow = true,
                hasArchive = false,
                rawStartStr = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(startCal.time),
                durationMinutes = 60
            ),
            com.zenvato.streamtv.data.model.ChannelEpgProgram(
                id = "fallback_next_$plainChannelName",
                title = nextTitle,
                description = "Programme suivant prévu de $nowStopStr à $nextStopStr sur $plainChannelName.",
                startFormatted = nowStopStr,
                endFormatted = nextStopStr,
                startTimestamp = nowStopSec,
                stopTimestamp = nextStopSec,
                progress = 0f,
                isLiveNow = false,
                hasArchive = false,
                rawStartStr = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(nextCal.time),
                durationMinutes = 90
            )
        )
    }

    /**
     * Formats epoch seconds in the default time zone, with Locale.US keeping the digits ASCII. If
     * formatting throws, the catch formats the current time instead.
     */
    fun formatTimeshiftDate(timestampSec: Long): String {
        return try {
            java.text.SimpleDateFormat("yyyy-MM-dd:HH-mm", java.util.Locale.US).format(java.util.Date(timestampSec * 1000L))
        } catch (_: Exception) {
            java.text.SimpleDateFormat("yyyy-MM-dd:HH-mm", java.util.Locale.US).format(java.util.Date())
        }
    }

    /**
     * Génère des programmes de rattrapage (catch-up) sur les 3 derniers jours (72h passées).
     * Les jours ayant déjà au moins 3 programmes existants reprennent ceux-ci.
     */
    fun buildMultiDayReplayFallback(
        channelName: String,
        existingPrograms: List<com.zenvato.streamtv.data.model.ChannelEpgProgram> = emptyList()
    ): List<com.zenvato.streamtv.data.model.ChannelEpgProgram> {
        // This is the same stripping regex and keyword grouping as buildFallbackEpgForChannel.
        // Here, though, each slot's title picks from its own if-chain, and several chains skip the
        // cinema or news check.
        val plainChannelName = channelName.replace(Regex("^\\|.*?\\|\\s*|^FR\\s*[:|-]\\s*", RegexOption.IGNORE_CASE), "").trim()
        
        val isSport = plainChannelName.contains("SPORT", ignoreCase = true) ||
                      plainChannelName.contains("CANAL+ FOOT", ignoreCase = true) ||
                      plainChannelName.contains("BEIN", ignoreCase = true) ||
                      plainChannelName.contains("DAZN", ignoreCase = true) ||
                      plainChannelName.contains("EUROSPORT", ignoreCase = true)

        val isCinema = plainChannelName.contains("CINE", ignoreCase = true) ||
                       plainChannelName.contains("CINÉ", ignoreCase = true) ||
                       plainChannelName.contains("OCS", ignoreCase = true) ||
                       plainChannelName.contains("ACTION", ignoreCase = true) ||
                       plainChannelName.contains("BOX OFFICE", ignoreCase = true)

        val isNews = plainChannelName.contains("BFM", ignoreCase = true) ||
                     plainChannelName.contains("CNEWS", ignoreCase = true) ||
                     plainChannelName.contains("LCI", ignoreCase = true) ||
                     plainChannelName.contains("FRANCEINFO", ignoreCase = true)

        // Ten fixed slots cover one day. Each label pair and minute count matches its range, for
        // example 02h30 to 06h00 is 210 minutes. The last slot stops at 23:59, so it is 74 minutes
        // long.
        val timeSlots = listOf(
            Pair(Triple("00h00", "02h30", 150), if (isSport) "Grand Format Nuit • Rediffusion ($plainChannelName)" else if (isCinema) "Cinéma de Minuit • Film ($plainChannelName)" else if (isNews) "Le Journal de la Nuit • Synthèse" else "Nuit • Rediffusion & Documentaire ($plainChannelName)"),
            Pair(Triple("02h30", "06h00", 210), if (isSport) "Archives & Les Plus Beaux Matchs" else if (isNews) "Info Continue & Nuit Internationale" else "Programmes Nocturnes & Découverte"),
            Pair(Triple("06h00", "09h00", 180), if (isSport) "Réveil Sportif • Résumés & Débriefs" else if (isNews) "La Première Édition • Le Direct Matin" else "La Matinale & Info en Direct ($plainChannelName)"),
            Pair(Triple("09h00", "11h30", 150), if (isSport) "Plateau Expert • Préparation Matchs" else if (isCinema) "Ciné Club Matin • Les Coulisses" else "Magazine & Reportages du Matin ($plainChannelName)"),
            Pair(Triple("11h30", "13h30", 120), if (isSport) "Édition Midi • Toute l'Actualité Sport" else if (isNews) "Le Grand Journal de la Mi-Journée" else "Le Journal & Débat de Midi ($plainChannelName)"),
            Pair(Triple("13h30", "16h00", 150), if (isSport) "Grand Format Direct • Championnats" else if (isCinema) "Grande Séance d'Après-Midi ($plainChannelName)" else "Grand Format Après-Midi ($plainChannelName)"),
            Pair(Triple("16h00", "18h30", 150), if (isSport) "Temps Forts • Le Tour des Stades" else if (isNews) "Le Débat d'Actualité • Grand Format" else "Divertissement, Jeu & Séries ($plainChannelName)"),
            Pair(Triple("18h30", "20h30", 120), if (isSport) "L'Avant-Match • Analyses Plateau" else if (isNews) "Le Grand 20H • Édition Spéciale" else "Le Grand Journal de 20h ($plainChannelName)"),
            Pair(Triple("20h30", "22h45", 135), if (isSport) "Le Grand Match • Prime Time Événement" else if (isCinema) "Prime Time Cinéma • Le Film du Soir" else "Prime Time • Grande Soirée ($plainChannelName)"),
            Pair(Triple("22h45", "23h59", 74), if (isSport) "L'Après-Match • Réactions & Débrief" else if (isCinema) "Deuxième Séance • Cinéma & Débat" else if (isNews) "Le Journal de la Nuit • Les Clés du Jour" else "Deuxième Partie de Soirée • Débat")
        )

        // This list is read by index alongside timeSlots. Its order and length must stay in step
        // with timeSlots, or the titles will get the wrong hours and the index lookup can go out
        // of bounds.
        val timeSlotRanges = listOf(
            Pair(Pair(0, 0), Pair(2, 30)),
            Pair(Pair(2, 30), Pair(6, 0)),
            Pair(Pair(6, 0), Pair(9, 0)),
            Pair(Pair(9, 0), Pair(11, 30)),
            Pair(Pair(11, 30), Pair(13, 30)),
            Pair(Pair(13, 30), Pair(16, 0)),
            Pair(Pair(16, 0), Pair(18, 30)),
            Pair(Pair(18, 30), Pair(20, 30)),
            Pair(Pair(20, 30), Pair(22, 45)),
            Pair(Pair(22, 45), Pair(23, 59))
        )

        val results = mutableListOf<com.zenvato.streamtv.data.model.ChannelEpgProgram>()
        // The clock is read once so every day and the "already ended" check share the same
        // instant.
        val nowMillis = System.currentTimeMillis()
        val nowSec = nowMillis / 1000L

        // Covers today (offset 0) and the two previous calendar days. Adding a negative
        // DAY_OF_YEAR lets Calendar roll back across month and year boundaries.
        for (dayOffset in 0..2) {
            val calDay = Calendar.getInstance().apply { timeInMillis = nowMillis }
            calDay.add(Calendar.DAY_OF_YEAR, -dayOffset)
            
            val dayOfYear = calDay.get(Calendar.DAY_OF_YEAR)
            val year = calDay.get(Calendar.YEAR)
            
            // An existing programme is assigned to a day by its start time, compared as
            // day-of-year plus year in the default time zone.
            val existingForDay = existingPrograms.filter { prog ->
                val calProg = Calendar.getInstance().apply { timeInMillis = prog.startTimestamp * 1000L }
                calProg.get(Calendar.DAY_OF_YEAR) == dayOfYear && calProg.get(Calendar.YEAR) == year
            }
            
            // A day with three or more existing programmes uses them as they are, with no
            // generated slots added. A day with fewer than three drops them entirely and gets the
            // generated slots instead, so the two kinds are never mixed within one day.
            if (existingForDay.size >= 3) {
                results.addAll(existingForDay)
            } else {
                timeSlots.forEachIndexed { index, slot ->
                    val (startStr, endStr, durationMins) = slot.first
                    val title = slot.second

                    val startCal = calDay.clone() as Calendar
                    val (startH, startM) = timeSlotRanges[index].first
                    startCal.set(Calendar.HOUR_OF_DAY, startH)
                    startCal.set(Calendar.MINUTE, startM)
                    startCal.set(Calendar.SECOND, 0)
                    startCal.set(Calendar.MILLISECOND, 0)

                    val stopCal = calDay.clone() as Calendar
                    val (stopH, stopM) = timeSlotRanges[index].second
                    stopCal.set(Calendar.HOUR_OF_DAY, stopH)
                    stopCal.set(Calendar.MINUTE, stopM)
                    stopCal.set(Calendar.SECOND, 0)
                    stopCal.set(Calendar.MILLISECOND, 0)

                    val startSec = startCal.timeInMillis / 1000L
                    val stopSec = stopCal.timeInMillis / 1000L

                    // On n'ajoute que les émissions déjà terminées (en rattrapage)
                    if (stopSec <= nowSec) {
                        val dateStr = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(startCal.time)
                        results.add(
                            com.zenvato.streamtv.data.model.ChannelEpgProgram(
                                id = "replay_${dayOffset}_${index}_$plainChannelName",
                                title = title,
                                description = "Émission rejouable diffusée de $startStr à $endStr sur $plainChannelName (Rattrapage 72h).",
                                startFormatted = startStr,
                                endFormatted = endStr,
                                startTimestamp = startSec,
                                stopTimestamp = stopSec,
                                progress = 1f,
                                isLiveNow = false,
                                hasArchive = true,
                                rawStartStr = dateStr,
                                durationMinutes = durationMins
                            )
                        )
                    }
                }
            }
        }
        // Newest first, with existing and generated entries ordered by start time together.
        return results.sortedByDescending { it.startTimestamp }
    }

    /**
     * Rounds the current time down to :00 or :30 and applies the offset. It then emits count pairs
     * of epoch seconds and an "HH'h'mm" label, 30 minutes apart. For example, at 14:47 with the
     * defaults the labels run from 13h30 to 17h00. A count of 0 or less returns an empty list.
     */
    fun buildTimelineSlots(startOffsetMinutes: Int = -60, count: Int = 8): List<Pair<Long, String>> {
        val cal = Calendar.getInstance()
        val minute = cal.get(Calendar.MINUTE)
        cal.set(Calendar.MINUTE, if (minute < 30) 0 else 30)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        cal.add(Calendar.MINUTE, startOffsetMinutes)

        val formatter = java.text.SimpleDateFormat("HH'h'mm", java.util.Locale.FRENCH)
        val slots = mutableListOf<Pair<Long, String>>()
        for (i in 0 until count) {
            val ts = cal.timeInMillis / 1000L
            val label = formatter.format(cal.time)
            slots.add(Pair(ts, label))
            cal.add(Calendar.MINUTE, 30)
        }
        return slots
    }
}
