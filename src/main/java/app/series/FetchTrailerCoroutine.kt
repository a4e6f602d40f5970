package app.series

import androidx.compose.runtime.MutableState
import app.i18n.LanguageSupport
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.SeriesItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Looks up the series trailer; when none is found, shows a message for a short while.
class FetchTrailerCoroutine(
    val playlistRepository: PlaylistRepository,
    val seriesItem: SeriesItem,
    val rawTrailer: String,
    val statusState: MutableState<String?>,
    val trailerState: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any failure, including a non-String result, is treated as no trailer found.
        val s: String? = runCatching {
            playlistRepository.resolveYoutubeTrailerId(seriesItem.name, rawTrailer)
        }.getOrNull()

        // Cleared first so an earlier message does not linger once a result arrives.
        statusState.value = null
        // A blank result counts as missing, and [trailerState] then keeps its previous value.
        if (!s.isNullOrBlank()) {
            trailerState.value = s
        } else {
            statusState.value = LanguageSupport.localized(
                "Aucune bande-annonce trouv\u00e9e",
                "No trailer found",
                "No trailer found",
                "No trailer found",
                "No trailer found",
                "No trailer found"
            )
            // The message stays for 2.2 s.
            delay(2200L)
            statusState.value = null
        }
    }
}
