/*
 * Resolves a YouTube trailer id for a series through the repository and publishes it to trailerId.
 * trailerLoading is cleared first. If the lookup throws, or returns null or blank, a localized "no
 * trailer" message is shown for 2.2 seconds and then cleared.
 */
package app.series

import app.i18n.LanguageSupport
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.SeriesItem
import androidx.compose.runtime.MutableState

// ── Trailer loader (series) ───────────────────────────────────────────────────
internal suspend fun kotlinx.coroutines.CoroutineScope.trailerLoader(
    viewModel: PlaylistRepository,
    series: SeriesItem,
    rawTrailer: String,
    trailerLoading: MutableState<String?>,
    trailerId: MutableState<String>
) {
    val id = runCatching { viewModel.resolveYoutubeTrailerId(title = series.name, rawTrailer = rawTrailer) }.getOrNull()
    trailerLoading.value = null
    if (id == null || id.isBlank()) {
        trailerLoading.value = LanguageSupport.localize("Aucune bande-annonce trouvée", "No trailer found", "No trailer found", "No trailer found", "No trailer found", "No trailer found")
        kotlinx.coroutines.delay(2200)
        trailerLoading.value = null
    } else {
        // On success trailerLoading stays null.
        trailerId.value = id
    }
}
