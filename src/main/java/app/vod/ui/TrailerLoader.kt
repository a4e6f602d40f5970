/*
 * Resolves a trailer id for the movie through the repository and either publishes it to
 * trailerUrlState or shows a localized not-found message in loadingState for 2.2 seconds.
 */
package app.vod.ui

import app.i18n.LanguageSupport
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.VodMovie
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class TrailerLoader(
    private val viewModel: PlaylistRepository,
    private val movie: VodMovie,
    private val rawTrailer: String,
    private val loadingState: MutableState<String?>,
    private val trailerUrlState: MutableState<String?>
) {
    suspend fun run() {
        // Any Throwable from the lookup is treated like no result, so failures and blank ids both
        // take the message path.
        val trailerKey = try { viewModel.resolveYoutubeTrailerId(movie.name, rawTrailer) } catch (e: Throwable) { null }
        loadingState.value = null
        if (!trailerKey.isNullOrBlank()) {
            trailerUrlState.value = trailerKey
        } else {
            loadingState.value = LanguageSupport.localize(
                fr = "Aucune bande-annonce trouvée",
                en = "No trailer found",
                es = "No trailer found",
                de = "No trailer found",
                ar = "No trailer found",
                it = "No trailer found"
            )
            delay(2200)
            loadingState.value = null
        }
    }
}
