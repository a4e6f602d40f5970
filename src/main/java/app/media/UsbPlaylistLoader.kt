/*
 * Builds a movie-and-series catalog from video files, either by walking a local directory tree or
 * by listing an SMB share. Both loaders filter files by extension and clean the base name. Files
 * whose cleaned name matches the episode pattern (or, for SMB, that sit under a top-level Series
 * folder) go into a show, season and episode map, and all other files become movies. Each show's
 * details, with episodes sorted by number, are written to the shared seriesDetailsCache under the
 * same key stored as the SeriesItem's localId, which links the list entry to its cached details. A
 * category is returned only when its list is non-empty.
 */
package app.media

import android.content.Context
import app.dns.LocalStreamProxy
import app.download.VodDownloadManager
import app.nas.smb.SmbNasConfig
import app.nas.smb.SmbNasManager
import app.net.MediaServerClient
import app.tmdb.MetadataLookup
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.SeriesDetailsResponse
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.model.SeriesInfoDetails
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.StreamType
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

/**
 * Created on first access and reused afterwards.
 */
internal val mediaServerClient: MediaServerClient by lazy { MediaServerClient() }
/**
 * Written by both loaders under their localId keys; rescanning the same playlist overwrites the
 * entries that have the same key.
 */
internal val seriesDetailsCache = ConcurrentHashMap<String, SeriesDetailsResponse>()
internal val detailsCache       = ConcurrentHashMap<String, Any>()

// ── UsbPlaylistLoader — scan local file:// ─────────────────────────────────────

internal suspend fun loadLocalPlaylist(config: PlaylistConfig): MediaServerCatalog {
    // Category ids embed config.id, so two local playlists yield distinct categories.
    val movieCatId  = "ms_usb_movies_${config.id}"
    val seriesCatId = "ms_usb_series_${config.id}"
    val movies      = mutableListOf<VodMovie>()
    // A linked map keeps shows in first-seen order, and that order fixes the index-based seriesId
    // and num given to each show below.
    val seriesMap   = linkedMapOf<String, MutableMap<String, MutableList<SeriesEpisode>>>()

    val extensions  = setOf("", "", "", "", "", "")
    val epPattern   = Regex("")
    // Only movies advance this counter, so movie ids stay contiguous: the third movie found gets
    // movieId 930002 and num 3.
    var vodIdx      = 0

    // A blank configured path falls back to the Movies folder on primary external storage.
    val localPath = config.localPath.ifBlank { "/storage/emulated/0/Movies" }
    val rootDir   = File(localPath)

    // A missing root, or a root that is not a directory, yields no files, so the catalog comes
    // back with null categories and empty lists.
    if (rootDir.exists() && rootDir.isDirectory) {
        // The walk includes subdirectories; the list is materialized before the per-file metadata
        // lookups run.
        rootDir.walk()
            .filter { f ->
                f.isFile && f.extension in extensions
            }
            .toList()
            .forEach { file ->
                val rawName = file.name.substringBeforeLast(".")
                // Only the last extension is dropped, then underscores and dots become spaces, so
                // "Some_Movie.2010.mkv" cleans to "Some Movie 2010".
                val clean   = rawName
                    .replace('_', ' ')
                    .replace('.', ' ')
                    .trim()

                // A match routes the file to series; no match makes it a movie.
                val epMatch = epPattern.find(clean)
                if (epMatch == null) {
                    // When the lookup returns null, the cleaned file name is the title, and
                    // poster, rating and plot stay null.
                    val meta = MetadataLookup.loadTitle(clean, false)
                    movies.add(VodMovie(
                        movieId     = 930000 + vodIdx,
                        num         = vodIdx + 1,
                        name        = if (meta != null) meta.title else clean,
                        posterUrl   = meta?.posterUrl,
                        rating      = meta?.rating,
                        categoryId  = movieCatId,
                        containerExtension = file.extension.lowercase(),
                        added       = (file.lastModified() / 1000).toString(),
                        plot        = meta?.plot,
                        streamUrl   = "file://${file.absolutePath}",
                        localId     = "usb_m_${file.absolutePath.hashCode().toUInt()}"
                    ))
                    // Only advanced after a movie is actually added.
                    vodIdx++
                } else {
                    // The show name is the text before the match, trimmed of dashes, underscores
                    // and spaces; if nothing precedes the match, the whole cleaned name is used,
                    // making that file its own show.
                    val showRaw = clean.substringBefore(epMatch.value).trim('-', '_', ' ')
                        .ifBlank { clean }
                    // Missing or non-numeric groups default to season 1 and episode 1.
                    val season  = epMatch.groupValues[1].toIntOrNull() ?: 1
                    val epNum   = epMatch.groupValues[2].toIntOrNull() ?: 1
                    // Nested entries are created on first sight, keyed by the season number as a
                    // string; duplicate episode numbers are both kept.
                    seriesMap.getOrPut(showRaw) { mutableMapOf() }
                             .getOrPut(season.toString()) { mutableListOf() }
                             .add(SeriesEpisode(
                                 id        = "file://${file.absolutePath}",
                                 episodeNum = epNum,
                                 title     = clean,
                                 containerExtension = file.extension.lowercase(),
                                 season    = season
                             ))
                }
            }
    }

    val series = mutableListOf<SeriesItem>()
    // The show's position in insertion order gives seriesId 930000 + index and num index + 1.
    seriesMap.entries.forEachIndexed { index, (showKey, seasons) ->
        val meta        = MetadataLookup.loadSeries(showKey, false)
        // The key combines config.id with the show name's hash read as unsigned, so it is never
        // negative (a hash of -1 becomes 4294967295).
        val dtlKey      = "usb_s_${config.id}_${showKey.hashCode().toUInt()}"
        // sortedBy is stable, so episodes with equal numbers keep scan order; seasons stay in
        // first-seen order, not numeric order.
        val orderedSeas = seasons.mapValues { (_, eps) ->
            eps.sortedBy { it.episodeNum }
        }
        // The details are cached before the item is added, so every returned SeriesItem has a
        // matching cache entry.
        seriesDetailsCache[dtlKey] = SeriesDetailsResponse(
            info     = SeriesInfoDetails(
                name     = if (meta != null) meta.title else showKey, cover = meta?.posterUrl,
                backdrop = meta?.backdropUrl?.let { listOf(it) } ?: emptyList(),
                plot     = meta?.plot, rating = meta?.rating
            ),
            episodes = orderedSeas
        )
        // localId carries dtlKey so that the details can be found again in seriesDetailsCache.
        series.add(SeriesItem(
            seriesId   = 930000 + index,
            num        = index + 1,
            name       = if (meta != null) meta.title else showKey,
            coverUrl   = meta?.posterUrl,
            plot       = meta?.plot,
            rating     = meta?.rating,
            categoryId = seriesCatId,
            localId    = dtlKey
        ))
    }

    // Both categories are labelled with the playlist name and are null when their list is empty.
    return MediaServerCatalog(
        movieCat = if (movies.isNotEmpty()) Category(movieCatId, "${config.name}", type = StreamType.MOVIE) else null,
        movies   = movies,
        seriesCat= if (series.isNotEmpty()) Category(seriesCatId, "${config.name}", type = StreamType.SERIES) else null,
        series   = series
    )
}

