/*
 * Looks up a YouTube trailer id for the movie and publishes it through trailerUrlState. When no id
 * is found, it shows a not-found message in trailerLoadingState for 2.2 seconds, then clears it.
 */
package app.vod.ui

import androidx.compose.runtime.MutableState
import app.i18n.LanguageSupport
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.delay

suspend fun TrailerLoader2(repo: PlaylistRepository, movie: VodMovie, rawTrailer: String, trailerLoadingState: MutableState<String?>, trailerUrlState: MutableState<String?>) {
    // A failed lookup is treated like "no trailer found"
    val trailerId = runCatching { repo.resolveYoutubeTrailerId(movie.name, rawTrailer) }.getOrNull()
    // The loading indicator is cleared in both outcomes before the result is shown.
    trailerLoadingState.value = null
    // A null or blank id counts as not found.
    if (!trailerId.isNullOrBlank()) {
        trailerUrlState.value = trailerId
    } else {
        trailerLoadingState.value = LanguageSupport.localized(
            "Aucune bande-annonce trouvée",
            "No trailer found",
            "No trailer found",
            "No trailer found",
            "No trailer found",
            "No trailer found"
        )
        delay(2200)
        // This clears the state after the pause even if something else set it meanwhile.
        trailerLoadingState.value = null
    }
}
