/*
 * Merges the stored VOD download list with a scan of the SMB share, so the list matches what is
 * actually on the NAS. Stored completed SMB entries are checked against the scanned sizes, dropped
 * if missing, and given posters from the series or movie catalogs. Scanned video files not yet
 * listed are added as completed episodes or movies. At most 10 metadata lookups run per load,
 * shared between both passes. A compare-and-set flag on VodDownloadManager lets only one load run
 * at a time, and the finally block clears it.
 */
package app.download

import android.content.Context
import app.tmdb.MetadataLookup
import app.nas.smb.SmbNasManager
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Chargeur de la bibliothèque NAS (VOD).
 */
object NasLibraryLoader {

    /**
     * Returns at once if another load already set the flag; this early return sits outside the
     * try, so it leaves the flag untouched.
     */
    suspend fun load(context: Context, movies: List<VodMovie>, series: List<SeriesItem>) {
        // Un seul chargement à la fois
        if (!VodDownloadManager.migrationDone.compareAndSet(false, true)) return
        try {
        // Reloads the stored downloads first, so that the snapshot taken below reflects what is
        // persisted.
        VodDownloadManager.loadDownloads(context)
        // Lecture du NAS hors du thread principal via withContext(IO)
        val scoped = withContext(Dispatchers.IO) { SmbNasManager.scope() }.second ?: return

        // Index mémoire pour correspondance rapide VOD
        val titleIdx = HashMap<String, VodMovie>(movies.size)
        // Keeps the first movie for duplicate keys. Titles whose normalized key is shorter than 2
        // characters, and blank stream URLs, are not indexed.
        val urlIdx = HashMap<String, VodMovie>(movies.size)
        for (m in movies) {
            val k = VodDownloadManager.normalizeTitle(m.name)
            if (k.length >= 2) titleIdx.putIfAbsent(k, m)
            val sk = m.streamUrl.trim()
            if (sk.isNotEmpty()) urlIdx.putIfAbsent(sk, m)
        }

        // Snapshot of the current list. Every later change is built on a copy and published once
        // at the end.
        val current = VodDownloadManager.downloads.value

        // Mettre à jour les téléchargements existants avec la réalité NAS
        val updated = current.mapNotNull { original ->
            var item = original
            // Only completed items stored on the share are checked; every other item passes
            // through unchanged.
            if (item.status == DownloadStatus.COMPLETED && item.filePath.startsWith("smb://")) {
                val nasPath = item.filePath.removePrefix("smb://").replace('\\', '/')
                // A completed SMB item whose path is missing from the scan is removed from the
                // list, because mapNotNull drops the null.
                val realSize = scoped[nasPath] ?: return@mapNotNull null
                // A zero scanned size keeps the stored byte counts; otherwise both total and
                // downloaded bytes take the real size.
                if (realSize > 0L && item.downloadedBytes != realSize) {
                    item = item.copy(totalBytes = realSize, downloadedBytes = realSize)
                }
                // Compléter l'affiche manquante depuis le catalogue
                if (item.posterUrl.isBlank()) {
                    if (item.isSeries && series.isNotEmpty()) {
                        var name = item.seriesName
                        // For a title such as "Show - S01E02" with no series name, the key becomes
                        // "Show".
                        if (name.isBlank()) name = item.title.substringBefore(" - S")
                        val seriesKey = name.trim()
                        val matchedSeries = series.firstOrNull {
                            // Keys shorter than 2 characters never match; a match without a cover
                            // sets an empty poster, so the item stays blank.
                            seriesKey.length >= 2 && it.name.contains(seriesKey, ignoreCase = true)
                        }
                        if (matchedSeries != null) {
                            item = item.copy(posterUrl = matchedSeries.coverUrl ?: "")
                        }
                    } else if (!item.isSeries && movies.isNotEmpty()) {
                        val matchedMovie = VodDownloadManager.findMatchingMovie(item.title, item.streamUrl, movies, titleIdx, urlIdx)
                        if (matchedMovie != null) {
                            var rating = item.rating
                            // An existing rating is kept, and the stream URL is swapped for the
                            // catalog one only when it still points at the share.
                            if (rating.isBlank()) rating = matchedMovie.rating ?: ""
                            item = item.copy(
                                posterUrl = matchedMovie.posterUrl ?: "",
                                rating = rating,
                                streamUrl = if (item.streamUrl.startsWith("smb://")) matchedMovie.streamUrl else item.streamUrl,
                            )
                        }
                    }
                }
            }
            item
        }.toMutableList()

        // Chemins NAS déjà présents dans la liste
        val existingPaths = updated.mapNotNull { item ->
            if (item.filePath.startsWith("smb://")) {
                // Normalized the same way as the stored paths above, so scanned paths compare
                // equal for deduplication.
                item.filePath.removePrefix("smb://").replace('\\', '/')
            } else null
        }.toSet()

        val videoExtensions = setOf("mp4", "mkv", "avi", "mov", "m4v", "webm")
        // Pré-compiler les patterns une seule fois
        val episodePattern = Regex("S(\\d{1,2})E(\\d{1,2})")
        val seasonDirPattern = Regex("(?:Saison|Season)\\s*(\\d{1,2})")

        // Recherches de métadonnées limitées à 10 par chargement
        var lookups = 0

        for (index in updated.indices) {
            val item = updated[index]
            // Only movies still lacking a poster after the catalog pass are looked up. Series are
            // skipped, and the shared budget caps lookups at 10.
            if (item.isSeries || item.posterUrl.isNotBlank() || !item.filePath.startsWith("smb://") || lookups >= 10) continue
            val key = VodDownloadManager.normalizeTitle(item.title)
            // Keys that are too short or start with "test codec" are skipped without using the
            // budget.
            if (key.length < 3 || key.startsWith("test codec")) continue
            lookups++
            val metadata = runCatching { MetadataLookup.loadTitle(key, isSeries = false) }.getOrNull()
            val metadataPoster = metadata?.posterUrl
            // Metadata is applied only when it brings a non-blank poster; a blank metadata title
            // keeps the current one.
            if (metadata != null && metadataPoster != null && metadataPoster.isNotBlank()) {
                var rating = item.rating
                if (rating.isBlank()) rating = metadata.rating ?: ""
                updated[index] = item.copy(
                    title = metadata.title.ifBlank { item.title },
                    posterUrl = metadataPoster,
                    rating = rating,
                )
            }
        }

        // Second pass: adds scanned files not already in the list.
        for ((entryPath, size) in scoped) {
            val relPath = entryPath.replace('\\', '/')
            // Exclure les DVR
            if (relPath.startsWith("DVR/", ignoreCase = true)) continue

            val filename = relPath.substringAfterLast('/')

            // Ignorer les fichiers cachés macOS/Synology, les fichiers déjà connus et les fichiers < 1 Mo
            if (filename.startsWith(".") || filename.startsWith("@")) continue
            // Déduplication via Set
            if (relPath in existingPaths) continue
            // Files under 1,048,576 bytes (1 MiB) are ignored.
            if (size < 1_048_576L) continue

            // A name without a dot gives an empty extension, which is rejected.
            val ext = filename.substringAfterLast('.', "").lowercase(Locale.ROOT)
            if (ext !in videoExtensions) continue

            // For example, "My_Film_dl_42_ab3f.mkv" becomes "My Film"; if cleaning leaves nothing,
            // the raw name without its extension is used.
            val nameWithoutExt = filename.substringBeforeLast('.')

            // Nettoyer le nom : supprimer le suffixe ID interne (_dl_...)
            val displayName = nameWithoutExt
                .replace(Regex("_dl_\\d+_[0-9a-fA-F]+$"), "")
                .replace('_', ' ')
                .replace(Regex("\\s+"), " ")
                .trim()
                .ifBlank { nameWithoutExt }

            val smbUrl = "smb://$relPath"
            // The same relative path yields the same id on every load.
            val id = "nas_${relPath.hashCode().toUInt()}"

            // Épisode : dossier "Series/..." ou motif SxxEyy dans le nom
            val parts = relPath.split('/')
            // Needs at least two segments, as in "Series/file.mkv". The episode pattern is
            // case-sensitive, so "s01e02" does not count.
            val inSeriesDir = parts.size >= 2 && parts[0].equals("Series", ignoreCase = true)
            val episodeMatch = episodePattern.find(displayName)
            if (inSeriesDir || episodeMatch != null) {
                // "Series/Show/Saison 2/ep.mkv" gives "Show". Without a folder, "Show - S01E02" is
                // cut before the match and trimmed to "Show". With no match at all,
                // substringBefore("") returns empty, so the display name is used.
                val seriesName = if (inSeriesDir && parts.size >= 3) {
                    parts[1]
                } else {
                    displayName.substringBefore(episodeMatch?.value ?: "").trim(' ', '-', '_').ifBlank { displayName }
                }
                val dirSeason = parts.firstNotNullOfOrNull { part ->
                    seasonDirPattern.find(part)?.groupValues?.getOrNull(1)?.toIntOrNull()
                }
                // Season comes from SxxEyy first, then from a "Saison N" or "Season N" folder, and
                // defaults to 1. The episode defaults to 1.
                val season = episodeMatch?.groupValues?.getOrNull(1)?.toIntOrNull() ?: dirSeason ?: 1
                val episode = episodeMatch?.groupValues?.getOrNull(2)?.toIntOrNull() ?: 1
                val matchedSeries = series.firstOrNull {
                    seriesName.length >= 2 && it.name.contains(seriesName, ignoreCase = true)
                }
                updated.add(
                    VodDownloadItem(
                        id = id,
                        isSeries = true,
                        title = displayName,
                        seriesName = seriesName,
                        season = season,
                        episode = episode,
                        posterUrl = matchedSeries?.coverUrl ?: "",
                        rating = matchedSeries?.rating ?: "",
                        streamUrl = smbUrl,
                        filePath = smbUrl,
                        totalBytes = size,
                        downloadedBytes = size,
                        status = DownloadStatus.COMPLETED,
                    )
                )
                // Episodes never go through movie matching or metadata lookup.
                continue
            }

            // Chercher une correspondance VOD pour enrichir
            val matchedMovie = VodDownloadManager.findMatchingMovie(displayName, smbUrl, movies, titleIdx, urlIdx)
            var title = matchedMovie?.name ?: displayName
            var posterUrl = matchedMovie?.posterUrl ?: ""
            var rating = matchedMovie?.rating ?: ""

            // Enrichir via MetadataLookup si aucune affiche
            if (posterUrl.isBlank() && lookups < 10) {
                val key = VodDownloadManager.normalizeTitle(displayName)
                if (key.length >= 3 && !key.startsWith("test codec")) {
                    lookups++
                    val metadata = runCatching { MetadataLookup.loadTitle(key, isSeries = false) }.getOrNull()
                    if (metadata != null) {
                        // A non-blank metadata title replaces even a catalog match name; poster
                        // and rating are replaced only when non-blank.
                        if (metadata.title.isNotBlank()) title = metadata.title
                        val metadataPoster = metadata.posterUrl
                        if (metadataPoster != null && metadataPoster.isNotBlank()) posterUrl = metadataPoster
                        val metadataRating = metadata.rating
                        if (metadataRating != null && metadataRating.isNotBlank()) rating = metadataRating
                    }
                }
            }

            updated.add(
                VodDownloadItem(
                    id = id,
                    isSeries = false,
                    title = title,
                    posterUrl = posterUrl,
                    rating = rating,
                    streamUrl = smbUrl,
                    filePath = smbUrl,
                    totalBytes = size,
                    downloadedBytes = size,
                    status = DownloadStatus.COMPLETED,
                )
            )
        }

        // Publishes the merged list, then persists it.
        VodDownloadManager.downloads.value = updated
        VodDownloadManager.persistDownloads(context)

        } finally {
            // Clears the flag on normal exit, on the early return when the scan yields null, and
            // on exceptions, so the next load can run.
            VodDownloadManager.migrationDone.set(false)
        }
    }
}
