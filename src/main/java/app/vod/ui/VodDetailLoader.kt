/*
 * Fills the detail view for one movie. It starts a metadata load when no backdrop is known,
 * scrolls and pulls focus, resolves details, then scrolls and pulls focus again. Remote items get
 * details from the playlist repository. Local items try the in-memory cache, then stored JSON in
 * preferences, then a title lookup, and last a poster-only record; lookup and fallback results go
 * to cacheMetadata.
 */
package app.vod.ui

import A.H_2
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.download.VodDownloadManager
import app.playlist.PlaylistRepository
import app.tmdb.MetadataLookup
import app.tmdb.TmdbMediaMeta
import com.zenvato.streamtv.data.model.VodDetailsResponse
import com.zenvato.streamtv.data.model.VodInfoDetails
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class VodDetailLoader(
    private val movie: VodMovie,
    private val listState: H_2,
    private val context: Context,
    private val playlistService: PlaylistRepository,
    private val tmdbMetaState: MutableState<TmdbMediaMeta?>,
    private val loadingState: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val detailsState: MutableState<VodDetailsResponse?>
) {
    /**
     * Declared on CoroutineScope so the metadata load is launched as a child of the caller's scope
     * and runs alongside the focus and detail work below.
     */
    suspend fun CoroutineScope.load() {
        // True when there is no meta or its backdrop is null or blank; a backdrop of " " still
        // starts a load.
        val isIntentional = tmdbMetaState.value?.backdropUrl.isNullOrBlank()

        if (isIntentional) {
            loadingState.value = true
            launch {
                LoadMovieDetails(movie, tmdbMetaState, loadingState)
            }
        } else {
            loadingState.value = false
        }

        val isLocal = movie.id.startsWith("dl_") || movie.id.startsWith("nas_") || movie.streamUrl.startsWith("smb://")

        // Scroll back to the top, then try to grab focus a few times
        listState.j(0, 0)
        // Three tries 30 ms apart; a throwing try is ignored and the next follows.
        repeat(3) {
            delay(30)
            try {
                focusRequester.requestFocus()
            } catch (e: Exception) {
            }
        }

        if (!isLocal) {
            detailsState.value = playlistService.fetchSeriesDetails(movie.id)
        } else {
            val id = movie.id
            val metadataCache = VodDownloadManager.metadataCache
            // The shared in-memory cache is checked first; only a miss reads the preferences entry
            // "nas_meta_" plus the id.
            var parsed = metadataCache[id]

            if (parsed == null) {
                val prefs = context.getSharedPreferences("monkizz_vod_downloads_prefs", Context.MODE_PRIVATE)
                val stored = prefs.getString("nas_meta_$id", null)
                if (stored != null) {
                    try {
                        val deserialized = VodDownloadManager.json.decodeFromString(VodDetailsResponse.serializer(), stored)
                        // Caching the decoded value lets the next load of this id skip the
                        // preferences read.
                        metadataCache[id] = deserialized
                        parsed = deserialized
                    } catch (e: Throwable) {
                        // Undecodable JSON is treated like a missing entry and falls through to
                        // the title lookup.
                        parsed = null
                    }
                } else {
                    parsed = null
                }
            }

            if (parsed != null) {
                detailsState.value = parsed
            } else {
                // If the normalized title has fewer than two characters, detailsState keeps its
                // earlier value and nothing is cached.
                val normalizedName = VodDownloadManager.normalizeTitle(movie.name)
                // Titles shorter than two characters are not looked up
                if (normalizedName.length >= 2) {
                    var meta: TmdbMediaMeta? = null
                    try {
                        // A throwing lookup counts as no match, so the poster-only record is
                        // built.
                        meta = MetadataLookup.loadTitle(normalizedName, true)
                    } catch (e: Throwable) {
                    }

                    if (meta != null) {
                        // Lookup values win and movie fields fill gaps; the backdrop falls back to
                        // the looked-up poster, then the movie poster.
                        val resolvedInfo = VodInfoDetails(
                            null, null,
                            meta.posterUrl ?: movie.posterUrl,
                            meta.backdropUrl ?: meta.posterUrl ?: movie.posterUrl,
                            meta.plot, null,
                            meta.cast, null, null, null,
                            meta.releaseDate, null,
                            meta.rating ?: movie.rating,
                            null
                        )
                        val resolvedDetails = VodDetailsResponse(resolvedInfo)
                        VodDownloadManager.cacheMetadata(context, movie.id, resolvedDetails)
                        detailsState.value = resolvedDetails
                    } else {
                        // Without a match, only the movie's poster, used as both poster and
                        // backdrop, and its rating are kept, and this record is cached too.
                        val fallbackInfo = VodInfoDetails(
                            null, null,
                            movie.posterUrl,
                            movie.posterUrl,
                            null, null, null, null, null, null, null, null,
                            movie.rating,
                            null
                        )
                        val fallbackDetails = VodDetailsResponse(fallbackInfo)
                        VodDownloadManager.cacheMetadata(context, movie.id, fallbackDetails)
                        detailsState.value = fallbackDetails
                    }
                }
            }
        }

        listState.j(0, 0)
        repeat(3) {
            delay(30)
            try {
                focusRequester.requestFocus()
            } catch (e: Exception) {
            }
        }
    }
}