// ── UsbPlaylistLoader — scan SMB/NAS ─────────────────────────────────────────

internal suspend fun loadMetadataPlaylist(
    context:     Context,
    config:      PlaylistConfig,
    tmdbMovies:  List<VodMovie>,
    tmdbSeries:  List<SeriesItem>
): MediaServerCatalog {
    // Initialization precedes both saving settings and reading the share status.
    SmbNasManager.init(context)

    // ── 1. Configurer SmbNasManager ───────────────────────────────────────────
    val cleanedHost = config.serverUrl.trim()
        .removePrefix("")
        .removePrefix("http://")
        .removePrefix("https://")
        .trimEnd('/')
    // Settings are saved only when both host and localPath are set; otherwise they are left
    // untouched before the scan.
    if (cleanedHost.isNotBlank() && config.localPath.isNotBlank()) {
        // With limit 2, the first part is the share and everything after it stays whole as the
        // folder path.
        val parts = config.localPath.trim().trim('/').split(*charArrayOf(), limit = 2)
        val share = parts.getOrElse(0) { "" }
        // An empty folder path defaults to MediaLibrary.
        val path  = parts.getOrElse(1) { "" }.ifBlank { "MediaLibrary" }
        if (share.isNotBlank()) {
            // The password is passed as given; the username and host are trimmed.
            SmbNasManager.saveSettings(
                context,
                SmbNasConfig(
                    enabled   = true,
                    host      = cleanedHost,
                    share     = share,
                    folderPath= path,
                    username  = config.username.trim(),
                    password  = config.password
                )
            )
        }
    }

    // ── 2. Scanner le SMB ─────────────────────────────────────────────────────
    val (_, map) = withContext(Dispatchers.IO) { SmbNasManager.getShareStatus() }
    // A null listing is treated as empty; the map runs from file path to size in bytes.
    val fileEntries = map ?: emptyMap<String, Long>()

    // Nothing to group, so an empty catalog is returned without any metadata lookups.
    if (fileEntries.isEmpty()) {
        return MediaServerCatalog(
            movieCat  = null, movies  = emptyList(),
            seriesCat = null, series  = emptyList()
        )
    }

    // ── 3. Grouper en films + séries ──────────────────────────────────────────
    val movieCatId   = "${config.id}"
    val seriesCatId  = "${config.id}"
    val extensions   = setOf("", "", "", "", "", "")
    val epPattern    = Regex("")
    // Captures one or two digits after "Saison" or "Season", e.g. "Season 02" gives 2, "Saison 3"
    // gives 3.
    val seasonPat    = Regex("""(?:Saison|Season)\s*(\d{1,2})""")
    val movies       = mutableListOf<VodMovie>()
    val seriesMap    = linkedMapOf<String, MutableMap<String, MutableList<SeriesEpisode>>>()
    var vodIdx       = 0

    // Movie and show order follow the iteration order of the status map.
    for ((fullPath, fileSize) in fileEntries) {
        // Backslashes become forward slashes so path splitting and the file-name step work on
        // Windows-style paths.
        val normalizedPath = fullPath.replace('\\', '/')
        // Normalisation des séparateurs ; on ignore les fichiers de moins de 1 Mo
        if (normalizedPath.startsWith("", ignoreCase = true) || fileSize < (1024 * 1024)) continue

        // With no slash, the whole path is the file name.
        val rawName = normalizedPath.substringAfterLast('/', normalizedPath)
        // Fichiers cachés ignorés
        if (rawName.startsWith(".") || rawName.startsWith("@")) continue
        // The extension is lowercased before the set check, and it is empty when the name has no
        // dot.
        val ext      = rawName.substringAfterLast('.', "").lowercase()
        if (ext !in extensions) continue

        val baseName = rawName.substringBeforeLast('.')
        // If cleaning leaves nothing, the raw base name is used instead.
        val clean   = Pattern.compile("").matcher(baseName).replaceAll("")
            .replace('_', ' ')
            .let { Pattern.compile("").matcher(it).replaceAll(" ") }
            .trim()
            .ifBlank { baseName }

        val segments    = normalizedPath.split(*charArrayOf())
        // Files under a top-level "Series" folder (any case) count as episodes even when their
        // names don't match the episode pattern.
        val isSeriesDir = segments.size >= 2 && segments[0].equals("Series", ignoreCase = true)

        val epMatchInName = epPattern.find(clean)
        
        if (isSeriesDir || epMatchInName != null) {
            // Under Series, the show is the second segment, e.g. "Series/Show/Season 1/a.mkv"
            // gives "Show"; a file directly in Series uses the name heuristic.
            val showRaw = if (isSeriesDir && segments.size >= 3) {
                segments[1]
            } else {
                // Heuristique : on prend le nom avant la correspondance et on nettoie
                clean.substringBefore(epMatchInName?.value ?: "").trim('-', '_', ' ')
                    .ifBlank { clean } 
            }

            // The season comes from match group 1, else from the first path segment that seasonPat
            // matches, else 1; "Series/Show/Season 3/a.mkv" with no name match gives season 3.
            val seasonNum = epMatchInName?.groupValues?.getOrNull(1)?.toIntOrNull()
                ?: segments.firstNotNullOfOrNull { seg ->
                    seasonPat.find(seg)?.groupValues?.getOrNull(1)?.toIntOrNull()
                } ?: 1
            
            // Without a name match every file gets episode 1, so several such files in one season
            // share that number.
            val epNum = epMatchInName?.groupValues?.getOrNull(2)?.toIntOrNull() ?: 1
            
            // The episode id is the share-relative path, not a URL.
            seriesMap.getOrPut(showRaw) { mutableMapOf() }
                     .getOrPut("$seasonNum") { mutableListOf() }
                     .add(SeriesEpisode(
                         id        = normalizedPath,
                         episodeNum = epNum,
                         title     = clean,
                         containerExtension = ext,
                         season    = seasonNum
                     ))
        } else {
            // C'est un FILM
            val normalTitle = VodDownloadManager.normalizeTitle(clean)
            // Titles must match exactly after normalization and be at least two characters long,
            // so one-letter names never match.
            val tmdbMatch   = tmdbMovies.firstOrNull { tm ->
                normalTitle.length >= 2 &&
                VodDownloadManager.normalizeTitle(tm.name).equals(normalTitle)
            }
            // The metadata lookup is skipped only when the matched entry has both a non-blank
            // poster and a non-blank rating.
            val meta = if (tmdbMatch?.posterUrl?.isNotBlank() == true &&
                           tmdbMatch.rating?.isNotBlank() == true) null
                       else MetadataLookup.loadTitle(clean, false)
            // Each field prefers a non-blank value from the supplied list, then the lookup result,
            // then the cleaned file name.
            movies.add(VodMovie(
                movieId     = 920000 + vodIdx,
                num         = vodIdx + 1,
                name        = tmdbMatch?.name ?: if (meta != null) meta.title else clean,
                posterUrl   = tmdbMatch?.posterUrl?.takeIf { it.isNotBlank() } ?: meta?.posterUrl,
                rating      = tmdbMatch?.rating?.takeIf { it.isNotBlank() } ?: meta?.rating,
                categoryId  = movieCatId,
                    containerExtension = ext,
                streamUrl   = LocalStreamProxy.registerSmb(normalizedPath),
                localId     = "${normalizedPath.hashCode().toUInt()}",
                added       = (System.currentTimeMillis() / 1000).toString(),
                plot        = tmdbMatch?.plot?.takeIf { it.isNotBlank() } ?: meta?.plot,
                cast        = tmdbMatch?.cast
            ))
            // Only movies advance the counter, so movie ids run 920000, 920001 and so on.
            vodIdx++
        }
    }

    val series      = mutableListOf<SeriesItem>()
    // Series ids start at 920000 here, apart from the 930000 range used for local files.
    seriesMap.entries.forEachIndexed { index, (showKey, seasons) ->
        val normShow  = VodDownloadManager.normalizeTitle(showKey)
        val tmdbMatch = tmdbSeries.firstOrNull { ts ->
            normShow.length >= 2 &&
            VodDownloadManager.normalizeTitle(ts.name).equals(normShow)
        }
        // The same skip rule as for movies, using cover and rating.
        val meta      = if (tmdbMatch?.coverUrl?.isNotBlank() == true &&
                            tmdbMatch.rating?.isNotBlank() == true) null
                        else MetadataLookup.loadSeries(showKey, false)
        // Matches the localId of the SeriesItem built below.
        val dtlKey    = "${config.id}_${showKey.hashCode().toUInt()}"
        // The backdrop comes only from the lookup, so it is empty whenever the lookup was skipped.
        seriesDetailsCache[dtlKey] = SeriesDetailsResponse(
            info = SeriesInfoDetails(
                name     = tmdbMatch?.name ?: if (meta != null) meta.title else showKey,
                cover    = tmdbMatch?.coverUrl?.takeIf { it.isNotBlank() } ?: meta?.posterUrl,
                plot     = tmdbMatch?.plot?.takeIf { it.isNotBlank() } ?: meta?.plot,
                genre    = tmdbMatch?.genre,
                rating   = tmdbMatch?.rating?.takeIf { it.isNotBlank() } ?: meta?.rating,
                backdrop = meta?.backdropUrl?.let { listOf(it) } ?: emptyList()
            ),
            episodes = seasons.mapValues { (_, eps) -> eps.sortedBy { it.episodeNum } }
        )
        series.add(SeriesItem(
            seriesId   = 920000 + index,
            num        = index + 1,
            name       = tmdbMatch?.name ?: if (meta != null) meta.title else showKey,
            coverUrl   = tmdbMatch?.coverUrl?.takeIf { it.isNotBlank() } ?: meta?.posterUrl,
            plot       = tmdbMatch?.plot?.takeIf { it.isNotBlank() } ?: meta?.plot,
            genre      = tmdbMatch?.genre,
            rating     = tmdbMatch?.rating?.takeIf { it.isNotBlank() } ?: meta?.rating,
            categoryId = seriesCatId,
            localId    = dtlKey
        ))
    }

    // Used as the display name for both categories.
    val label = config.name.ifBlank { "" }
    return MediaServerCatalog(
        movieCat  = if (movies.isNotEmpty()) Category(movieCatId,  "$label", type = StreamType.MOVIE)  else null,
        movies    = movies,
        seriesCat = if (series.isNotEmpty()) Category(seriesCatId, "$label", type = StreamType.SERIES) else null,
        series    = series
    )
}
